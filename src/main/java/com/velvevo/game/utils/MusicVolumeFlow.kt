/*
 * Maps each settings snapshot to the music volume, using DEFAULT_VOLUME when none is stored.
 */
package com.velvevo.game.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun SettingsManager.getMusicVolume(): Flow<Int> =
    dataStore.data.map { preferences ->
        preferences[SettingsManager.KEY_MUSIC_VOLUME] ?: SettingsManager.DEFAULT_VOLUME
    }
