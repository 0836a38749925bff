package com.velvevo.game.logic

/**
 * 资源消耗类
 */
data class ResourceCost(
    val food: Int,
    val money: Int,
    val iron: Int,
    val wood: Int
)
