package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 设置主题模式
 */
internal fun setThemeMode(mode: ThemeMode): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_THEME_MODE] = mode.ordinal
}
