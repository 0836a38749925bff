package com.velvevo.game.data.entity

/**
 * One achievement's fixed details, rewards and progress. progressPercent divides current by max
 * progress and clamps to 0..1: 3 of 10 gives 0.3, 12 of 10 gives 1, and a maxProgress of 0 or
 * below gives 0.
 */
data class Achievement(
    val id: String,
    val name: String,
    val description: String,
    val category: AchievementCategory,
    val tier: AchievementTier,
    val icon: String,
    val maxProgress: Int = 1,
    val currentProgress: Int = 0,
    val isCompleted: Boolean = false,
    val completedAt: Long = 0L,
    val rewardFood: Int = 0,
    val rewardMoney: Int = 0,
    val rewardPrestige: Int = 0,
    val rewardFamilyPoints: Int = 0
) {
    val progressPercent: Float
        get() = if (maxProgress > 0) (currentProgress.toFloat() / maxProgress).coerceIn(0f, 1f) else 0f
}
