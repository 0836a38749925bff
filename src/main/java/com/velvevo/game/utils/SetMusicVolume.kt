package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 设置背景音乐音量
 */
internal fun setMusicVolume(clampedVolume: Int): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_MUSIC_VOLUME] = clampedVolume
}
