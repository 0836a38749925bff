/*
 * Holds totals gathered from event history and derives outcome ratios and a combined resource
 * change from them.
 */
package com.velvevo.game.data.entity

/**
 * 事件统计
 */
data class EventHistoryStatistics(
    val totalEvents: Int,
    val positiveEvents: Int,
    val negativeEvents: Int,
    val neutralEvents: Int,
    val chainEvents: Int,
    val factionSpecificEvents: Int,
    val totalFoodChange: Int,
    val totalMoneyChange: Int,
    val totalIronChange: Int,
    val totalWoodChange: Int,
    val totalPopularityChange: Int,
    val totalPrestigeChange: Int,
    val mostFrequentEventId: String?,
    val mostFrequentEventCount: Int,
    val activeEventChains: Int
) {
    /**
     * 获取正面事件比例
     */
    fun getPositiveEventRatio(): Float {
        // With no events this returns 0 instead of dividing by zero; for example, 3 positive out
        // of 12 gives 0.25.
        return if (totalEvents > 0) positiveEvents.toFloat() / totalEvents else 0f
    }

    /**
     * 获取负面事件比例
     */
    fun getNegativeEventRatio(): Float {
        // Uses the same zero-event guard as the positive ratio.
        return if (totalEvents > 0) negativeEvents.toFloat() / totalEvents else 0f
    }

    /**
     * 获取净收益（食物、金钱、铁、木材变化总和）
     */
    fun getNetResourceGain(): Int {
        // Popularity and prestige changes are left out; for example, food +10, money -5, iron 0
        // and wood 3 give 8.
        return totalFoodChange + totalMoneyChange + totalIronChange + totalWoodChange
    }
}
