package com.velvevo.game.logic

/**
 * 带权重的推荐事件
 */
data class WeightedEvent(
    val event: RandomEvent,
    val weight: Int
)
