package com.velvevo.game.logic

/**
 * 恩怨记录
 */
data class FeudRecord(
    val type: FeudType,
    val value: Int,
    val reason: String,
    val timestamp: Long
)
