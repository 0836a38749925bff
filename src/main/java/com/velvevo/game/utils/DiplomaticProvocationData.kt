package com.velvevo.game.utils

/**
 * 外交挑拨数据
 */
data class DiplomaticProvocationData(
    val id: String,
    val name: String,
    val type: DiplomaticProvocationType,
    val description: String,
    val baseSuccessRate: Double, // 基础成功率
    // 成功率影响因素
    val successFactors: List<String>,
    val effects: String // 描述效果
)
