/*
 * Carries together the attack, defense and morale bonuses of a fate effect.
 */
package com.velvevo.game.logic

data class FateEffectResult(
    val attackBonus: Double,
    val defenseBonus: Double,
    val moraleBonus: Double
)
