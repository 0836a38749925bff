package com.velvevo.game.logic

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.dropGameDatabase
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.FamilyTraits
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameViewModelTest {
    private lateinit var vm: GameViewModel
    private val repository get() = vm.repository

    /** Runs the main looper (viewModelScope) until the condition holds; repository work runs on IO threads. */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not reached" }
            Thread.sleep(5)
        }
    }

    @Before
    fun startGameInYanjing() {
        dropGameDatabase()
        vm = GameViewModel(ApplicationProvider.getApplicationContext<Application>())
        waitUntil { !vm.isLoading.value }
        // 炎京 (city 2) is also an initial city of the AI faction 河东郡: the player's pick wins.
        vm.createNewGame("刘备", OriginType.NOBLE, listOf(FamilyTraits.TRAIT_NOBLE_LINEAGE), 2, false)
        waitUntil { vm.hasExistingGame.value && !vm.isLoading.value && vm.gameState.value != null }
    }

    @Test
    fun aNewGameGivesTheLordHisOriginTheCapitalItsFixedStocksAndEveryAiFactionItsLordCitiesAndGenerals() = runBlocking {
        val lord = repository.getPlayerLord()!!
        // base 55/45/50/40, NOBLE govern +5, prestige = origin 0 + trait 20
        assertEquals(listOf("刘备", 55, 45, 55, 40, 20, 25, "NOBLE"),
            listOf(lord.name, lord.force, lord.strategy, lord.govern, lord.charm, lord.prestige, lord.age, lord.origin))
        assertEquals(lord, vm.playerLord.value)

        val cities = repository.getAllCities()
        assertEquals(Constants.ALL_CITIES.size, cities.size)
        val capital = cities.single { it.cityDataId == 2 }
        // fixed capital stocks; money = origin moneyBonus 0 + 500, noble support = 10 + 40
        assertEquals(listOf(lord.id, lord.id), listOf(capital.ownerId, capital.factionOwnerId))
        assertEquals(listOf(1000, 500, 200, 300, 4200, 50, 50), listOf(capital.food, capital.money, capital.iron, capital.wood,
            capital.population, capital.popularity, capital.nobleSupport))
        assertEquals(listOf(capital), vm.playerCities.value)

        val aiLords = repository.getAILords()
        assertEquals(Constants.AI_FACTION_DATA.map { it.leaderName }.sorted(), aiLords.map { it.name }.sorted())
        assertTrue(aiLords.all { it.force in 60..70 && it.strategy in 55..65 && it.prestige in 30..50 && it.age in 30..50 })
        val lordOf = Constants.AI_FACTION_DATA.associate { f -> f.name to aiLords.single { it.name == f.leaderName } }
        // 河东郡 keeps its other city 4 (粮草 25, 钱币 20, no iron/wood bonus → defaults 100/150);
        // 边城关 (city 1) belongs to no faction (铁矿 15 → 75, 木材 10 → 50, food/money defaults 500/300).
        val hedong = cities.single { it.cityDataId == 4 }
        assertEquals(lordOf.getValue("河东郡").id, hedong.ownerId)
        assertEquals(listOf(250, 200, 100, 150), listOf(hedong.food, hedong.money, hedong.iron, hedong.wood))
        val border = cities.single { it.cityDataId == 1 }
        assertEquals(0L, border.ownerId)
        assertEquals(listOf(500, 300, 75, 50), listOf(border.food, border.money, border.iron, border.wood))

        assertEquals(listOf("石猛", "苏文"), repository.getGeneralsByOwner(lord.id).map { it.name }.sorted())
        assertEquals(listOf("苏晚" to "医师"), repository.getRetainersByOwner(lord.id).map { it.name to it.retainerType })
        val armies = repository.getArmiesByOwner(lord.id)
        assertEquals(listOf(100 to 80, 100 to 80), armies.map { it.count to it.morale })
        assertTrue(armies.all { it.stationCityId == capital.id })

        Constants.AI_FACTION_DATA.forEach { f ->
            val owned = repository.getGeneralsByOwner(lordOf.getValue(f.name).id) + repository.getRetainersByOwner(lordOf.getValue(f.name).id)
            assertEquals(f.name, Constants.AI_GENERALS.getValue(f.name).map { it.name }.sorted(), owned.map { it.name }.sorted())
        }
        val generals = repository.getAllGenerals()
        assertEquals(generals.single { it.name == "拔都" }.id.toString(), generals.single { it.name == "岳霆" }.enemies)

        val factions = repository.getAllFactions()
        assertEquals(Constants.AI_FACTION_DATA.size + 1, factions.size)
        val playerFaction = factions.single { it.isPlayer }
        assertEquals(Triple("刘备势力", lord.id, capital.id), Triple(playerFaction.name, playerFaction.lordId, playerFaction.capitalCityId))

        val state = repository.getLatestGameState()!!
        assertEquals(lord.id, state.playerLordId)
        assertEquals(listOf(1, 1, 1, 8), listOf(state.turn, state.year, state.month, state.tutorialProgress))
        assertTrue(state.tutorialCompleted)
        assertEquals(1, vm.gameState.value!!.turn)
    }

    @Test
    fun nextTurnPaysTheCapitalItsProductionLessTheArmiesFoodAndAdvancesTheDate() = runBlocking {
        val capital = vm.playerCities.value.first()
        val state = vm.gameState.value!!
        val production = TurnCalculator(repository).calculateTurnResult(capital, state.turn, state.year, state.month, state.seasonEnum)
        // two armies of 100: ceil(200 * 0.1) food
        val armyFood = 20

        vm.nextTurn()
        waitUntil { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }

        val after = repository.getCityById(capital.id)!!
        assertEquals(listOf(capital.food + production.foodChange - armyFood, capital.money + production.moneyChange,
            capital.iron + production.ironChange, capital.wood + production.woodChange),
            listOf(after.food, after.money, after.iron, after.wood))
        assertEquals(after, vm.playerCities.value.single())
        assertEquals(production.foodChange - armyFood, vm.turnResult.value!!.foodChange)
        val saved = repository.getGameStateById(state.id)!!
        assertEquals(listOf(2, 1, 2, "SPRING"), listOf(saved.turn, saved.year, saved.month, saved.season))
    }

    @Test
    fun aManualSaveBringsBackItsTurnAfterTheGameHasMovedOn() = runBlocking {
        vm.saveGame("开局", false)
        waitUntil { vm.saveFiles.value.isNotEmpty() }
        val save = vm.saveFiles.value.single()
        assertEquals(listOf("开局", 1, 1, 1, "刘备"), listOf(save.name, save.turn, save.year, save.month, save.playerName))

        vm.nextTurn()
        waitUntil { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }

        vm.loadGame(save)
        waitUntil { vm.saveMessage.value == "读档成功：开局" && !vm.isLoading.value }
        val loaded = vm.gameState.value!!
        assertEquals(listOf(1, 1, 1), listOf(loaded.turn, loaded.year, loaded.month))
        assertEquals(repository.getPlayerLord(), vm.playerLord.value)
    }
}
