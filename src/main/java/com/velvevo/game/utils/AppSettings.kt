package com.velvevo.game.utils

/**
 * 应用设置数据类
 */
data class AppSettings(
    val musicVolume: Int = 80,
    val soundEffectVolume: Int = 80,
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val fontSize: FontSize = FontSize.MEDIUM,
    val teachingMode: Boolean = false,
    val privacyPolicyAgreed: Boolean = false
)
