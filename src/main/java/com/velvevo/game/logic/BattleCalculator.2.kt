package com.velvevo.game.logic

import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.FateEffectType
import com.velvevo.game.utils.Skill
import com.velvevo.game.utils.SkillApplicableUnit
import com.velvevo.game.utils.SkillEffectType
import com.velvevo.game.utils.SkillLibrary
import com.velvevo.game.utils.SkillTargetType
import com.velvevo.game.utils.calculateFateEffect
import com.velvevo.game.utils.getFateEffects

/**
 * Fatigue is clamped to 0..100, and the penalty is 5% per 10 points, truncated to a whole percent.
 * Attack and defense always share the same multiplier.
 */
fun calculateFatigueImpact(fatigue: Int): FatigueImpact {
    val f = fatigue.coerceIn(0, 100)
    // Example: fatigue 45 gives 4.5 * 5 = 22.5, truncated to 22, so the multiplier is 0.78.
    // Fatigue 100 gives 50, so the multiplier is 0.5.
    val penaltyPercentage = (f / 10.0 * 5.0).toInt()
    val multiplier = 1.0 - (penaltyPercentage / 100.0)

    val (statusText, statusColor) = when (f) {
        in 0..30 -> "良好" to 1
        in 31..60 -> "疲劳" to 2
        in 61..100 -> "疲惫" to 3
        else -> "未知" to 1
    }

    return FatigueImpact(
        fatigue = f,
        penaltyPercentage = penaltyPercentage,
        attackMultiplier = multiplier,
        defenseMultiplier = multiplier,
        statusText = statusText,
        statusColor = statusColor
    )
}

/**
 * The result is truncated toward zero. Example: 101 attack at fatigue 100 gives 50.
 */
fun calculateFatigueAttackPenalty(baseAttack: Int, fatigue: Int): Int {
    val impact = calculateFatigueImpact(fatigue)
    return (baseAttack * impact.attackMultiplier).toInt()
}

fun calculateFatigueDefensePenalty(baseDefense: Int, fatigue: Int): Int {
    val impact = calculateFatigueImpact(fatigue)
    return (baseDefense * impact.defenseMultiplier).toInt()
}

/**
 * Skill ids missing from SkillLibrary are skipped. So are skills that don't fit the army's unit
 * type. Caps are applied once, after every skill has been summed.
 */
