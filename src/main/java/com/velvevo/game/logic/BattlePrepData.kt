/*
 * Read-only snapshot of an attack being set up from one city: the armies and generals on offer,
 * plus selections that start empty or null until chosen.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.Stratagem

data class BattlePrepData(
    val sourceCityId: Long,
    val targetCityName: String,
    val availableArmies: List<Army>,
    val selectedArmyIds: Set<Long> = emptySet(),
    val availableGenerals: List<General>,
    val formation: Formation? = null,
    val stratagem: Stratagem? = null,
    val selectedGeneralForDuel: General? = null
)
