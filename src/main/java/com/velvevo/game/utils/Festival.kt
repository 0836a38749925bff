package com.velvevo.game.utils

import androidx.compose.ui.graphics.Color

/**
 * 节日类型
 */
data class Festival(
    val id: String,
    val name: String,
    val description: String,
    val icon: String,
    val month: Int, // 节日所在月份
    val day: Int, // 节日当天
    val color: Color,
    val effects: FestivalEffects,
    val folkActivities: List<String> = emptyList()
)
