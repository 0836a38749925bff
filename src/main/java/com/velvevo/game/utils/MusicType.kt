/*
 * Defines the music categories, each pairing a display name, a scene description and an emoji
 * icon.
 */
package com.velvevo.game.utils

/**
 * 音乐类型枚举
 */
enum class MusicType(
    val displayName: String,
    val description: String,
    val icon: String
) {
    THEME("主题曲", "主界面、菜单、外交等场景", "🏰"),
    BATTLE("战斗曲", "战斗、军务等激烈场景", "⚔️"),
    FESTIVAL("庆典曲", "节日、胜利等欢庆场景", "🎉"),
    SOMBER("悲歌", "失败、重大损失等悲伤场景", "💔")
}
