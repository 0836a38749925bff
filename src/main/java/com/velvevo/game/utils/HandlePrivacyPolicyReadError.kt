/*
 * Lets a consent-state read survive I/O failures: an IOException is logged and answered with empty
 * preferences, so every key reads as unset; other errors are rethrown.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理隐私政策同意状态读取错误
 */
internal suspend fun handlePrivacyPolicyReadError(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        GameLogger.logExceptionCaught("Settings", "读取隐私政策同意状态", e)
        collector.emit(emptyPreferences())
    } else {
        throw e
    }
}
