/*
 * Tracks achievement progress for a game session and publishes it through flows. The achievements
 * list starts empty until initializeAchievements or loadAchievements fills it from
 * AchievementDefinitions, so every other call finds nothing before one of those runs. Every
 * progress change goes through updateProgress. It clamps the value, stores a fresh list, and on
 * completion both emits an unlock event and sets recentlyUnlocked. The on... hooks map game
 * actions to fixed achievement ids, either adding one step or unlocking outright, while the query
 * methods only read the current list.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Achievement
import com.velvevo.game.data.entity.AchievementCategory
import com.velvevo.game.data.entity.AchievementDefinitions
import com.velvevo.game.data.entity.AchievementTier
import com.velvevo.game.data.entity.AchievementUnlockEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class AchievementManager {
    private val _achievements = MutableStateFlow<List<Achievement>>(emptyList())
    val achievements: StateFlow<List<Achievement>> = _achievements.asStateFlow()

    /**
     * With no replay, unlock events emitted while nothing collects are lost; the extra buffer of
     * 10 lets tryEmit succeed without suspending while slow collectors catch up.
     */
    private val _achievementUnlockEvents = MutableSharedFlow<AchievementUnlockEvent>(extraBufferCapacity = 10)
    val achievementUnlockEvents: SharedFlow<AchievementUnlockEvent> = _achievementUnlockEvents.asSharedFlow()

    /**
     * Holds the last completed achievement until clearRecentlyUnlocked resets it; a later
     * completion overwrites it.
     */
    private val _recentlyUnlocked = MutableStateFlow<Achievement?>(null)
    val recentlyUnlocked: StateFlow<Achievement?> = _recentlyUnlocked.asStateFlow()

    val completedCount: Int
        get() = _achievements.value.count { it.isCompleted }

    val totalCount: Int
        get() = _achievements.value.size

    fun initializeAchievements() {
        val defaultAchievements = AchievementDefinitions.getAllAchievements()
        _achievements.value = defaultAchievements
    }

    fun loadAchievements(savedAchievements: List<Achievement>) {
        val defaultAchievements = AchievementDefinitions.getAllAchievements()

        // Saved entries replace the matching defaults; unknown saved ids are dropped
        val mergedAchievements = defaultAchievements.map { defaultAch ->
            val saved = savedAchievements.find { it.id == defaultAch.id }
            saved ?: defaultAch
        }
        _achievements.value = mergedAchievements
    }

    /**
     * Sets progress to an absolute value rather than adding to it; returns true only when this
     * call completes the achievement, and false for an unknown id, an already completed one, or
     * progress still short of the maximum.
     */
    fun updateProgress(achievementId: String, progress: Int): Boolean {
        val achievements = _achievements.value.toMutableList()
        val index = achievements.indexOfFirst { it.id == achievementId }

        if (index == -1) return false

        val achievement = achievements[index]
        // Completed entries are frozen, so an achievement unlocks and emits its event at most
        // once.
        if (achievement.isCompleted) return false

        // With maxProgress 5, a progress of 7 becomes 5 and completes, while -2 becomes 0.
        val newProgress = progress.coerceIn(0, achievement.maxProgress)
        val isNowCompleted = newProgress >= achievement.maxProgress

        val updatedAchievement = achievement.copy(
            currentProgress = newProgress,
            isCompleted = isNowCompleted,
            completedAt = if (isNowCompleted) System.currentTimeMillis() else 0L
        )

        achievements[index] = updatedAchievement
        // Assigning a new list instance is what makes the StateFlow publish the change.
        _achievements.value = achievements

        if (isNowCompleted) {
            _achievementUnlockEvents.tryEmit(AchievementUnlockEvent(updatedAchievement))
            _recentlyUnlocked.value = updatedAchievement
        }

        return isNowCompleted
    }

    /**
     * Reads current progress, then delegates: with progress 2 and the default increment 1 it asks
     * updateProgress for 3. An unknown id returns false.
     */
    fun incrementProgress(achievementId: String, increment: Int = 1): Boolean {
        val achievement = _achievements.value.find { it.id == achievementId }
        return if (achievement != null) {
            updateProgress(achievementId, achievement.currentProgress + increment)
        } else {
            false
        }
    }

    fun unlockAchievement(achievementId: String): Boolean {
        // Int.MAX_VALUE is clamped down to maxProgress, so this completes any incomplete
        // achievement in one step.
        return updateProgress(achievementId, Int.MAX_VALUE)
    }

    fun isAchievementCompleted(achievementId: String): Boolean {
        val achievement = _achievements.value.find { it.id == achievementId }
        return achievement?.isCompleted ?: false
    }

    fun getAchievementProgress(achievementId: String): Int {
        val achievement = _achievements.value.find { it.id == achievementId }
        return achievement?.currentProgress ?: 0
    }

    fun getAchievementsByCategory(category: AchievementCategory): List<Achievement> {
        return _achievements.value.filter { it.category == category }
    }

    fun getAchievementsByTier(tier: AchievementTier): List<Achievement> {
        return _achievements.value.filter { it.tier == tier }
    }

    fun getCompletedAchievements(): List<Achievement> {
        return _achievements.value.filter { it.isCompleted }
    }

    fun getIncompleteAchievements(): List<Achievement> {
        return _achievements.value.filter { !it.isCompleted }
    }

    fun clearRecentlyUnlocked() {
        _recentlyUnlocked.value = null
    }

    fun getCategoryProgress(category: AchievementCategory): Pair<Int, Int> {
        val categoryAchievements = getAchievementsByCategory(category)
        val completed = categoryAchievements.count { it.isCompleted }
        val total = categoryAchievements.size
        return Pair(completed, total)
    }

    /**
     * Returns a fraction from 0 to 1, not a percentage: 3 of 12 completed gives 0.25, and an empty
     * list gives 0 instead of dividing by zero.
     */
    fun getOverallProgressPercent(): Float {
        return if (totalCount > 0) {
            (completedCount.toFloat() / totalCount).coerceIn(0f, 1f)
        } else {
            0f
        }
    }

    /**
     * Hook ids must match ids from AchievementDefinitions; an id that is not in the list makes the
     * call a silent no-op.
     */
    fun onBattleVictory() {
        incrementProgress("military_first_victory")
        incrementProgress("military_win_streak")
    }

    fun onCityConquered() {
        unlockAchievement("military_conquer_city")
    }

    fun onEnemyAnnihilated() {
        unlockAchievement("military_annihilate")
    }

    fun onDuelKill() {
        unlockAchievement("military_duel_kill")
    }

    fun onGeneralRecruited() {
        incrementProgress("military_recruit_generals")
    }

    fun onBuildingBuilt() {
        incrementProgress("domestic_buildings")
    }

    fun onTechResearched() {
        incrementProgress("domestic_tech_research")
    }

    fun onAllianceFormed() {
        incrementProgress("diplomacy_alliance")
    }

    fun onVassalAdded() {
        incrementProgress("diplomacy_vassal")
    }

    fun onDiscordSown() {
        unlockAchievement("diplomacy_sow_discord")
    }

    /**
     * A birth both completes the one-off newborn achievement and adds a step toward the
     * large-family count.
     */
    fun onChildBorn() {
        unlockAchievement("family_newborn")
        incrementProgress("family_large_family")
    }

    fun onSuccessionCompleted() {
        unlockAchievement("family_succession")
    }

    fun onEventEncountered(eventType: String) {
        incrementProgress("special_event_master")
    }

    fun onEventChainCompleted() {
        unlockAchievement("special_event_chain")
    }
}
