/*
 * Immutable record of one proxy war: the target, the backer, the puppet leader, a status string,
 * progress, cumulative money/food/arms, turn timeline and exposure state. It derives a weighted
 * investment value and feeds it into a clamped success-rate estimate for display.
 */
package com.velvevo.game.data.entity

import kotlin.ranges.coerceIn

/**
 * 代理战争：通过扶植流浪者势力进行秘密投资，颠覆目标势力
 */
data class ProxyWar(
    val id: Long = 0,
    
    val targetFactionId: Long,        // 被攻打的势力
    val targetFactionName: String,
    
    val supporterFactionId: Long,     // 投资方势力
    val puppetLeaderName: String,     // 流浪者领袖名
    
    val leaderType: String = "EXILE", // 领袖类型，默认 EXILE(流亡太子)
    
    val status: String = "ACTIVE",    // ACTIVE/SUCCESS/FAILED/CANCELLED
    
    val progress: Int = 0,            // 进度 0-100
    
    // 累计投资（用于计算成功率）
    val totalMoneyInvested: Int = 0,
    val totalFoodInvested: Int = 0,
    val totalArmsInvested: Int = 0,
    
    // 时间线
    val startTurn: Int,               // 开始回合
    val estimatedEndTurn: Int,        // 预计完成回合
    val endTurn: Int = 0,             // 实际结束回合
    
    // 目标状态（影响成功率）
    val targetStability: Int = 50,    // 目标阶级稳定（越高越难颠覆）
    
    // 风险
    val discoveryRisk: Int = 10,      // 暴露风险(每回合%)
    val isDiscovered: Boolean = false,
    val discoveredByFactionId: Long = 0, // 被谁发现了
    
    val puppetFactionId: Long = 0,    // 对应的傀儡势力ID
    
    val notes: String = ""
) {
    companion object {
        // 基础进度
        const val PROGRESS_PER_TURN_BASE = 5  // 基础每回合5%
        
        // 基础暴露风险
        const val DISCOVERY_RISK_PER_TURN = 3  // 每回合3%基础风险
        
        // 投资门槛
        const val MIN_INVESTMENT_MONEY = 5000
        const val MIN_INVESTMENT_FOOD = 3000
    }
    
    /**
     * 计算总投资价值（用于成功率计算）
     */
    fun calculateTotalInvestmentValue(): Int {
        // 金币1:1, 粮食2:1, 军械5:1
        return totalMoneyInvested + totalFoodInvested * 2 + totalArmsInvested * 5
    }
    
    /**
     * 计算当前成功率（用于UI显示）
     */
    fun calculateCurrentSuccessRate(): Int {
        val baseRate = 20
        // Investment value 11000 (5000 money plus 3000 food doubled) gives 11000 / 10000.0 * 30 =
        // 33, truncated toward zero.
        val investmentBonus = (calculateTotalInvestmentValue() / 10000.0 * 30).toInt()  // 每投资10000价值+30%
        val progressBonus = progress / 2  // 进度的50%
        val stabilityPenalty = (targetStability * 0.3).toInt()  // 目标稳定度的30%
        
        // With 33 investment bonus, progress 40 (+20) and stability 50 (-15): 20 + 33 + 20 - 15 =
        // 58, which is kept inside 5..95.
        return (baseRate + investmentBonus + progressBonus - stabilityPenalty)
            .coerceIn(5, 95)
    }
    
    /**
     * Only these three exact strings count as terminal; "ACTIVE" or any other value reads as
     * ongoing.
     */
    val isCompleted: Boolean
        get() = status == "SUCCESS" || status == "FAILED" || status == "CANCELLED"
}
