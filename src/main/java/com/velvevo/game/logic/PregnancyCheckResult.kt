package com.velvevo.game.logic

/**
 * Результат проверки на беременность.
 */
data class PregnancyCheckResult(
    val isPregnant: Boolean,
    val probability: Double,
    val spouseId: Long = 0,
    val spouseName: String = "",
    val isGuaranteed: Boolean = false, // Гарантированная беременность
    val message: String
)
