package com.velvevo.game.logic

/**
 * 内政事件数据类
 */
data class DomesticEvent(
    val id: String,
    val type: DomesticEventType,
    val title: String,
    val description: String,
    val options: List<EventOption>,
    val cityId: Long? = null
)
