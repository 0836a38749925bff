package com.velvevo.game.utils

/**
 * 代理战争数据类
 */
data class ProxyWarData(
    val id: String,
    val name: String,
    val type: ProxyWarType,
    val description: String,
    val fundCost: Int,
    val armyCost: Int,
    val requirements: List<String>,
    val successEffect: String
)
