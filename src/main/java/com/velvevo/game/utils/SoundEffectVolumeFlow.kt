/*
 * Streams the sound-effect volume from the settings store, falling back to DEFAULT_VOLUME when the
 * key is absent.
 */
package com.velvevo.game.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun SettingsManager.getSoundEffectVolume(): Flow<Int> =
    dataStore.data.map { preferences ->
        preferences[SettingsManager.KEY_SOUND_EFFECT_VOLUME] ?: SettingsManager.DEFAULT_VOLUME
    }
