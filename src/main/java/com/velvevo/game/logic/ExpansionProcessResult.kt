package com.velvevo.game.logic

import com.velvevo.game.data.entity.City

/**
 * Private at top level, so only code in this file can use it.
 */
private data class ExpansionProcessResult(val logs: List<AIBehaviorLog>, val cities: List<City>)
