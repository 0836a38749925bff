package com.velvevo.game.logic

import kotlin.ranges.IntRange

/**
 * 健康事件
 */
data class HealthEvent(
    val type: HealthEventType,
    val targetName: String,
    val targetId: Long,
    val isLord: Boolean,
    val description: String,
    val healthImpact: Int,
    val treatCost: Map<String, Int>,
    val treatHealthRecovery: IntRange
)
