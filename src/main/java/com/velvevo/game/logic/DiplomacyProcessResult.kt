package com.velvevo.game.logic

import com.velvevo.game.data.entity.Faction

/**
 * 外交处理结果数据类
 */
data class DiplomacyProcessResult(
    val logs: List<AIBehaviorLog>,
    val updatedFaction: Faction?
)