fun calculateSkillEffects(general: General, armyTypeId: String): SkillEffectResult {
    val skillIds = general.skillIdList
    if (skillIds.isEmpty()) return SkillEffectResult.empty()

    var attackBonus = 0.0
    var defenseBonus = 0.0
    var forceBonus = 0.0
    var commandBonus = 0.0
    var strategyBonus = 0.0
    var cavalryChargeBonus = 0.0
    var archerRangeBonus = 0.0
    var doubleDamageChance = 0.0
    var counterAttackBonus = 0.0
    var firstStrikeBonus = 0.0
    var moraleBoost = 0.0
    var criticalHitChance = 0.0
    var criticalDamageBonus = 0.0
    var damageReduction = 0.0
    var regenerationRate = 0.0
    var siegeBonus = 0.0

    val unitType = getUnitTypeFromArmyId(armyTypeId)
    
    var skillTypeCounts = mutableMapOf<SkillEffectType, Int>()

    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        
        if (!isSkillApplicableToUnit(skill, unitType)) continue

        val effectType = skill.effectType
        // Counts are kept per effect type, so only skills sharing a type stack against each other.
        val countForType = skillTypeCounts.getOrDefault(effectType, 0) + 1
        skillTypeCounts[effectType] = countForType
        
        // Stacked skills of the same type count at reduced strength once the stack limit is reached
        val stackMultiplier = if (countForType >= MAX_SKILL_STACK) {
            SKILL_STACK_DECAY
        } else {
            1.0
        }

        // Only attack, defense, cavalry charge, archer range, critical, damage reduction and siege
        // use the stack multiplier. The other types always add their full value.
        when (effectType) {
            SkillEffectType.ATTACK_BONUS -> attackBonus += skill.value * stackMultiplier
            SkillEffectType.DEFENSE_BONUS -> defenseBonus += skill.value * stackMultiplier
            SkillEffectType.FORCE_BONUS -> forceBonus += skill.value
            SkillEffectType.COMMAND_BONUS -> commandBonus += skill.value
            SkillEffectType.STRATEGY_BONUS -> strategyBonus += skill.value
            SkillEffectType.CAVALRY_CHARGE_BONUS -> {
                cavalryChargeBonus += skill.value * stackMultiplier
            }
            SkillEffectType.ARCHER_RANGE_BONUS -> {
                archerRangeBonus += skill.value * stackMultiplier
            }
            SkillEffectType.DOUBLE_DAMAGE_CHANCE -> doubleDamageChance += skill.value
            SkillEffectType.COUNTER_ATTACK_BONUS -> counterAttackBonus += skill.value
            SkillEffectType.FIRST_STRIKE_BONUS -> firstStrikeBonus += skill.value
            SkillEffectType.MORALE_BOOST -> moraleBoost += skill.value
            SkillEffectType.CRITICAL_HIT_CHANCE -> {
                criticalHitChance += skill.value * stackMultiplier
                criticalDamageBonus += skill.secondaryValue * stackMultiplier
            }
            SkillEffectType.DAMAGE_REDUCTION -> {
                damageReduction += skill.value * stackMultiplier
            }
            SkillEffectType.REGENERATION -> regenerationRate += skill.value
            SkillEffectType.SIEGE_BONUS -> {
                siegeBonus += skill.value * stackMultiplier
            }
            else -> { }
        }
    }

    // Only upper bounds are applied, so negative sums pass through unchanged. Force, command,
    // strategy and critical damage bonus have no cap.
    return SkillEffectResult(
        attackBonus = attackBonus.coerceAtMost(0.50),
        defenseBonus = defenseBonus.coerceAtMost(0.50),
        forceBonus = forceBonus,
        commandBonus = commandBonus,
        strategyBonus = strategyBonus,
        cavalryChargeBonus = cavalryChargeBonus.coerceAtMost(0.60),
        archerRangeBonus = archerRangeBonus.coerceAtMost(0.40),
        doubleDamageChance = doubleDamageChance.coerceAtMost(0.30),
        counterAttackBonus = counterAttackBonus.coerceAtMost(0.50),
        firstStrikeBonus = firstStrikeBonus.coerceAtMost(0.30),
        moraleBoost = moraleBoost.coerceAtMost(20.0),
        criticalHitChance = criticalHitChance.coerceAtMost(0.40),
        criticalDamageBonus = criticalDamageBonus,
        damageReduction = damageReduction.coerceAtMost(0.35),
        regenerationRate = regenerationRate.coerceAtMost(0.10),
        siegeBonus = siegeBonus.coerceAtMost(0.50)
    )
}

/**
 * Matching ignores case. Unknown ids map to ALL, which passes only skills whose own applicable
 * unit is ALL.
 */
fun getUnitTypeFromArmyId(armyTypeId: String): SkillApplicableUnit {
    return when (armyTypeId.lowercase()) {
        "archer" -> SkillApplicableUnit.ARCHER
        "heavy_cavalry", "light_cavalry" -> SkillApplicableUnit.CAVALRY
        "spearman", "heavy_infantry", "shieldman", "light_infantry" -> SkillApplicableUnit.INFANTRY
        "siege_weapon" -> SkillApplicableUnit.SIEGE
        "crossbowman" -> SkillApplicableUnit.ARCHER
        else -> SkillApplicableUnit.ALL
    }
}

/**
 * This `when` has no else branch, so adding a SkillApplicableUnit value will not compile until a
 * branch is added here.
 */
