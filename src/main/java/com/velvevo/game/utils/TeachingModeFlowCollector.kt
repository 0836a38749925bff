/*
 * Wraps a Boolean collector so it can collect raw Preferences, forwarding the teaching-mode flag,
 * or false when it is unset.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TeachingModeFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsManager.KEY_TEACHING_MODE] ?: false)
    }
}
