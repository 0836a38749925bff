package com.velvevo.game.logic

/**
 * 联动效果
 */
data class ChainEffects(
    val popularityChange: Int = 0,
    val nobleSupportChange: Int = 0,
    val prestigeChange: Int = 0,
    val resourceEffects: ResourceEffect = ResourceEffect()
)
