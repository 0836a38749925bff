/*
 * Answers queries about active and completed goals by filtering or sorting the lists, leaving them
 * unchanged.
 */
package com.velvevo.game.data.entity

data class GoalSystemState(
    val activeGoals: List<Goal> = emptyList(),
    val completedGoals: List<Goal> = emptyList(),
    val totalCompletedCount: Int = 0,
    val selectedVictoryPath: VictoryPath? = null
) {
    fun getActiveGoalsByPath(path: VictoryPath): List<Goal> {
        return activeGoals.filter { it.victoryPath == path }
    }

    /**
     * A goal here counts only while isCompleted holds and its reward is unclaimed.
     */
    fun getUnclaimedGoals(): List<Goal> {
        return completedGoals.filter { it.isCompleted && !it.isRewardClaimed }
    }

    fun hasUnclaimedRewards(): Boolean {
        // Uses the same test as getUnclaimedGoals, so it is true exactly when that list is
        // non-empty.
        return completedGoals.any { it.isCompleted && !it.isRewardClaimed }
    }

    fun getRecommendedGoals(): List<Goal> {
        // Highest progress comes first, and ties keep their list order; with fewer than three
        // active goals, all of them are returned.
        return activeGoals.sortedByDescending { it.progressPercent }
            .take(3)
    }
}