private fun isSkillApplicableToUnit(skill: Skill, unitType: SkillApplicableUnit): Boolean {
    return when (skill.applicableUnit) {
        SkillApplicableUnit.ALL -> true
        SkillApplicableUnit.INFANTRY -> unitType == SkillApplicableUnit.INFANTRY
        SkillApplicableUnit.ARCHER -> unitType == SkillApplicableUnit.ARCHER
        SkillApplicableUnit.CAVALRY -> unitType == SkillApplicableUnit.CAVALRY
        SkillApplicableUnit.SIEGE -> unitType == SkillApplicableUnit.SIEGE
    }
}

/**
 * Every STRATAGEM_SUCCESS skill counts here, with no unit-type filter. Example: 0.6 + 0.25 + 0.25
 * clamps to 1.0.
 */
fun calculateStratagemSuccessRateWithSkill(
    general: General,
    baseSuccessRate: Double
): Double {
    val skillIds = general.skillIdList

    var strategyBonus = 0.0

    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        if (skill.effectType == SkillEffectType.STRATAGEM_SUCCESS) {
            strategyBonus += skill.value
        }
    }

    return (baseSuccessRate + strategyBonus).coerceIn(0.0, 1.0)
}

fun calculateMoraleChangeWithSkill(
    general: General,
    baseMoraleChange: Int,
    isOwnArmy: Boolean
): Int {
    val skillIds = general.skillIdList

    var moraleModifier = 1.0

    // Matching skills don't combine: the last one in list order sets the modifier.
    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        if (skill.effectType == SkillEffectType.MORALE_EFFECT) {
            if (isOwnArmy && skill.targetType == SkillTargetType.ARMY) {
                // For the own army, secondaryValue is used directly as the multiplier. For the
                // enemy, the multiplier is 1 + value.
                moraleModifier = skill.secondaryValue
            } else if (!isOwnArmy && skill.targetType == SkillTargetType.ENEMY) {
                moraleModifier = 1.0 + skill.value
            }
        }
    }

    // The result is truncated toward zero. Example: -7 * 0.5 = -3.5 gives -3.
    return (baseMoraleChange * moraleModifier).toInt()
}

/**
 * Lines show each skill's raw value, without stack decay or caps, so a shown percentage can exceed
 * the applied one. FORCE_BONUS and STRATEGY_BONUS produce no line.
 */
fun generateSkillEffectReport(general: General, armyTypeId: String): List<String> {
    val skillIds = general.skillIdList
    if (skillIds.isEmpty()) return emptyList()

    val reports = mutableListOf<String>()
    val unitType = getUnitTypeFromArmyId(armyTypeId)

    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        
        if (!isSkillApplicableToUnit(skill, unitType)) continue

        val report = when (skill.effectType) {
            SkillEffectType.ATTACK_BONUS -> "${skill.name}触发，攻击力提升${(skill.value * 100).toInt()}%"
            SkillEffectType.DEFENSE_BONUS -> "${skill.name}触发，防御力提升${(skill.value * 100).toInt()}%"
            SkillEffectType.COMMAND_BONUS -> "${skill.name}生效，统率能力提升"
            SkillEffectType.CAVALRY_CHARGE_BONUS -> "${skill.name}发动，骑兵冲锋威力提升${(skill.value * 100).toInt()}%"
            SkillEffectType.ARCHER_RANGE_BONUS -> "${skill.name}加持，弓兵射程增加${(skill.value * 100).toInt()}%"
            SkillEffectType.DOUBLE_DAMAGE_CHANCE -> "${skill.name}蓄势待发，有${(skill.value * 100).toInt()}%概率造成双倍伤害"
            SkillEffectType.COUNTER_ATTACK_BONUS -> "${skill.name}准备就绪，反击伤害提升${(skill.value * 100).toInt()}%"
            SkillEffectType.FIRST_STRIKE_BONUS -> "${skill.name}生效，获得先制攻击优势"
            SkillEffectType.MORALE_BOOST -> "${skill.name}激励全军，士气提升${skill.value.toInt()}点"
            SkillEffectType.CRITICAL_HIT_CHANCE -> "${skill.name}蓄势，暴击概率${(skill.value * 100).toInt()}%"
            SkillEffectType.DAMAGE_REDUCTION -> "${skill.name}护体，受到伤害减少${(skill.value * 100).toInt()}%"
            SkillEffectType.REGENERATION -> "${skill.name}运转，每回合恢复${(skill.value * 100).toInt()}%兵力"
            SkillEffectType.SIEGE_BONUS -> "${skill.name}准备就绪，攻城伤害提升${(skill.value * 100).toInt()}%"
            SkillEffectType.STRATAGEM_SUCCESS -> "${skill.name}加持，计谋更易成功"
            else -> null
        }

        report?.let { reports.add(it) }
    }

    return reports
}

