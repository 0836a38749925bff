package com.velvevo.game.utils

/**
 * 节日效果
 * @param popularityBonus 势力支持度加成
 * @param resourceProductionBonus 资源产量加成
 * @param moraleBonus 军队士气加成
 * @param taxIncomeBonus 税收加成
 * @param recruitmentBonus 招募加成
 */
data class FestivalEffects(
    val popularityBonus: Int = 0,
    val resourceProductionBonus: Float = 0f,
    val moraleBonus: Int = 0,
    val taxIncomeBonus: Float = 0f,
    val recruitmentBonus: Float = 0f
)
