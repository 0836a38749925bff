package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

/**
 * 向心力-忠诚度互动系统
 *
 * 双向关系：向心力影响忠诚度，同时忠诚度也影响向心力变化
 */
class CentripetalLoyaltyInteraction {
    /**
     * 计算向心力对忠诚度变化的影响
     *
     * @param general 武将
     * @param loyaltyChange 原始忠诚度变化
     * @return 调整后的忠诚度变化
     */
    fun calculateLoyaltyChangeWithCentripetal(
        general: General,
        loyaltyChange: Int
    ): Int {
        // 委托给General的方法
        return general.applyCentripetalToLoyalty(loyaltyChange)
    }

    /**
     * 计算忠诚度对向心力变化的影响
     *
     * 逻辑：
     * - 忠诚度低于30且向心力下降时，下降幅度变为1.5倍
     * - 其他情况保持原变化
     *
     * @param general 武将
     * @param baseCentripetalChange 基础向心力变化（不考虑忠诚度）
     * @return 调整后的向心力变化
     */
    fun calculateCentripetalChangeWithLoyalty(
        general: General,
        baseCentripetalChange: Int
    ): Int {
        // 低忠时向心力下降加速
        return if (general.loyalty < 30 && baseCentripetalChange < 0) {
            (baseCentripetalChange * 1.5).toInt()
        } else {
            baseCentripetalChange
        }
    }

    /**
     * 综合计算向心力-忠诚度同步更新
     * 
     * @param general 武将
     * @param baseLoyaltyChange 基础忠诚度变化
     * @param baseCentripetalChange 基础向心力变化
     * @return Pair(新忠诚度, 新向心力)
     */
    fun calculateBothChanges(
        general: General,
        baseLoyaltyChange: Int,
        baseCentripetalChange: Int
    ): Pair<Int, Int> {
        // Both adjustments read the general's current values; this method assigns nothing back and
        // only returns the pair.
        val adjustedLoyaltyChange = calculateLoyaltyChangeWithCentripetal(general, baseLoyaltyChange)
        // With loyalty under 30, a drop is scaled by 1.5 and truncated toward zero: -3 becomes -4,
        // while -1 stays -1.
        val adjustedCentripetalChange = calculateCentripetalChangeWithLoyalty(general, baseCentripetalChange)

        // Clamped to 0..100 after adding, so loyalty 98 with +5 yields 100.
        val newLoyalty = (general.loyalty + adjustedLoyaltyChange).coerceIn(0, 100)
        val newCentripetal = (general.centripetal + adjustedCentripetalChange).coerceIn(0, 100)
        
        return Pair(newLoyalty, newCentripetal)
    }
}
