package com.velvevo.game.logic

import com.velvevo.game.data.entity.City

/**
 * Top-level and not private, so TurnCalculator (logic package) can use it.
 */
data class ExpansionProcessResult(val logs: List<AIBehaviorLog>, val cities: List<City>)
