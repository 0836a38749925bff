/*
 * Recovers from settings read failures by logging an IOException and emitting empty preferences in
 * its place.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理设置读取错误
 */
internal suspend fun handleSettingsReadError(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        GameLogger.logExceptionCaught("Settings", "读取设置数据", e)
        val preferences = emptyPreferences()
        collector.emit(preferences)
    } else {
        // Other errors, cancellation included, are rethrown so the flow still fails.
        throw e
    }
}
