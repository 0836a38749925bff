package com.velvevo.game.logic

/**
 * 产业切换结果数据类
 */
data class IndustrySwitchResult(
    val success: Boolean,
    val message: String,
    val cost: Int = 0
)
