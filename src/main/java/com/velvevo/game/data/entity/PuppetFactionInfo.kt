package com.velvevo.game.data.entity

/**
 * 傀儡势力信息
 */
data class PuppetFactionInfo(
    val originalFactionId: Long,   // 原势力ID
    val puppetFactionId: Long,     // 新建的傀儡势力ID
    val puppetLeaderName: String,  // 傀儡领袖名称
    val supporterFactionId: Long,  // 支持方势力ID
    val establishmentTurn: Int,    // 建立回合
    val initialCities: List<Long>, // 初始控制的城市
    val initialArmies: Int         // 初始军队数量
)
