/*
 * Holds an immutable record of one city swap between a proposer and an acceptor, with each side's
 * city ID and name, a status, a success rate and timing fields. A record starts as PENDING, and
 * proposedAt takes the wall-clock milliseconds at the moment the object is built. The markAs
 * methods never change the record; each returns a copy with a final status, processedAt set to the
 * current time and processedTurn set to the caller's turn. A rejection stores the caller's reason,
 * while an expiry always stores a fixed reason text.
 */
package com.velvevo.game.data.entity

/**
 * 领土交换记录 - 记录领土交换的详细信息
 */
data class TerritoryExchange(
    /**
     * 主键ID
     */
    val id: Long = 0,
    
    /**
     * 提议方ID
     */
    val proposerId: Long = 0,
    
    /**
     * 接受方ID
     */
    val acceptorId: Long = 0,
    
    /**
     * 玩家方城市ID
     */
    val playerCityId: Long = 0,
    
    /**
     * 玩家方城市名称
     */
    val playerCityName: String = "",
    
    /**
     * AI方城市ID
     */
    val aiCityId: Long = 0,
    
    /**
     * AI方城市名称
     */
    val aiCityName: String = "",
    
    /**
     * 交换状态
     * PENDING - 待处理
     * SUCCESS - 交换成功
     * REJECTED - 被拒绝
     * EXPIRED - 过期无效
     */
    val status: ExchangeStatus = ExchangeStatus.PENDING,
    
    /**
     * 交换成功率
     */
    val successRate: Double = 0.0,
    
    /**
     * 提议创建的时间戳
     */
    val proposedAt: Long = System.currentTimeMillis(),
    
    /**
     * 提议创建的回合数
     */
    val proposedTurn: Int = 1,
    
    /**
     * 处理完成的时间戳
     */
    val processedAt: Long = 0,
    
    /**
     * 处理完成的回合数
     */
    val processedTurn: Int = 0,
    
    /**
     * 关系变化值
     */
    val relationChange: Int = 0,
    
    /**
     * 处理备注或原因
     */
    val reason: String = ""
) {
    /**
     * 检查交换是否成功
     */
    fun isSuccess(): Boolean = status == ExchangeStatus.SUCCESS
    
    /**
     * 检查交换是否被拒绝
     */
    fun isRejected(): Boolean = status == ExchangeStatus.REJECTED
    
    /**
     * 检查交换是否待处理
     */
    fun isPending(): Boolean = status == ExchangeStatus.PENDING
    
    /**
     * 标记为成功
     */
    fun markAsSuccess(turn: Int): TerritoryExchange = copy(
        status = ExchangeStatus.SUCCESS,
        processedAt = System.currentTimeMillis(),
        processedTurn = turn
    )
    
    /**
     * 标记为被拒绝
     */
    fun markAsRejected(turn: Int, reason: String): TerritoryExchange = copy(
        status = ExchangeStatus.REJECTED,
        processedAt = System.currentTimeMillis(),
        processedTurn = turn,
        reason = reason
    )
    
    /**
     * 标记为过期
     */
    fun markAsExpired(turn: Int): TerritoryExchange = copy(
        status = ExchangeStatus.EXPIRED,
        processedAt = System.currentTimeMillis(),
        processedTurn = turn,
        reason = "提议过期"
    )
    
    /**
     * 获取状态描述
     */
    fun getStatusDescription(): String = when (status) {
        // The when is an expression with no else branch, so adding a status constant will not
        // compile until it gets a label here.
        ExchangeStatus.PENDING -> "待处理"
        ExchangeStatus.SUCCESS -> "成功交换"
        // The label leaves out the rejection reason, which stays only in the reason field.
        ExchangeStatus.REJECTED -> "被拒绝"
        // Records marked by markAsExpired carry their fixed reason text in the reason field, apart
        // from this label.
        ExchangeStatus.EXPIRED -> "已过期"
    }
}
