package com.velvevo.game.logic

/**
 * 政令废止结果
 */
data class PolicyAbolishResult(
    val success: Boolean,
    val message: String,
    val popularityChange: Int,
    val nobleSupportChange: Int
)
