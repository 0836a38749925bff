/*
 * Holds one skill's fixed definition and renders its effect as a short Chinese label; most
 * branches show value as a truncated percentage, a few print it as a flat integer or raw number,
 * and secondaryValue is read only for critical hits.
 */
package com.velvevo.game.utils

// Skill - 技能

/**
 * 技能数据类
 */
data class Skill(
    val id: String,
    val name: String,
    val description: String,
    val icon: String,
    val effectType: SkillEffectType,
    val targetType: SkillTargetType,
    val applicableUnit: SkillApplicableUnit = SkillApplicableUnit.ALL,
    val value: Double,
    val secondaryValue: Double = 0.0,
    val unlockLevel: Int = 1,
    val isPassive: Boolean = true
) {
    /**
     * 获取技能效果描述
     */
    fun getEffectDescription(): String {
        // The when has no else branch, so adding a SkillEffectType constant fails to compile until
        // a matching branch is added here.
        return when (effectType) {
            SkillEffectType.ATTACK_BONUS -> {
                // ALL, and any unit type not listed below, falls to the army-wide label.
                val unitName = when (applicableUnit) {
                    SkillApplicableUnit.CAVALRY -> "骑兵"
                    SkillApplicableUnit.ARCHER -> "弓兵"
                    SkillApplicableUnit.INFANTRY -> "步兵"
                    else -> "全军"
                }
                "${unitName}攻击+${(value * 100).toInt()}%"
            }
            SkillEffectType.DEFENSE_BONUS -> "防御+${(value * 100).toInt()}%"
            // Flat bonuses truncate, so a value of 2.7 prints as +2.
            SkillEffectType.COMMAND_BONUS -> "统率+${value.toInt()}"
            SkillEffectType.STRATEGY_BONUS -> "智谋+${value.toInt()}"
            SkillEffectType.FORCE_BONUS -> "武力+${value.toInt()}"
            SkillEffectType.MORALE_EFFECT -> "士气影响系数${value}"
            SkillEffectType.STRATAGEM_SUCCESS -> "计谋成功率+${(value * 100).toInt()}%"
            SkillEffectType.SPECIAL_EFFECT -> description
            SkillEffectType.CAVALRY_CHARGE_BONUS -> "骑兵冲锋伤害+${(value * 100).toInt()}%"
            SkillEffectType.ARCHER_RANGE_BONUS -> "弓兵射程/先攻+${(value * 100).toInt()}%"
            SkillEffectType.DOUBLE_DAMAGE_CHANCE -> "${(value * 100).toInt()}%概率双倍伤害"
            SkillEffectType.COUNTER_ATTACK_BONUS -> "反击伤害+${(value * 100).toInt()}%"
            SkillEffectType.FIRST_STRIKE_BONUS -> "先制攻击伤害+${(value * 100).toInt()}%"
            SkillEffectType.MORALE_BOOST -> "战斗开始时士气+${value.toInt()}"
            // A value of 0.2 with a secondaryValue of 0.5 gives a 20% chance of 150% damage;
            // fractions truncate, so 0.155 shows as 15%.
            SkillEffectType.CRITICAL_HIT_CHANCE -> "${(value * 100).toInt()}%概率暴击(${((1 + secondaryValue) * 100).toInt()}%伤害)"
            SkillEffectType.DAMAGE_REDUCTION -> "受到伤害-${(value * 100).toInt()}%"
            SkillEffectType.REGENERATION -> "每回合恢复${(value * 100).toInt()}%兵力"
            SkillEffectType.SIEGE_BONUS -> "攻城伤害+${(value * 100).toInt()}%"
        }
    }
}
