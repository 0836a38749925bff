/*
 * Rolls random centripetal events for a general: a weekly poach check when centripetal is low, a
 * monthly talent recommendation check when it is high, and a 1–5 quality roll for recommended
 * talent. Each check first filters by the general's state and the period, then builds a
 * probability from the constants and the general's stats, clamps it to 0–0.5 and compares it with
 * a uniform random draw. The class keeps no state.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

import kotlin.random.Random

/**
 * 向心值行为触发器 - 向心值过低可能触发被挖墙脚事件
 * 高向心值的武将可能推荐优秀人才
 */
class CentripetalBehaviorTrigger {

    companion object {
        const val POACH_CHECK_INTERVAL_WEEKS = 1
        const val RECOMMEND_CHECK_INTERVAL_MONTHS = 1
        const val LOW_CENTRIPETAL_POACH_BONUS = 0.05
        const val HIGH_CENTRIPETAL_RECOMMEND_BONUS = 0.1
        const val POACH_BASE_PROBABILITY = 0.15
        const val RECOMMEND_BASE_PROBABILITY = 0.25
    }

    /**
     * 检查是否触发被挖墙脚事件
     * 每周判定一次，概率随向心值降低而提高
     */
    fun checkPoachTrigger(
        general: General,
        targetFactionPower: Double,
        currentWeek: Int
    ): Boolean {
        if (!general.isLowCentripetal()) return false

        // With an interval of 1, every week passes this check.
        if (currentWeek % POACH_CHECK_INTERVAL_WEEKS != 0) return false

        var probability = POACH_BASE_PROBABILITY

        // Grows as centripetal falls below 20, so centripetal 10 adds 0.005.
        val centripetalBonus = (20 - general.centripetal) / 100.0 * LOW_CENTRIPETAL_POACH_BONUS
        probability += centripetalBonus

        // Capped at 0.1, so power 50 adds 0.05 and power 300 adds only 0.1.
        val powerBonus = (targetFactionPower / 1000.0).coerceAtMost(HIGH_CENTRIPETAL_RECOMMEND_BONUS)
        probability += powerBonus

        val loyaltyResistance = general.loyalty / 200.0
        probability -= loyaltyResistance

        // For example, 0.15 + 0.005 + 0.05 − 0.1 gives 0.105. A negative total clamps to 0 and
        // never fires.
        return kotlin.random.Random.nextDouble() < probability.coerceIn(0.0, 0.5)
    }

    /**
     * 检查是否触发推荐人才事件
     * 每月判定一次，概率随向心值提高而增加
     */
    fun checkRecommendTrigger(
        general: General,
        currentMonth: Int
    ): Boolean {
        if (!general.isHighCentripetal()) return false

        if (currentMonth % RECOMMEND_CHECK_INTERVAL_MONTHS != 0) return false

        var probability = RECOMMEND_BASE_PROBABILITY

        val centripetalBonus = (general.centripetal - 80) / 100.0 * HIGH_CENTRIPETAL_RECOMMEND_BONUS
        probability += centripetalBonus

        val commandBonus = (general.command - 50) / 500.0
        probability += commandBonus

        // Centripetal 90 and command 80 give 0.25 + 0.01 + 0.06 = 0.32.
        return kotlin.random.Random.nextDouble() < probability.coerceIn(0.0, 0.5)
    }

    /**
     * 计算推荐人才的优秀程度
     * 高向心值的武将推荐的人才质量更高
     */
    fun calculateRecommendedTalentQuality(general: General): Int {
        val baseQuality = (general.centripetal + general.strategy) / 40
        val randomFactor = Random.nextInt(-1, 2)
        // Integer division means (90 + 70) / 40 = 4, and the random −1..1 then gives 3–5.
        return (baseQuality + randomFactor).coerceIn(1, 5)
    }
}
