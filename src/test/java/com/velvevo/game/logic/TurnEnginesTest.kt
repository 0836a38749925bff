package com.velvevo.game.logic

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainRule
import com.velvevo.game.MainActivity
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.startGame
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.PolicyType
import com.velvevo.game.utils.Stratagem
import com.velvevo.game.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The game's own repository (the ViewModel's), for seeding and reading the world. */
private fun <T> MainRule.db(block: suspend GameRepository.() -> T): T = runBlocking { viewModel().repository.block() }

/** Waits while running what the ViewModel's coroutines posted to the main looper. */
private fun MainRule.waitFor(timeoutMillis: Long = 30_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { ShadowLooper.idleMainLooper(); condition() }

/** Ends the turn as the end-turn button does and waits until it is processed. */
private fun MainRule.endTurn() {
    val vm = viewModel()
    val before = vm.gameState.value!!.turn
    runOnUiThread { vm.nextTurn() }
    waitFor(60_000) { !vm.isProcessingTurn.value && vm.gameState.value!!.turn > before }
}

/** The engines the turn and a load start, through the ViewModel MainActivity creates. */
@RunWith(RobolectricTestRunner::class)
class TurnEnginesTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aLoadedSeededWorldRunsEachJoinedEngineInTheTurn() {
        rule.startGame()
        val vm = rule.viewModel()
        val lord = vm.playerLord.value!!
        // generals created with the game get their initial skills: force 80 or more gives 猛攻
        val strong = rule.db { getAllGenerals() }.filter { it.force >= 80 }
        assertTrue(strong.isNotEmpty() && strong.all { it.hasSkill("meng_gong") })

        val player = rule.db { getAllFactions() }.single { it.isPlayer }
        val vassal = rule.db { getAIFactions() }.first()
        val vassalCity = rule.db { getCitiesByFactionOwner(vassal.lordId) }.first()
        val target = rule.db { getAllCities() }.first { it.factionOwnerId != vassal.lordId && it.factionOwnerId != lord.id }
        val army = vm.playerArmies.value.first()
        val seeded = rule.db {
            // a vassal owing 300 food since turn 0 (due every 12th turn), an AI army on the march and one at its target,
            // a tired army of the player's, an enacted policy, a proxy war and a merchant chain at its first stage
            updateFaction(getFactionById(vassal.id)!!.becomeVassal(player.id, 300, Faction.TRIBUTE_TYPE_FOOD, 0))
            updateCity(vassalCity.copy(food = 5000))
            val marching = insertArmy(Army(name = "敌军", type = "light_infantry", count = 300, attack = 10, ownerId = vassal.lordId,
                stationCityId = vassalCity.id).copyWithMovement(target.id, 30f))
            val arriving = insertArmy(Army(name = "敌前锋", type = "light_infantry", count = 300, attack = 10, ownerId = vassal.lordId,
                stationCityId = vassalCity.id).copyWithMovement(target.id, 30f).copy(moveProgress = 90))
            updateArmy(army.copy(fatigue = 30))
            insertPolicy(Policy(policyDataId = "land_equal", name = "均田制", type = PolicyType.LAND, description = "", effects = "",
                enactedTurn = 1, ownerId = lord.id))
            insertProxyWar(ProxyWar(targetFactionId = vassal.id, targetFactionName = vassal.name, supporterFactionId = lord.id,
                puppetLeaderName = "刘表", startTurn = 1, estimatedEndTurn = 21))
            updateGameState(getLatestGameState()!!.copy(turn = 11).setEventChainState(EventChainIds.MERCHANT_MONOPOLY, 1))
            listOf(marching, arriving)
        }
        val agesBefore = rule.db { getAllGenerals() }.associate { it.id to it.age }

        // loading the save brings back its policies, proxy wars and goals
        rule.runOnUiThread { vm.continueGame() }
        rule.waitFor {
            vm.gameState.value?.turn == 11 && vm.enactedPolicies.value.isNotEmpty() && vm.activeProxyWars.value.isNotEmpty() &&
                vm.goalSystemState.value.activeGoals.isNotEmpty() && vm.allFactions.value.isNotEmpty()
        }
        assertEquals(listOf("均田制"), vm.enactedPolicies.value.map { it.name })

        rule.endTurn()
        // the chain's pending event is queued at the turn's start and shown from the queue
        rule.waitFor { vm.currentRandomEvent.value != null }
        assertEquals("merchant_monopoly_01", vm.currentRandomEvent.value!!.id)
        assertEquals(12, vm.gameState.value!!.turn)

        rule.db {
            // turn 12 completes a year: every lord and general is a year older
            assertEquals(lord.age + 1, getLordById(lord.id)!!.age)
            getAllGenerals().filter { it.id in agesBefore && !it.isDead() }.forEach { assertEquals(agesBefore[it.id]!! + 1, it.age) }
            // the AI army marched 30% (once, by the AI turn); the one at 90% reached its target and fought there
            assertEquals(30, getArmyById(seeded[0])!!.moveProgress)
            val arrived = getArmyById(seeded[1])
            assertTrue(arrived == null || arrived.status == "BATTLING" && arrived.stationCityId == target.id)
            // the vassal paid its tribute, the player's resting army recovered 5 fatigue
            assertEquals(12, getFactionById(vassal.id)!!.lastTributeTurn)
            assertEquals(0, getFactionById(vassal.id)!!.consecutiveRefusedTributes)
            assertEquals(25, getArmyById(army.id)!!.fatigue)
        }

        // answering the chain event moves the chain to its next stage and counts as an event met
        rule.runOnUiThread { vm.handleEventOption(0) }
        rule.waitFor { vm.currentRandomEvent.value == null && vm.gameState.value!!.eventsQueueList.isNotEmpty() }
        assertEquals(listOf("merchant_monopoly_02"), vm.gameState.value!!.eventsQueueList)
        assertEquals(mapOf(EventChainIds.MERCHANT_MONOPOLY to 2), vm.gameState.value!!.eventChainStateMap)
        assertEquals(1, vm.achievementManager.getAchievementProgress("special_event_master"))

        // the lord, past his years and without his doctor, dies in the next turn's health pass: his adult heir rules on
        rule.db {
            getAllGenerals().filter { it.ownerId == lord.id && it.retainerType == General.RETAINER_TYPE_DOCTOR }.forEach { updateGeneral(it.copy(ownerId = 0)) }
            val heirId = insertChild(Child(name = "刘禅", fatherId = lord.id, age = 18, ageMonths = 216, isHeir = true))
            updateLord(getLordById(lord.id)!!.copy(health = 1, age = 80, maxAge = 70, childrenIds = "$heirId"))
        }
        rule.endTurn()
        val heir = vm.playerLord.value!!
        assertEquals("刘禅", heir.name)
        assertEquals(heir.id, vm.gameState.value!!.playerLordId)
        assertTrue(vm.playerCities.value.isNotEmpty() && vm.playerCities.value.all { it.ownerId == heir.id })
        assertTrue(vm.achievementManager.isAchievementCompleted("family_succession"))
        rule.db {
            assertEquals(heir.id, getPlayerLord()!!.id)
            assertEquals(listOf(true, false), getLordById(lord.id)!!.let { listOf(it.isDead, it.isPlayer) })
            assertEquals(heir.id, getLatestGameState()!!.playerLordId)
        }
    }
}

