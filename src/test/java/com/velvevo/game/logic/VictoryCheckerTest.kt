/*
 * Checks VictoryChecker's victory and failure rules as pure functions on in-memory entities, with
 * no database. A map of player-held cities, one per entry in Constants.ALL_CITIES, gives a base
 * that each case trims to just below or exactly at each threshold. checkAllVictoryConditions
 * returns one result per victory type, in a fixed order, with progress and its maximum.
 * checkFailureConditions reports the first failure that applies and fills its summary figures
 * either way.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test

class VictoryCheckerTest {
    // The whole map, every city held by the player (lord 1), each with 3125 money (32 * 3125 = 100000).
    private val map = Constants.ALL_CITIES.map {
        City(cityDataId = it.id, name = it.name, region = it.region, terrain = it.terrain, ownerId = 1, money = 3125)
    }
    /**
     * The grassland cities set the nomad victory's maximum.
     */
    private val grassland = map.filter { it.terrain == "草原" }
    private val techs = Constants.ALL_TECH_DATA.map { it.id }.toSet()

    /**
     * The total city count, owned count, alliances, vassals, money sum, AI money and the two tech
     * sets all come from the arguments. The grassland figures are the owned grassland count and
     * the map's total.
     */
    private fun check(cities: List<City>, allies: Int, vassals: Int, aiMoney: List<Int>, researched: Set<String>, nomad: Boolean) =
        VictoryChecker.checkAllVictoryConditions(map.size, cities.size, 5, allies, vassals, cities.sumOf { it.money }, aiMoney,
            techs, researched, nomad, cities.count { it.terrain == "草原" }, grassland.size)

    @Test
    fun eachVictoryIsReportedOnlyOnceItsWorldFullyMeetsIt() {
        // One city short gives 31 of 32, and 2 allies plus 1 vassal give 3 of 4. The unknown tech
        // id is not counted. Money progress is 31 * 3226 = 100006, over 100000, yet trade is
        // unmet, and the met case differs only by AI money 20000 instead of 20001. With the nomad
        // flag false the grassland progress is 0.
        val nearly = check(map.drop(1).map { it.copy(money = it.money + 101) }, allies = 2, vassals = 1, aiMoney = listOf(30000, 20001),
            researched = techs.drop(1).toSet() + "unknown_tech", nomad = false)
        assertEquals(List(5) { false }, nearly.map { it.isAchieved })
        assertEquals(listOf(31 to 32, 3 to 4, 100006 to 100000, techs.size - 1 to techs.size, 0 to grassland.size),
            nearly.map { it.progress to it.maxProgress })

        val met = check(map, allies = 2, vassals = 2, aiMoney = listOf(30000, 20000), researched = techs, nomad = true)
        assertEquals(List(5) { true }, met.map { it.isAchieved })
        // Results come in this fixed order whatever their state.
        assertEquals(listOf(VictoryType.UNIFICATION, VictoryType.DIPLOMATIC_SUPREMACY, VictoryType.TRADE_MONOPOLY,
            VictoryType.SCHOLAR_SAINT, VictoryType.NOMAD_CONQUEROR), met.map { it.type })
    }

    @Test
    fun failureIsReportedForDeathLostCitiesStarvationAndLastingUnrestInThatOrder() {
        val lord = Lord(name = "主公", health = 60)
        val starving = listOf(map[0].copy(food = 0, popularity = -5), map[1].copy(food = 0, popularity = -20))
        val broken = listOf(Army(type = "light_infantry", morale = 10), Army(type = "archer", morale = 19))

        // Health 0 is reported first even though there are no cities. The summary carries turn 40,
        // 0 cities and average morale 14.
        assertEquals(FailureResult(true, FailureType.LORD_DEATH, 40, "已死亡", 0, 0, 14, 0),
            VictoryChecker.checkFailureConditions(lord.copy(health = 0), emptyList(), broken, 40))
        // A living lord with no cities is the next failure checked.
        assertEquals(FailureType.NO_CITIES, VictoryChecker.checkFailureConditions(lord, emptyList(), broken, 40).failureType)
        // Integer averages: morale (10 + 19) / 2 = 14, popularity (-5 - 20) / 2 = -12.
        assertEquals(FailureResult(true, FailureType.NO_RESOURCES_AND_LOW_MORALE, 40, "存活", 2, 0, 14, -12),
            VictoryChecker.checkFailureConditions(lord, starving, broken, 40, lowPopularityTurns = 3))

        // One army at morale 20 holds the line; then only three turns of unrest in every city end the game.
        val holding = broken.take(1) + broken[1].copy(morale = 20)
        // Average morale is (10 + 20) / 2 = 15, so the starvation and morale failure no longer
        // applies. Three turns of low popularity then end the game.
        assertEquals(FailureType.ALL_LOW_POPULARITY,
            VictoryChecker.checkFailureConditions(lord, starving, holding, 40, lowPopularityTurns = 3).failureType)
        // Two turns of unrest are not enough, so nothing fails, but the summary still reports 2
        // cities, morale 15 and popularity -12.
        assertEquals(FailureResult(false, null, 40, "存活", 2, 0, 15, -12),
            VictoryChecker.checkFailureConditions(lord, starving, holding, 40, lowPopularityTurns = 2))
    }
}
