package com.velvevo.game.logic

/**
 * 产业产出信息数据类
 */
data class IndustryOutput(
    val foodOutput: Int,
    val moneyOutput: Int,
    val ironOutput: Int,
    val woodOutput: Int,
    val stabilityImpact: Int,
    val industryEfficiency: Double
)
