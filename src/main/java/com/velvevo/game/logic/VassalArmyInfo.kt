package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Faction

/**
 * 附庸兵力信息
 */
data class VassalArmyInfo(
    val vassalFaction: Faction,
    val armies: List<Army>,
    val totalArmyCount: Int
)
