/*
 * Holds sixteen skill-derived combat modifiers as doubles; empty() builds the instance with every
 * field zero.
 */
package com.velvevo.game.logic

/**
 * 技能效果结果
 */
data class SkillEffectResult(
    val attackBonus: Double,
    val defenseBonus: Double,
    val forceBonus: Double,
    val commandBonus: Double,
    val strategyBonus: Double,
    val cavalryChargeBonus: Double,
    val archerRangeBonus: Double,
    val doubleDamageChance: Double,
    val counterAttackBonus: Double,
    val firstStrikeBonus: Double,
    val moraleBoost: Double,
    val criticalHitChance: Double,
    val criticalDamageBonus: Double,
    val damageReduction: Double,
    val regenerationRate: Double,
    val siegeBonus: Double
) {
    companion object {
        /**
         * Sixteen positional zeros matching the constructor; adding a field means adding another
         * argument here.
         */
        fun empty() = SkillEffectResult(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    }
}
