package com.velvevo.game.logic

/**
 * 继承系统总结
 */
data class InheritanceSummary(
    val totalUnlockedTraits: Int,
    val inheritancePoints: Int,
    val completedRuns: Int,
    val bestAchievements: InheritanceAchievements
)
