package com.velvevo.game.data.entity

/**
 * 代理战争投资记录：单个回合的投资快照
 */
data class ProxyWarInvestment(
    val turn: Int,                   // 投资回合
    val money: Int,
    val food: Int,
    val arms: Int,
    
    val notes: String = ""
)
