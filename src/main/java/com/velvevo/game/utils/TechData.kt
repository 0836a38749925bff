package com.velvevo.game.utils

/**
 * 科技数据
 */
data class TechData(
    val id: String,
    val name: String,
    val era: TechEra,
    val branch: TechBranch,
    val description: String,
    val prerequisiteIds: List<String> = emptyList(),
    val foodCost: Int = 0,
    val moneyCost: Int = 0,
    val ironCost: Int = 0,
    val woodCost: Int = 0,
    val researchTurns: Int,
    val effects: List<TechEffect>
)
