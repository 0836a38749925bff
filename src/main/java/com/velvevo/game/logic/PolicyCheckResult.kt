package com.velvevo.game.logic

/**
 * 政令发布检查结果
 */
data class PolicyCheckResult(
    val canEnact: Boolean,
    val reason: String
)
