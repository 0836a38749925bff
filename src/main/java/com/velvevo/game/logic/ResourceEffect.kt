package com.velvevo.game.logic

/**
 * 资源影响效果类
 */
data class ResourceEffect(
    val foodChange: Int = 0,
    val moneyChange: Int = 0,
    val ironChange: Int = 0,
    val woodChange: Int = 0
)
