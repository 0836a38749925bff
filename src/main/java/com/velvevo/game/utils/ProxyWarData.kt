package com.velvevo.game.utils

/**
 * 代理战争数据类
 */
data class ProxyWarData(
    val id: String,
    val name: String,
    val type: ProxyWarType,
    val description: String,
    val moneyCost: Int,
    val ironCost: Int,
    val requirements: List<String>,
    val effects: String
)
