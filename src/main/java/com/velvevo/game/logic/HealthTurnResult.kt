package com.velvevo.game.logic

import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord

/**
 * 健康系统回合处理结果
 * 包含健康系统在一个回合中的所有事件和变化
 */
data class HealthTurnResult(
    val deadLords: List<Lord>,
    val deadGenerals: List<General>,
    val healthEvents: List<HealthEvent>
)
