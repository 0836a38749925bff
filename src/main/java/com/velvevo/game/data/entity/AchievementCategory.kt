package com.velvevo.game.data.entity

/**
 * Five groups of achievements; AchievementDefinitions keeps one list for each group.
 */
enum class AchievementCategory {
    MILITARY,
    DOMESTIC,
    DIPLOMACY,
    FAMILY,
    SPECIAL
}
