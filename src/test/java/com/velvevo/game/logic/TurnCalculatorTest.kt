/*
 * Checks a city's production on a winter turn and the AI turn's handling of an AI city, over a
 * cleared repository. calculateTurnResult returns the resource changes and the next date without
 * storing anything, and applyTurnResultToCity adds those changes to a city copy. processAITurn
 * works on the stored world, so its test reads the city back from the repository afterwards.
 */
package com.velvevo.game.logic

import com.velvevo.game.freshRepository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TurnCalculatorTest {
    private lateinit var repository: GameRepository

    @Before
    fun openWorld() = runBlocking {
        repository = freshRepository()
        // Cleared after opening so that each test seeds only the rows it needs.
        repository.clearAllData()
    }

    /**
     * The template id is stored as the building's name. The production figures in the expected
     * comments follow from these names and levels.
     */
    private suspend fun building(templateId: String, level: Int, cityId: Long) =
        repository.insertBuilding(Building(name = templateId, type = "t", level = level, cityId = cityId))

    @Test
    fun aWinterTurnPaysThePlayerCityItsProductionAndRollsIntoTheNextYear() = runBlocking {
        val lordId = repository.insertLord(Lord(name = "主公", isPlayer = true))
        val governorId = repository.insertGeneral(General(name = "太守", govern = 80, fate = "治国良臣", ownerId = lordId))
        var city = City(cityDataId = 2, name = "炎京", region = "中原", terrain = "平原", ownerId = lordId, factionOwnerId = lordId,
            food = 1000, money = 500, iron = 200, wood = 300, population = 5000, taxRate = 20, governorId = governorId)
        val cityId = repository.insertCity(city)
        val ids = listOf(building("farm_water", 2, cityId), building("market", 1, cityId),
            building("iron_mine", 3, cityId), building("lumber_mill", 1, cityId))
        // The building ids exist only after insertion, so the city is updated afterwards with them
        // joined by commas.
        city = city.copy(id = cityId, buildingIds = ids.joinToString(","))
        repository.updateCity(city)
        // Month 12 of year 1 is set so that this turn rolls over into the next year.
        repository.insertGameState(GameState(turn = 12, year = 1, month = 12, season = Season.WINTER.name, playerLordId = lordId))

        val state = repository.getGameState()!!
        val calculator = TurnCalculator(repository)
        // The expected changes are truncated, not rounded: 618.6 gives 618, 20.9 gives 20 and
        // 12.96 gives 12. Month 12 rolls to month 1 of year 2, and the turn becomes 13.
        val result = calculator.calculateTurnResult(repository.getCityById(cityId)!!, state.turn, state.year, state.month,
            state.seasonEnum, techFoodBonus = 0.1, techMoneyBonus = 0.05, industryIronBonus = 0.1)

        // food: (5000/10 + farm 20*1.3) * (1 + govern 0.08) * tech 1.1 * fate 1.10 * winter 0.9 = 618.6
        // money: (5000*20/100 + market 15) * 1.08 * 1.05 * winter 0.95 = 1093.46
        // iron: mine 10*1.6 * 1.08 * winter 1.1 = 19.0, plus the industry's 10% = 20.9
        // wood: (base 5 + mill 10) * 1.08 * winter 0.8 = 12.96
        assertEquals(TurnResult(foodChange = 618, moneyChange = 1093, ironChange = 20, woodChange = 12,
            newTurn = 13, newYear = 2, newMonth = 1), result)
        // Adds the changes to the seeded values: 1000 + 618, 500 + 1093, 200 + 20 and 300 + 12.
        val after = calculator.applyTurnResultToCity(city, result)
        assertEquals(listOf(1618, 1593, 220, 312), listOf(after.food, after.money, after.iron, after.wood))
    }

    @Test
    fun anAiTurnAddsEachAiCityItsProductionWithoutGovernorAndResetsItsTax() = runBlocking {
        repository.insertLord(Lord(name = "主公", isPlayer = true))
        val aiLordId = repository.insertLord(Lord(name = "敌酋"))
        repository.insertFaction(Faction(name = "敌国", lordId = aiLordId))
        // The governor has govern 100, yet the expected figures carry no governor multiplier, so
        // AI cities get no such bonus.
        val aiCityId = repository.insertCity(City(cityDataId = 1, name = "边城关", region = "中原", terrain = "山地",
            ownerId = aiLordId, factionOwnerId = aiLordId, food = 100, money = 50, population = 2000, taxRate = 30,
            governorId = repository.insertGeneral(General(name = "守将", govern = 100, ownerId = aiLordId))))
        // A granary adds 10 to the food base.
        val granary = building("granary", 1, aiCityId)
        repository.updateCity(repository.getCityById(aiCityId)!!.copy(buildingIds = "$granary"))
        // 400 soldiers: at the recruiting target (70% of 500) already, and no neighbouring city exists to attack.
        repository.insertArmy(Army(type = "light_infantry", count = 400, ownerId = aiLordId, stationCityId = aiCityId))
        // No player lord id is set, so the AI lord's city is handled only by the AI turn.
        repository.insertGameState(GameState(turn = 12, month = 12, season = Season.WINTER.name))

        TurnCalculator(repository).processAITurn()

        // food (2000/10 + granary 10) * winter 0.9 = 189; money 2000*30/100 * 0.95 = 570; wood 5 * 0.8 = 4
        val aiCity = repository.getCityById(aiCityId)!!
        // Production is added to the stored values: 100 + 189 = 289 food and 50 + 570 = 620 money,
        // with no iron and 4 wood. The tax rate goes from 30 to 10.
        assertEquals(listOf(289, 620, 0, 4, 10), listOf(aiCity.food, aiCity.money, aiCity.iron, aiCity.wood, aiCity.taxRate))
    }
}
