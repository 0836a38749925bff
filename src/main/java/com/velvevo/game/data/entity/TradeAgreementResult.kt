package com.velvevo.game.data.entity

/**
 * 贸易协议结果
 */
data class TradeAgreementResult(
    /** 是否成功 */
    val isSuccess: Boolean,
    /** 相关的贸易协议，可能为空 */
    val agreement: TradeAgreement?,
    /** 结果消息 */
    val message: String,
    /** 关系变化 */
    val relationChange: Int = 0
)
