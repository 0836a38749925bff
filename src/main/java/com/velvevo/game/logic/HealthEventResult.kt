package com.velvevo.game.logic

/**
 * 健康事件处理结果
 */
data class HealthEventResult(
    val event: HealthEvent,
    val treated: Boolean,
    val healthChange: Int,
    val resourceCost: Map<String, Int>
)
