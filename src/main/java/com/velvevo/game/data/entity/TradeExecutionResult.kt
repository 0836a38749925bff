package com.velvevo.game.data.entity

/**
 * 贸易执行结果（单回合）
 */
data class TradeExecutionResult(
    /** 协议ID */
    val agreementId: Long,
    /** 执行回合 */
    val turn: Int,
    /** 玩家方资源类型 */
    val playerResourceType: String,
    /** 玩家方资源数量 */
    val playerResourceAmount: Int,
    /** AI方资源类型 */
    val aiResourceType: String,
    /** AI方资源数量 */
    val aiResourceAmount: Int,
    /** 执行是否成功 */
    val isSuccess: Boolean,
    /** 结果消息 */
    val message: String
)
