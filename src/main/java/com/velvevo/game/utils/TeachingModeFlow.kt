/*
 * Streams the teaching-mode flag, which reads as false until a value is stored.
 */
package com.velvevo.game.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun SettingsManager.getTeachingMode(): Flow<Boolean> =
    dataStore.data.map { preferences ->
        preferences[SettingsManager.KEY_TEACHING_MODE] ?: false
    }
