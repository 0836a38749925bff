/*
 * Streams the font size, stored as an enum ordinal and read as MEDIUM when absent, on every
 * settings change.
 */
package com.velvevo.game.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun SettingsManager.getFontSize(): Flow<FontSize> =
    dataStore.data.map { preferences ->
        val fontSizeOrdinal = preferences[SettingsManager.KEY_FONT_SIZE] ?: FontSize.MEDIUM.ordinal
        FontSize.fromOrdinal(fontSizeOrdinal)
    }
