package com.velvevo.game.logic

/**
 * 废除制度结果
 */
data class InstitutionAbolishResult(
    val success: Boolean,
    val message: String,
    val stabilityImpact: Int = 0
)