/** The arrival battle uses the formation and stratagem picked in battle preparation (own class: own JVM, own database). */
@RunWith(RobolectricTestRunner::class)
class TurnEnginesBattleTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun theArrivalBattleFollowsTheFormationAndStratagemPicked() {
        rule.startGame()
        val vm = rule.viewModel()
        val lord = vm.playerLord.value!!
        // 石猛 (strategy 58) leads the army: 鼓舞 needs 50 and succeeds at 0.75 + 0.08
        val shiMeng = vm.playerGenerals.value.single { it.name == "石猛" }
        val army = vm.playerArmies.value.first().copy(generalId = shiMeng.id)
        val target = rule.db { getAllCities() }.first { it.factionOwnerId != lord.id }

        fun fight(formation: Formation, stratagem: Stratagem?): BattleState {
            rule.runOnUiThread { vm.cancelBattle(); vm.selectFormation(formation); vm.selectStratagem(stratagem) }
            rule.db { updateArmy(army.copyWithMovement(target.id, 10f).copy(moveProgress = 95)) }
            rule.endTurn()
            rule.waitFor { vm.battleState.value != null }
            return vm.battleState.value!!
        }

        val fishScale = fight(Formation.FISH_SCALE, null)
        val circle = fight(Formation.CIRCLE, null)
        // the formation multiplies the side's power: 圆阵 +10% against 鱼鳞阵 +5% for infantry
        assertEquals(Formation.CIRCLE, circle.selectedFormation)
        assertEquals(1.10 / 1.05, circle.playerTotalPower / fishScale.playerTotalPower, 1e-9)

        var tries = 0
        var inspired: BattleState
        do {
            inspired = fight(Formation.FISH_SCALE, Stratagem.INSPIRE)
            // a failed stratagem changes nothing
            if (inspired.stratagemSuccess == false) assertEquals(fishScale.playerTotalPower, inspired.playerTotalPower, 1e-6)
        } while (inspired.stratagemSuccess != true && ++tries < 20)
        assertEquals(true, inspired.stratagemSuccess)
        assertTrue(inspired.battleReports.any { it.startsWith("【鼓舞】成功") })
        // 鼓舞 raises the army's morale by 15 (to at most 100); morale adds morale/200 to attack and defense
        val morale = fishScale.playerArmies.single().morale
        val raised = minOf(100, morale + 15)
        assertEquals(raised, inspired.playerArmies.single().morale)
        assertEquals((1 + raised / 200.0) / (1 + morale / 200.0), inspired.playerTotalPower / fishScale.playerTotalPower, 1e-9)
    }
}
