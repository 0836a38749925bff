package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction

/**
 * AI回合处理结果
 */
data class AITurnResult(
    val logs: List<AIBehaviorLog>,
    val updatedCities: List<City>,
    val updatedArmies: List<Army>,
    val updatedFactions: List<Faction>
)
