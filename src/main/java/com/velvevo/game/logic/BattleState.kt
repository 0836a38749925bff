/*
 * Holds an immutable snapshot of one battle between two cities: armies, generals, chosen formation
 * and stratagem, round counters, morale, weather and report logs. Every change returns a new copy
 * through the data class copy, so callers must keep the returned value. The report helpers append
 * text and trim the log to a fixed cap, keeping the newest entries.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.BattleCommand
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.Stratagem
import com.velvevo.game.utils.WeatherType

/**
 * 战斗状态类
 */
data class BattleState(
    val sourceCity: City,
    val targetCity: City,
    val playerArmies: List<Army>,
    val enemyArmies: List<Army>,
    val playerGenerals: Map<Long, General>,
    val enemyGeneral: General?,
    val selectedFormation: Formation? = null,
    val selectedStratagem: Stratagem? = null,
    val stratagemSuccess: Boolean? = null,
    val currentRound: Int = 0,
    val maxRounds: Int = 5,
    val battlePhase: BattlePhase = BattlePhase.DEPLOYMENT,
    val battleReports: List<String> = emptyList(),
    val playerTotalPower: Double = 0.0,
    val enemyTotalPower: Double = 0.0,
    val restrainReports: List<String> = emptyList(),
    val avgRestrainCoefficient: Double = 1.0,
    val weather: WeatherType = WeatherType.random(),
    val weatherSeed: Long = System.currentTimeMillis(), // 天气种子
    val isDuelInitiated: Boolean = false,
    val duelResult: DuelResult? = null,
    val playerMorale: Int = 100,
    val enemyMorale: Int = 100,
    val playerInitialCount: Int = 0,
    val enemyInitialCount: Int = 0,
    val lastCommand: BattleCommand? = null,
    val decisiveChoice: DecisiveChoice? = null,
    val isBattleEnded: Boolean = false
) {
    companion object {
        /**
         * Upper bound on battleReports kept by both add methods; restrainReports is not trimmed by
         * them.
         */
        const val MAX_BATTLE_REPORTS = 50
    }
    
    fun addBattleReport(report: String): BattleState {
        val newReports = battleReports + report
        // With 50 reports stored and one added, the size is 51 and exceeds the cap, so takeLast
        // drops the oldest entry.
        val limitedReports = if (newReports.size > MAX_BATTLE_REPORTS) {
            newReports.takeLast(MAX_BATTLE_REPORTS)
        } else {
            newReports
        }
        return copy(battleReports = limitedReports)
    }
    
    fun addBattleReports(reports: List<String>): BattleState {
        val newReports = battleReports + reports
        // A batch larger than the cap on its own still keeps only its last 50 entries; an empty
        // list returns an unchanged copy.
        val limitedReports = if (newReports.size > MAX_BATTLE_REPORTS) {
            newReports.takeLast(MAX_BATTLE_REPORTS)
        } else {
            newReports
        }
        return copy(battleReports = limitedReports)
    }
}
