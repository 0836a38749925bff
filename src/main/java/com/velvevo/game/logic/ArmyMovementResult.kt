package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City

/**
 * 军队移动结果
 * 
 * @property army 移动后的军队
 * @property targetCity 目标城市
 * @property isArrived 是否已到达
 */
data class ArmyMovementResult(
    val army: Army,
    val targetCity: City,
    val isArrived: Boolean
)
