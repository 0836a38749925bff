/*
 * Builds the edit lambda that writes an AppSettings into MutablePreferences, clamping both volumes
 * into the SettingsManager range and storing theme and font as ordinals that
 * SettingsAppSettingsFlow reads back through fromOrdinal.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

internal fun updateSettingsBlock(settings: AppSettings): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_MUSIC_VOLUME] = settings.musicVolume.coerceIn(SettingsManager.MIN_VOLUME, SettingsManager.MAX_VOLUME)
    preferences[SettingsManager.KEY_SOUND_EFFECT_VOLUME] = settings.soundEffectVolume.coerceIn(SettingsManager.MIN_VOLUME, SettingsManager.MAX_VOLUME)
    preferences[SettingsManager.KEY_THEME_MODE] = settings.themeMode.ordinal
    preferences[SettingsManager.KEY_FONT_SIZE] = settings.fontSize.ordinal
}
