package com.velvevo.game.logic

import com.velvevo.game.freshRepository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoalManagerTest {

    @Test
    fun goalsAppearByTurnAndCapProgressFromTheWorldAndARewardPaysTheFirstCityAndTheLord() = runBlocking {
        val repository = freshRepository()
        repository.clearAllData()
        val lordId = repository.insertLord(Lord(name = "主公", prestige = 10, isPlayer = true))
        repository.insertCity(City(cityDataId = 2, name = "炎京", region = "中原", terrain = "平原", ownerId = lordId,
            food = 1250, money = 300, popularity = 55))
        repository.insertCity(City(cityDataId = 5, name = "江陵郡", region = "中原", terrain = "河流", ownerId = lordId,
            money = 250, popularity = 44))
        repository.insertArmy(Army(type = "light_infantry", count = 300, ownerId = lordId))
        val lord = repository.getLordById(lordId)!!
        val cities = repository.getCitiesByOwner(lordId)
        val armies = repository.getArmiesByOwner(lordId)
        val manager = GoalManager(repository)

        // Turn 3 offers the templates due by turn 3 whose value is still under 1.2x the target;
        // "粮草先行" (food 1000) is left out because the cities already hold 1250. Each path takes
        // one short goal, so general_short_1 (unification) and general_short_3 (trade) wait.
        val turn3 = GameState(turn = 3)
        val goals = manager.generateGoals(turn3, cities, lord, emptyList(), armies, emptyList())
        assertEquals(listOf("unification_short_2", "diplomatic_short_1", "trade_short_1"), goals.map { it.id })

        // Money 300 + 250 completes "积累财富" (500, stored capped).
        val updated = manager.updateAllGoals(goals, turn3, cities, lord, emptyList(), armies).associateBy { it.id }
        assertEquals(listOf(300, false), updated.getValue("unification_short_2").let { listOf(it.currentValue, it.isCompleted) })
        assertEquals(listOf(500, true), updated.getValue("trade_short_1").let { listOf(it.currentValue, it.isCompleted) })

        // On turn 4 a path that already has a short goal gets no second one.
        val more = manager.generateGoals(GameState(turn = 4), cities, lord, emptyList(), armies, updated.values.toList())
        assertEquals(listOf("scholar_short_2", "puppet_short_2", "nomad_short_2"), more.map { it.id })

        // "积累财富" pays 100 money to the first city and 5 prestige to the lord, and both are stored.
        val result = manager.applyReward(updated.getValue("trade_short_1"), cities, lord)
        assertEquals("已领取奖励：钱币+100 声望+5", result.message)
        assertEquals(400, repository.getCityById(cities[0].id)!!.money)
        assertEquals(250, repository.getCityById(cities[1].id)!!.money)
        assertEquals(15, repository.getLordById(lordId)!!.prestige)
    }
}
