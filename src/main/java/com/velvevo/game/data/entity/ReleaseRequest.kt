package com.velvevo.game.data.entity

/**
 * 释放请求
 */
data class ReleaseRequest(
    val factionId: Long,
    val generalId: Long,
    val requestTurn: Int
)
