package com.velvevo.game.logic

/**
 * Информация о беременности жены.
 */
data class PregnancyInfo(
    val spouseId: Long,
    val spouseName: String,
    val isGuaranteed: Boolean,
    val pregnancyTurn: Int
)
