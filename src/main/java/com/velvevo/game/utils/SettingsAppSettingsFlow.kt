/*
 * Maps each Preferences snapshot from the upstream flow into an AppSettings value, substituting
 * defaults for absent keys: 80 for both volumes, SYSTEM theme, MEDIUM font and teaching mode off.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsAppSettingsFlow(
    private val upstream: Flow<Preferences>
) : Flow<AppSettings> {

    override suspend fun collect(collector: FlowCollector<AppSettings>) {
        // Every upstream emission yields one fresh AppSettings, so changing any single preference
        // re-emits the whole object.
        upstream.collect { preferences ->
            collector.emit(
                AppSettings(
                    musicVolume = preferences[SettingsManager.KEY_MUSIC_VOLUME] ?: 80,
                    soundEffectVolume = preferences[SettingsManager.KEY_SOUND_EFFECT_VOLUME] ?: 80,
                    themeMode = ThemeMode.fromOrdinal(preferences[SettingsManager.KEY_THEME_MODE] ?: ThemeMode.SYSTEM.ordinal),
                    fontSize = FontSize.fromOrdinal(preferences[SettingsManager.KEY_FONT_SIZE] ?: FontSize.MEDIUM.ordinal),
                    teachingMode = preferences[SettingsManager.KEY_TEACHING_MODE] ?: false
                )
            )
        }
    }
}
