package com.velvevo.game.logic

/**
 * Результат провокации
 */
data class ProvocationResult(
    val success: Boolean,
    val message: String,
    val targetRelationChange: Int = 0,
    val thirdPartyRelationChange: Int = 0,
    val exposureRisk: Int = 0
)
