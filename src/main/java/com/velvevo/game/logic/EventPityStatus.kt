/*
 * Immutable snapshot of a pity counter, with derived display text and a progress fraction.
 */
package com.velvevo.game.logic

data class EventPityStatus(
    val turnsWithoutEvent: Int = 0,
    val pityThreshold: Int = 6,
    val turnsUntilPity: Int = 6,
    val isPityReached: Boolean = false,
    val pityProbabilityBonus: Double = 0.0
) {
    val displayText: String
        get() = if (isPityReached) "下回合必定触发事件" else "距保底事件还有 $turnsUntilPity 回合"

    /**
     * Clamped to 0..1: for example, 3 of 6 turns gives 0.5, and a non-positive threshold gives 0.
     */
    val progress: Float
        get() = if (pityThreshold > 0) (turnsWithoutEvent.toFloat() / pityThreshold).coerceIn(0f, 1f) else 0f
}