fun calculateFateEffects(general: General): FateEffectResult {
    val playerFate = general.fate
    // A blank fate yields all-zero bonuses.
    if (playerFate.isBlank()) return FateEffectResult(0.0, 0.0, 0.0)
    
    val attackBonus = calculateFateEffect(playerFate, FateEffectType.ATTACK_BONUS)
    val defenseBonus = calculateFateEffect(playerFate, FateEffectType.DEFENSE_BONUS)
    val moraleBonus = calculateFateEffect(playerFate, FateEffectType.MORALE_BONUS)
    
    return FateEffectResult(attackBonus, defenseBonus, moraleBonus)
}

fun generateFateEffectReport(general: General): List<String> {
    val playerFate = general.fate
    if (playerFate.isBlank()) return emptyList()
    
    val effects = getFateEffects(playerFate)
    if (effects.isEmpty()) return emptyList()
    
    return effects.map { effect ->
        "【${playerFate}】生效：${effect.description}"
    }
}

/**
 * nextDouble() is in [0, 1). A chance of 0 never hits, a chance of 1 or more always hits, and
 * every call draws again.
 */
fun isCriticalHit(skillEffects: SkillEffectResult): Boolean {
    val chance = skillEffects.criticalHitChance
    return kotlin.random.Random.nextDouble() < chance
}

fun isDoubleDamage(skillEffects: SkillEffectResult): Boolean {
    val chance = skillEffects.doubleDamageChance
    return kotlin.random.Random.nextDouble() < chance
}

fun calculateCriticalDamageMultiplier(skillEffects: SkillEffectResult): Double {
    return if (isCriticalHit(skillEffects)) {
        // Example: a bonus of 0.3 gives 1.8x.
        1.5 + skillEffects.criticalDamageBonus
    } else {
        1.0
    }
}

fun calculateDamageWithSkillEffects(
    baseDamage: Double,
    skillEffects: SkillEffectResult
): Double {
    var damage = baseDamage
    
    // The double-damage and critical rolls are independent and multiply together. Example: 100
    // damage with both hits and a bonus of 0.2 gives 100 * 2 * 1.7 = 340.
    if (isDoubleDamage(skillEffects)) {
        damage *= 2.0
    }
    
    val criticalMultiplier = calculateCriticalDamageMultiplier(skillEffects)
    damage *= criticalMultiplier
    
    return damage
}

fun calculateMoraleWithBoost(
    baseMorale: Int,
    skillEffects: SkillEffectResult
): Int {
    // The boost is added before truncation and clamping. Example: 95 + 20 gives 100.
    return (baseMorale + skillEffects.moraleBoost).toInt().coerceIn(0, 100)
}

fun calculateRegeneration(
    currentCount: Int,
    skillEffects: SkillEffectResult
): Int {
    // Returns the amount to restore, not the new total. Example: 1234 * 0.1 gives 123.
    return (currentCount * skillEffects.regenerationRate).toInt()
}

fun calculateCounterAttackDamage(
    receivedDamage: Double,
    skillEffects: SkillEffectResult
): Double {
    // Returns 0 when there is no counter-attack bonus. The bonus is capped at 0.5 of received
    // damage.
    return receivedDamage * skillEffects.counterAttackBonus
}

/**
 * Same-type skills at or beyond this count are scaled by SKILL_STACK_DECAY.
 */
private const val MAX_SKILL_STACK = 5
private const val SKILL_STACK_DECAY = 0.5
