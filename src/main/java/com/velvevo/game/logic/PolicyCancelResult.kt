package com.velvevo.game.logic

/**
 * 政令取消结果
 */
data class PolicyCancelResult(
    val success: Boolean,
    val message: String,
    val penalty: Int = 0
)
