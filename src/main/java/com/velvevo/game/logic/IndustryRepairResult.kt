package com.velvevo.game.logic

/**
 * 产业修复结果数据类
 */
data class IndustryRepairResult(
    val success: Boolean,
    val message: String,
    val cost: Int = 0
)
