package com.velvevo.game.logic

import com.velvevo.game.data.entity.City

/**
 * 资源处理结果
 */
data class ResourceProcessResult(
    val logs: List<AIBehaviorLog>,
    val cities: MutableList<City>
)
