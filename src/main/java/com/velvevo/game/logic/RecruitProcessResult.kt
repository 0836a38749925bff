package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City

/**
 * 招募处理结果
 */
data class RecruitProcessResult(
    val logs: List<AIBehaviorLog>,
    val armies: List<Army>,
    val updatedCities: List<City>
)
