package com.velvevo.game.data.entity

/**
 * 目标模板 - 用于生成目标
 */
data class GoalTemplate(
    val id: String,
    val title: String,
    val description: String,
    val victoryPath: VictoryPath,
    val type: GoalType,
    val progressType: GoalProgressType,
    val targetValue: Int,
    val reward: GoalReward,
    val unlockConditionId: String? = null,
    val recommendedTurns: Int = 0,
    val minTurnToAppear: Int = 0,
    val maxActiveCount: Int = 1
)
