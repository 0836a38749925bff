package com.velvevo.game.data.entity

/**
 * 领土交换结果 - 交换操作的返回结果
 */
data class TerritoryExchangeResult(
    val isSuccess: Boolean,
    val exchange: TerritoryExchange?,
    val message: String,
    val relationChange: Int = 0,
    val playerCityNewOwnerId: Long = 0,
    val aiCityNewOwnerId: Long = 0
)
