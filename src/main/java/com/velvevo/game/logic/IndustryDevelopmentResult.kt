package com.velvevo.game.logic

import com.velvevo.game.utils.IndustryStatus

/**
 * 产业发展结果数据类
 */
data class IndustryDevelopmentResult(
    val success: Boolean,
    val message: String,
    val newStatus: IndustryStatus? = null,
    val efficiencyGain: Double = 0.0
)
