package com.velvevo.game.data.entity

/**
 * 领土交换提议 - 领土交换操作的输入数据
 */
data class TerritoryExchangeProposal(
    val playerCityId: Long,
    val aiCityId: Long,
    val playerCityName: String,
    val aiCityName: String,
    val playerCityValue: Int,
    val aiCityValue: Int,
    val estimatedSuccessRate: Double
)
