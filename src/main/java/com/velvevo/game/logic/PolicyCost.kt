package com.velvevo.game.logic

/**
 * 政令费用
 */
data class PolicyCost(
    val food: Int = 0,
    val money: Int = 0,
    val iron: Int = 0,
    val wood: Int = 0
)
