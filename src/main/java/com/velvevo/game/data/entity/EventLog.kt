package com.velvevo.game.data.entity

/**
 * 事件记录
 */
data class EventLog(
    val id: String,
    val type: String,
    val turn: Int,
    val year: Int,
    val description: String,
    val timestamp: Long = System.currentTimeMillis()
)
