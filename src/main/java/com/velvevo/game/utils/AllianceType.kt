/*
 * Three alliance kinds, each paired with a display name and a short description.
 */
package com.velvevo.game.utils

/**
 * 结盟条件枚举
 */
enum class AllianceType(val displayName: String, val description: String) {
    ANTI_HEGEMONY("合纵盟约", "反霸同盟，针对强大势力共同宣战"),
    VASSALAGE("连横盟约", "依附协定，弱小势力依附强大势力"),
    PARTITION("瓜分协定", "分赃盟约，共同瓜分目标势力领土")
}
