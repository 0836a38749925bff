package com.velvevo.game.utils

/**
 * 结局数据
 */
data class EndingData(
    val id: String,
    val type: EndingType,
    val title: String,
    val description: String,
    val conditionDescription: String,
    val unlockedTrait: FamilyTraitBonus?,
    val minPopularity: Int = 0,
    val maxPopularity: Int = 100,
    val minNobleSupport: Int = 0,
    val maxNobleSupport: Int = 100,
    val minWarCount: Int = 0,
    val maxWarCount: Int = Int.MAX_VALUE,
    val minCities: Int = 0,
    val minTechs: Int = 0,
    val requiredUnified: Boolean = true // 是否需要统一天下
)
