package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

internal fun updateSettingsBlock(settings: AppSettings): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_MUSIC_VOLUME] = settings.musicVolume.coerceIn(0, 100)
    preferences[SettingsManager.KEY_SOUND_EFFECT_VOLUME] = settings.soundEffectVolume.coerceIn(0, 100)
    preferences[SettingsManager.KEY_THEME_MODE] = settings.themeMode.ordinal
    preferences[SettingsManager.KEY_FONT_SIZE] = settings.fontSize.ordinal
}
