package com.velvevo.game.logic

/**
 * 产业升级结果数据类
 */
data class IndustryUpgradeResult(
    val success: Boolean,
    val message: String,
    val newEfficiency: Double = 1.0
)
