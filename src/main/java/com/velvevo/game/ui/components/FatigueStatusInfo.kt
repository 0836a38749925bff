package com.velvevo.game.ui.components

import androidx.compose.ui.graphics.Color

/**
 * 疲劳状态信息
 */
internal data class FatigueStatusInfo(
    val statusText: String,
    val statusColor: Color,
    val progressColor: Color,
    val penaltyPercentage: Int
)
