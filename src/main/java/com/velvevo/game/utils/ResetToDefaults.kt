package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 重置为默认设置
 */
internal val resetToDefaults: suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_MUSIC_VOLUME] = 80
    preferences[SettingsManager.KEY_SOUND_EFFECT_VOLUME] = 80
    preferences[SettingsManager.KEY_THEME_MODE] = ThemeMode.SYSTEM.ordinal
    preferences[SettingsManager.KEY_FONT_SIZE] = FontSize.MEDIUM.ordinal
    preferences[SettingsManager.KEY_TEACHING_MODE] = false
}
