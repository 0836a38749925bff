/*
 * Holds one goal's progress and reward state as an immutable value: updateProgress and claimReward
 * return modified copies, and progressPercent and statusText derive display values from those
 * fields.
 */
package com.velvevo.game.data.entity

import kotlin.ranges.coerceIn

/**
 * 目标实体类
 * 
 * 定义游戏中的成就目标。
 */
data class Goal(
    val id: String, // 目标ID
    val title: String, // 显示标题
    val description: String, // 目标描述
    val victoryPath: VictoryPath, // 所属胜利路径
    val type: GoalType, // 目标类型
    val progressType: GoalProgressType, // 进度类型
    val currentValue: Int = 0, // 当前进度值
    val targetValue: Int, // 目标值
    val reward: GoalReward, // 完成奖励
    val isCompleted: Boolean = false, // 是否已完成
    val isRewardClaimed: Boolean = false, // 奖励是否已领取
    val isActive: Boolean = true, // 是否激活
    val unlockCondition: String? = null, // 解锁条件描述
    val turnStarted: Int = 0, // 开始回合
    val recommendedTurns: Int = 0 // 推荐完成回合
) {
    /** 进度百分比 (0-100) */
    val progressPercent: Int
        get() = if (targetValue > 0) (currentValue * 100 / targetValue).coerceIn(0, 100) else 0
    
    /** 状态文本 */
    val statusText: String
        get() = when {
            // Branch order matters: an inactive goal shows 未激活 even when completed or claimed.
            !isActive -> "未激活"
            // A claimed goal shows 已完成 whether or not isCompleted is set, since the next branch
            // checks only the claim flag.
            isCompleted && !isRewardClaimed -> "待领奖"
            isRewardClaimed -> "已完成"
            else -> "进行中"
        }
    
    /** 检查是否完成 */
    fun checkCompletion(): Boolean = currentValue >= targetValue
    
    /** 更新进度 */
    fun updateProgress(newValue: Int): Goal {
        // Completion is judged on the unclamped value: with target 10, a new value of 14 stores 10
        // and marks the goal completed.
        val completed = newValue >= targetValue
        return copy(
            currentValue = newValue.coerceAtMost(targetValue),
            isCompleted = completed
        )
    }
    
    /** 领取奖励 */
    fun claimReward(): Goal = copy(isRewardClaimed = true)
}
