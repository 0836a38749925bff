package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 设置音效音量
 */
internal fun setSoundEffectVolume(clampedVolume: Int): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_SOUND_EFFECT_VOLUME] = clampedVolume
}
