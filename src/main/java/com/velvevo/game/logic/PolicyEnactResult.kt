package com.velvevo.game.logic

/**
 * 政令发布结果
 */
data class PolicyEnactResult(
    val success: Boolean,
    val message: String,
    val duration: Int = 0,
    val cost: PolicyCost = PolicyCost()
)
