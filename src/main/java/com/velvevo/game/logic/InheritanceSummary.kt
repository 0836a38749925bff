package com.velvevo.game.logic

/**
 * 继承系统总结
 */
data class InheritanceSummary(
    val unlockedTraitCount: Int,
    val availablePoints: Int,
    val completedRuns: Int,
    val bestAchievements: InheritanceAchievements
)
