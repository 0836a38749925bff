/*
 * Bundles a fatigue level with its penalty, combat multipliers and display status.
 */
package com.velvevo.game.logic

data class FatigueImpact(
    val fatigue: Int,
    val penaltyPercentage: Int,
    val attackMultiplier: Double,
    val defenseMultiplier: Double,
    val statusText: String,
    val statusColor: Int
)
