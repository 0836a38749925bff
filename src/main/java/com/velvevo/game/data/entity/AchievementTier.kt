package com.velvevo.game.data.entity

/**
 * Three ranks of achievement, declared as BRONZE, SILVER and GOLD, so ordinal comparisons follow
 * that order.
 */
enum class AchievementTier {
    BRONZE,
    SILVER,
    GOLD
}
