/*
 * Holds one diplomacy outcome as plain values that each default to 0, and renders the nonzero
 * parts as a short Chinese summary.
 */
package com.velvevo.game.logic

/**
 * 外交奖励
 */
data class DiplomacyReward(
    val relationChange: Int = 0,      // 友好度变化
    val moneyIncome: Int = 0,         // 金钱收入
    val foodIncome: Int = 0,          // 粮草收入
    val prestigeIncome: Int = 0,      // 声望收入
    val duration: Int = 0             // 持续回合数
) {
    /**
     * 获取奖励描述
     */
    fun getRewardDescription(): String {
        val rewards = mutableListOf<String>()
        
        if (relationChange > 0) {
            rewards.add("关系+$relationChange")
        }
        // No plus sign is added here because the number already carries its minus, so -5 shows as
        // 关系-5; money, food and prestige appear only when positive.
        if (relationChange < 0) {
            rewards.add("关系$relationChange")
        }
        if (moneyIncome > 0) {
            rewards.add("钱币+$moneyIncome")
        }
        if (foodIncome > 0) {
            rewards.add("粮草+$foodIncome")
        }
        if (prestigeIncome > 0) {
            rewards.add("声望+$prestigeIncome")
        }
        if (duration > 0) {
            rewards.add("持续${duration}回合")
        }
        
        // Parts join with 、 in a fixed order; if none qualify, the result is an empty string.
        return if (rewards.isEmpty()) {
            ""
        } else {
            rewards.joinToString("、")
        }
    }
}
