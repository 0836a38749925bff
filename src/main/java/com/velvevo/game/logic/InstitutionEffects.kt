package com.velvevo.game.logic

/** 制度效果 */
data class InstitutionEffects(
    val foodProductionBonus: Double = 0.0,
    val moneyProductionBonus: Double = 0.0,
    val ironProductionBonus: Double = 0.0,
    val woodProductionBonus: Double = 0.0,
    val popularBonus: Int = 0,
    val nobleSupportBonus: Int = 0,
    val armyAttackBonus: Double = 0.0,
    val armyDefenseBonus: Double = 0.0,
    val armyMoraleBonus: Double = 0.0,
    val recruitCostModifier: Double = 0.0,
    val taxIncomeModifier: Double = 0.0,
    val populationGrowthModifier: Double = 0.0
)
