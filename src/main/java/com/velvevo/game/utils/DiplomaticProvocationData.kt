package com.velvevo.game.utils

/**
 * 外交挑拨数据
 */
data class DiplomaticProvocationData(
    val id: String,
    val name: String,
    val type: DiplomaticProvocationType,
    val description: String,
    val tricknessWeight: Double, // 基础成功率
    // 成功率影响因素
    val calculationFactors: List<String>,
    val successEffect: String // 描述效果
)
