package com.velvevo.game.logic

/**
 * 资源产出类
 */
data class ResourceOutput(
    val food: Int = 0,
    val money: Int = 0,
    val iron: Int = 0,
    val wood: Int = 0
)
