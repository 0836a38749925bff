package com.velvevo.game.logic

import com.velvevo.game.freshRepository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildingManagerTest {

    @Test
    fun buildingUpgradingAndDemolishingChargeAndRefundAsTheTemplatesSay() = runBlocking {
        val repository = freshRepository()
        repository.clearAllData()
        val cityId = repository.insertCity(City(cityDataId = 2, name = "炎京", region = "中原", terrain = "平原", ownerId = 1,
            food = 0, money = 1000, iron = 0, wood = 300))
        val manager = BuildingManager(repository)
        suspend fun city() = repository.getCityById(cityId)!!
        fun resources(c: City) = listOf(c.food, c.money, c.iron, c.wood)

        // Only templates without a tech requirement are offered; iron_age adds the clinic and the recruit hall.
        val free = listOf("farm_water", "market", "iron_mine", "lumber_mill", "armory", "wall", "granary", "academy")
        assertEquals(free, manager.getAvailableBuildings(city()).map { it.id })
        assertEquals(free + listOf("clinic", "recruit_hall"), manager.getAvailableBuildings(city(), listOf("iron_age")).map { it.id })

        // iron_mine costs 200 money and 50 iron: refused for the iron, nothing charged or built.
        assertEquals(BuildingResult.Error("铁矿不足，需要 50"), manager.buildBuilding(city(), "iron_mine"))
        assertEquals(listOf(0, 1000, 0, 300), resources(city()))

        // market: 150 money, 50 wood.
        assertEquals(BuildingResult.Success("建造 集市 成功"), manager.buildBuilding(city(), "market"))
        var market = repository.getBuildingsByCity(cityId).single()
        assertEquals(listOf(0, 850, 0, 250), resources(city()))
        assertEquals("${market.id}", city().buildingIds)
        assertEquals(listOf("market", "1", "钱币+15/回合"), listOf(market.name, "${market.level}", market.effect))
        assertEquals(false, manager.getAvailableBuildings(city()).any { it.id == "market" })

        // Level 2 costs 225 money + 75 wood, level 3 costs 338 money + 113 wood (the template's upgrade table).
        manager.upgradeBuilding(city(), market)
        market = repository.getBuildingsByCity(cityId).single()
        assertEquals(listOf(0, 625, 0, 175), resources(city()))
        assertEquals(BuildingResult.Success("集市 升级至 3 级"), manager.upgradeBuilding(city(), market))
        market = repository.getBuildingsByCity(cityId).single()
        assertEquals(listOf(0, 287, 0, 62), resources(city()))
        assertEquals(listOf(3, "钱币+45/回合"), listOf(market.level, market.effect))

        // Level 4 needs 507 money: refused, nothing charged.
        assertEquals(BuildingResult.Error("钱币不足，需要 507"), manager.upgradeBuilding(city(), market))
        assertEquals(listOf(0, 287, 0, 62), resources(city()))

        // Demolishing refunds 30% of the money and 70% of the wood spent on build + both upgrades:
        // money (150+225+338)*0.3 = 213, wood (50+75+113)*0.7 = 166.
        assertEquals(BuildingResult.Success("拆除 集市 成功，返还: 213 钱币, 166 木材"), manager.demolishBuilding(city(), market))
        assertEquals(listOf(0, 500, 0, 228), resources(city()))
        assertEquals("", city().buildingIds)
        assertNull(repository.getBuildingById(market.id))
    }
}
