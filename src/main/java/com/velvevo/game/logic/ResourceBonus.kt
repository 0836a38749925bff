package com.velvevo.game.logic

/**
 * 资源加成类
 */
data class ResourceBonus(
    val food: Int = 0,
    val money: Int = 0,
    val iron: Int = 0,
    val wood: Int = 0
)
