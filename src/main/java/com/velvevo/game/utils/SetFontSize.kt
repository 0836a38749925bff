/*
 * Builds a preferences edit storing the chosen font size as its ordinal.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

internal fun setFontSize(size: FontSize): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_FONT_SIZE] = size.ordinal
}
