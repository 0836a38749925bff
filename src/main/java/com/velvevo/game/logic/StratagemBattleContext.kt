/*
 * Bundles what a stratagem calculation needs about a battle: both sides' armies and generals, plus
 * weather, terrain, time of day and round, defaulting to sunny, plain, morning and round 1.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.BattleTime
import com.velvevo.game.utils.WeatherType

data class StratagemBattleContext(
    val playerArmies: List<Army>,
    val enemyArmies: List<Army>,
    val playerGenerals: List<General>,
    val enemyGenerals: List<General>,
    val weather: WeatherType = WeatherType.SUNNY,
    val terrain: BattleTerrain = BattleTerrain.PLAIN,
    val time: BattleTime = BattleTime.MORNING,
    val round: Int = 1
)
