/*
 * Adapts a ThemeMode collector to accept raw Preferences snapshots: each stored ordinal, or
 * SYSTEM's when absent, is converted via ThemeMode.fromOrdinal and forwarded.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ThemeModeFlowCollector(private val collector: FlowCollector<ThemeMode>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val themeModeOrdinal = value[SettingsManager.KEY_THEME_MODE] ?: ThemeMode.SYSTEM.ordinal
        collector.emit(ThemeMode.fromOrdinal(themeModeOrdinal))
    }
}
