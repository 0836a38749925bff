package com.velvevo.game.ui.components

import androidx.compose.ui.graphics.Color

/**
 * 最新动态消息
 *
 * @property id 唯一标识
 * @property type 消息类型
 * @property title 标题
 * @property description 描述
 * @property timestamp 时间戳
 * @property icon 图标
 * @property color 颜色
 */
data class ActivityMessage(
    val id: String = java.util.UUID.randomUUID().toString(),
    val type: ActivityType,
    val title: String,
    val description: String,
    val timestamp: Long = System.currentTimeMillis(),
    val icon: String = "📢",
    val color: Color = Color.Gray
)
