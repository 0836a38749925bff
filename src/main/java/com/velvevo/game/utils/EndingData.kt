package com.velvevo.game.utils

/**
 * 结局数据
 */
data class EndingData(
    val id: String,
    val type: EndingType,
    val name: String,
    val description: String,
    val condition: String,
    val familyTraitBonus: FamilyTraitBonus?,
    val minAveragePopularity: Int = 0,
    val maxAveragePopularity: Int = 100,
    val minSupportRate: Int = 0,
    val maxSupportRate: Int = 100,
    val minWars: Int = 0,
    val maxWars: Int = Int.MAX_VALUE,
    val minCities: Int = 0,
    val minResearchedTechs: Int = 0,
    val requiredUnified: Boolean = true // 是否需要统一天下
)
