/*
 * Streams the theme mode, stored as an enum ordinal and read as SYSTEM when absent, on every
 * settings change.
 */
package com.velvevo.game.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun SettingsManager.getThemeMode(): Flow<ThemeMode> =
    dataStore.data.map { preferences ->
        val themeModeOrdinal = preferences[SettingsManager.KEY_THEME_MODE] ?: ThemeMode.SYSTEM.ordinal
        ThemeMode.fromOrdinal(themeModeOrdinal)
    }
