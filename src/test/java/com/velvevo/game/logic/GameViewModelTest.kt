/*
 * Drives GameViewModel end to end under Robolectric against a freshly dropped database. Each test
 * starts a new noble game in city 2, then changes rows through the view model's repository,
 * reloads or advances a turn, and checks both the stored rows and the view model's state flows.
 * Work launched in viewModelScope resumes only when the main looper is idled, so every action is
 * followed by waitUntil, which idles the looper and polls until the condition holds. Rows written
 * straight to the repository reach the flows only after a reload, which is what seedAndReload and
 * the explicit continueGame calls provide.
 */
package com.velvevo.game.logic

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.ArmyStatus
import com.velvevo.game.dropGameDatabase
import com.velvevo.game.ui.screen.marriageCandidates
import com.velvevo.game.utils.BattleCommand
import com.velvevo.game.utils.DiplomaticProvocationType
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.FamilyTraits
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Every test runs after startGameInYanjing, so each begins at turn 1 with the lord, capital and
 * armies that the first test pins down.
 */
@RunWith(RobolectricTestRunner::class)
class GameViewModelTest {
    private lateinit var vm: GameViewModel
    /**
     * A getter rather than a stored value, so it always reads the repository of the current test's
     * view model.
     */
    private val repository get() = vm.repository

    /** Runs the main looper (viewModelScope) until the condition holds; repository work runs on IO threads. */
    private fun waitUntil(condition: () -> Boolean) {
        // The one-minute wall-clock limit turns a condition that never holds into a failed check
        // rather than a hung test.
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            // Idling runs every task posted to the main looper, which is where viewModelScope
            // coroutines continue after their IO work completes.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not reached" }
            // The short sleep lets IO threads finish repository work whose results the next idle
            // then delivers to the flows.
            Thread.sleep(5)
        }
    }

    @Before
    fun startGameInYanjing() {
        // The database file is dropped before the view model is built, so its first load starts
        // from an empty store.
        dropGameDatabase()
        vm = GameViewModel(ApplicationProvider.getApplicationContext<Application>())
        // The initial load is waited out before the new game is created, so isLoading in the next
        // wait reflects only the new game's work.
        waitUntil { !vm.isLoading.value }
        // 炎京 (city 2) is also an initial city of the AI faction 河东郡: the player's pick wins.
        vm.createNewGame("刘备", OriginType.NOBLE, listOf(FamilyTraits.TRAIT_NOBLE_LINEAGE), 2, false)
        // All three conditions are needed: hasExistingGame and gameState are set by the new game,
        // and isLoading false marks its load as finished.
        waitUntil { vm.hasExistingGame.value && !vm.isLoading.value && vm.gameState.value != null }
    }

    @Test
    fun aNewGameGivesTheLordHisOriginTheCapitalItsFixedStocksAndEveryAiFactionItsLordCitiesAndGenerals() = runBlocking {
        val lord = repository.getPlayerLord()!!
        // base 55/45/50/40, NOBLE govern +5, prestige = origin 0 + trait 20
        assertEquals(listOf("刘备", 55, 45, 55, 40, 20, 25, "NOBLE"),
            listOf(lord.name, lord.force, lord.strategy, lord.govern, lord.charm, lord.prestige, lord.age, lord.origin))
        // The flow holds a row equal to the stored lord, which shows the flows were refreshed
        // after creation.
        assertEquals(lord, vm.playerLord.value)

        val cities = repository.getAllCities()
        // Every catalogue city gets a row, whether or not it has an owner.
        assertEquals(Constants.ALL_CITIES.size, cities.size)
        val capital = cities.single { it.cityDataId == 2 }
        // fixed capital stocks; money = origin moneyBonus 0 + 500, noble support = 10 + 40
        assertEquals(listOf(lord.id, lord.id), listOf(capital.ownerId, capital.factionOwnerId))
        assertEquals(listOf(1000, 500, 200, 300, 4200, 50, 50), listOf(capital.food, capital.money, capital.iron, capital.wood,
            capital.population, capital.popularity, capital.nobleSupport))
        // Only the capital belongs to the player, so the city flow lists exactly that one row.
        assertEquals(listOf(capital), vm.playerCities.value)

        val aiLords = repository.getAILords()
        // Both name lists are sorted, so the comparison ignores the order in which the AI lords
        // were inserted.
        assertEquals(Constants.AI_FACTION_DATA.map { it.leaderName }.sorted(), aiLords.map { it.name }.sorted())
        // AI lord attributes are rolled, so only their ranges are checked.
        assertTrue(aiLords.all { it.force in 60..70 && it.strategy in 55..65 && it.prestige in 30..50 && it.age in 30..50 })
        // Pairs each faction name with its lord by leaderName; single fails if no lord or more
        // than one lord has that name.
        val lordOf = Constants.AI_FACTION_DATA.associate { f -> f.name to aiLords.single { it.name == f.leaderName } }
        // 河东郡 keeps its other city 4 (粮草 25, 钱币 20, no iron/wood bonus → defaults 100/150);
        // 边城关 (city 1) belongs to no faction (铁矿 15 → 75, 木材 10 → 50, food/money defaults 500/300).
        val hedong = cities.single { it.cityDataId == 4 }
        assertEquals(lordOf.getValue("河东郡").id, hedong.ownerId)
        assertEquals(listOf(250, 200, 100, 150), listOf(hedong.food, hedong.money, hedong.iron, hedong.wood))
        val border = cities.single { it.cityDataId == 1 }
        // An ownerId of 0 marks a city that belongs to no lord.
        assertEquals(0L, border.ownerId)
        assertEquals(listOf(500, 300, 75, 50), listOf(border.food, border.money, border.iron, border.wood))

        assertEquals(listOf("石猛", "苏文"), repository.getGeneralsByOwner(lord.id).map { it.name }.sorted())
        // Retainers are read separately from generals; the player starts with exactly one, checked
        // by name and retainerType.
        assertEquals(listOf("苏晚" to "医师"), repository.getRetainersByOwner(lord.id).map { it.name to it.retainerType })
        val armies = repository.getArmiesByOwner(lord.id)
        // Each army is checked as a count and morale pair.
        assertEquals(listOf(100 to 80, 100 to 80), armies.map { it.count to it.morale })
        // Both starting armies are stationed in the chosen capital.
        assertTrue(armies.all { it.stationCityId == capital.id })

        Constants.AI_FACTION_DATA.forEach { f ->
            val owned = repository.getGeneralsByOwner(lordOf.getValue(f.name).id) + repository.getRetainersByOwner(lordOf.getValue(f.name).id)
            // For every AI faction, its generals and retainers together must match the catalogue
            // roster; the faction name is the assertion message, so a failure names the faction.
            assertEquals(f.name, Constants.AI_GENERALS.getValue(f.name).map { it.name }.sorted(), owned.map { it.name }.sorted())
        }
        val generals = repository.getAllGenerals()
        // enemies is stored as a string of general ids; here it holds exactly one id, that of 拔都.
        assertEquals(generals.single { it.name == "拔都" }.id.toString(), generals.single { it.name == "岳霆" }.enemies)

        val factions = repository.getAllFactions()
        // One faction per AI catalogue entry plus one for the player.
        assertEquals(Constants.AI_FACTION_DATA.size + 1, factions.size)
        val playerFaction = factions.single { it.isPlayer }
        assertEquals(Triple("刘备势力", lord.id, capital.id), Triple(playerFaction.name, playerFaction.lordId, playerFaction.capitalCityId))

        val state = repository.getLatestGameState()!!
        assertEquals(lord.id, state.playerLordId)
        // The date starts at turn 1, year 1, month 1, and this start also stores tutorialProgress
        // 8 with the tutorial marked complete.
        assertEquals(listOf(1, 1, 1, 8), listOf(state.turn, state.year, state.month, state.tutorialProgress))
        assertTrue(state.tutorialCompleted)
        assertEquals(1, vm.gameState.value!!.turn)
    }

    @Test
    fun nextTurnPaysTheCapitalItsProductionLessTheArmiesFoodAndAdvancesTheDate() = runBlocking {
        val capital = vm.playerCities.value.first()
        val state = vm.gameState.value!!
        // Production is computed with the same TurnCalculator before the turn runs, so the test
        // checks how nextTurn applies it, not the production formula.
        val production = TurnCalculator(repository).calculateTurnResult(capital, state.turn, state.year, state.month, state.seasonEnum)
        // two armies of 100: ceil(200 * 0.1) food
        val armyFood = 20

        vm.nextTurn()
        // Waiting for turn 2 and for isProcessingTurn to drop ensures that the whole turn, city
        // writes included, has finished.
        waitUntil { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }

        val after = repository.getCityById(capital.id)!!
        // Only food pays the army upkeep; money, iron and wood grow by exactly their production.
        assertEquals(listOf(capital.food + production.foodChange - armyFood, capital.money + production.moneyChange,
            capital.iron + production.ironChange, capital.wood + production.woodChange),
            listOf(after.food, after.money, after.iron, after.wood))
        assertEquals(after, vm.playerCities.value.single())
        // turnResult reports food net of upkeep: with production of 50 food it would show 30.
        assertEquals(production.foodChange - armyFood, vm.turnResult.value!!.foodChange)
        val saved = repository.getGameStateById(state.id)!!
        // The month moves from 1 to 2 within year 1.
        assertEquals(listOf(2, 1, 2, "SPRING"), listOf(saved.turn, saved.year, saved.month, saved.season))
    }

    @Test
    fun aManualSaveBringsBackItsTurnAfterTheGameHasMovedOn() = runBlocking {
        vm.saveGame("开局", false)
        waitUntil { vm.saveFiles.value.isNotEmpty() }
        val save = vm.saveFiles.value.single()
        // The save entry records the turn, the date and the lord's name as they were when it was
        // made.
        assertEquals(listOf("开局", 1, 1, 1, "刘备"), listOf(save.name, save.turn, save.year, save.month, save.playerName))

        vm.nextTurn()
        waitUntil { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }

        vm.loadGame(save)
        // The success message carries the save's name, and isLoading false marks the end of the
        // reload.
        waitUntil { vm.saveMessage.value == "读档成功：开局" && !vm.isLoading.value }
        val loaded = vm.gameState.value!!
        assertEquals(listOf(1, 1, 1), listOf(loaded.turn, loaded.year, loaded.month))
        assertEquals(repository.getPlayerLord(), vm.playerLord.value)

        // playing on from the loaded save leaves the save as it was
        vm.nextTurn()
        waitUntil { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }
        // The save's own GameState row still reads turn 1 after the loaded game has advanced, so
        // playing on does not change the save.
        assertEquals(1, repository.getGameStateById(save.gameStateId)!!.turn)
        // the manual save also made a backup, which can be restored
        assertTrue(vm.restoreFromSelectedBackup(vm.getAvailableBackups().first()))
    }

    @Test
    fun enactingAPolicyKeepsItsCostWhenTheEffectsAreAppliedAndChangesTheStocksByTheirShare() = runBlocking {
        // 府兵制 needs prestige 100 and turn 10 and costs prestige 40 and money 400; with noble
        // support 80 and popularity 60 no opposition can arise. Its food effect is -5%.
        val capital = vm.playerCities.value.single()
        // These writes bypass the view model; continueGame then reloads them, and the wait on
        // prestige 200 confirms the reload.
        repository.updateCity(capital.copy(money = 1000, food = 1000, nobleSupport = 80, popularity = 60))
        repository.updateLord(repository.getPlayerLord()!!.copy(prestige = 200))
        repository.updateGameState(repository.getLatestGameState()!!.copy(turn = 10))
        vm.continueGame()
        waitUntil { vm.playerLord.value?.prestige == 200 && !vm.isLoading.value }

        vm.enactPolicy("fubing")
        waitUntil { vm.policyMessage.value != null }
        assertEquals("成功推行【府兵制】", vm.policyMessage.value)
        // Prestige 200 less the policy's cost of 40.
        assertEquals(160, vm.playerLord.value!!.prestige)
        val city = repository.getCityById(capital.id)!!
        // Money 1000 less the 400 cost gives 600; food 1000 less its 5% effect gives 950.
        assertEquals(listOf(600, 950), listOf(city.money, city.food))
        assertEquals(city, vm.playerCities.value.single())

        // 察举制 (money -5%, cost 250) meets opposition only rarely: it is tried again until it passes
        var paid: Int
        // Each attempt computes the money expected after the 250 cost from the current money, so a
        // failed attempt that changed money does not skew the check.
        do {
            paid = vm.playerCities.value.single().money - 250
            vm.clearPolicyMessage()
            vm.enactPolicy("chaju")
            waitUntil { vm.policyMessage.value != null }
        } while (vm.policyMessage.value != "成功推行【察举制】")
        // The -5% effect applies to the money left after the cost, using integer division: 600 -
        // 250 = 350, less 350 / 20 = 17, gives 333.
        assertEquals(paid - paid / 20, repository.getCityById(capital.id)!!.money)
    }

    @Test
    fun armiesArrivingTogetherFightOneBattleAndAfterADefeatReturnHomeWithTheCardsNumbers() = runBlocking {
        val capital = vm.playerCities.value.single()
        val lordId = vm.playerLord.value!!.id
        // 江陵郡 (city 5) borders 炎京 and holds 2000 defenders: both armies, 20 men each, reach it in one turn
        val target = repository.getAllCities().single { it.cityDataId == 5 }
        // The 2000 extra defenders ensure the 40 attackers lose, whatever command is chosen.
        repository.insertArmy(Army(type = "light_infantry", count = 2000, stationCityId = target.id, ownerId = target.ownerId))
        val armies = repository.getArmiesByOwner(lordId)
        // Both armies are cut to 20 men and given the same target and movement value, so they
        // arrive in the same turn.
        armies.forEach { repository.updateArmy(it.copy(count = 20).copyWithMovement(target.id, 100f)) }
        vm.nextTurn()
        waitUntil { vm.battleState.value != null && !vm.isProcessingTurn.value }
        val battle = vm.battleState.value!!
        // Both armies are in the one battle.
        assertEquals(armies.map { it.id }.toSet(), battle.playerArmies.map { it.id }.toSet())
        // sourceCity is the capital the armies left, which is where they return after a defeat.
        assertEquals(capital.id, battle.sourceCity.id)

        // Only the first command is issued; if the battle is still undecided after that round, a
        // full assault in the decisive phase ends it.
        vm.startEngagementPhase()
        vm.executeBattleCommand(BattleCommand.values().first())
        waitUntil { vm.battleState.value!!.currentRound == 1 || vm.battleResult.value != null }
        if (vm.battleResult.value == null) {
            vm.enterDecisivePhase()
            vm.executeDecisiveChoice(DecisiveChoice.FULL_ASSAULT)
        }
        waitUntil { vm.battleResult.value != null && !vm.isCalculatingBattle.value }
        val result = vm.battleResult.value!!
        val fought = vm.battleState.value!!
        assertFalse(result.isVictory)
        // the card shows the armies' own numbers
        assertEquals(listOf(fought.playerArmies.sumOf { it.count }, fought.enemyArmies.sumOf { it.count }),
            listOf(result.playerRemainingCount, result.enemyRemainingCount))
        // For each side, loss plus remaining must equal the initial count.
        assertEquals(listOf(fought.playerInitialCount, fought.enemyInitialCount),
            listOf(result.playerTotalLoss + result.playerRemainingCount, result.enemyTotalLoss + result.enemyRemainingCount))

        vm.settleBattle()
        waitUntil { vm.message.value?.startsWith("战斗失败") == true }
        // The message reports the player's loss and names the capital the armies retreat to.
        assertEquals("战斗失败！我方损失${result.playerTotalLoss}人，退回炎京", vm.message.value)
        val home = repository.getArmiesByOwner(lordId)
        // Each returning army keeps its id and the count it had at the end of the battle.
        assertEquals(fought.playerArmies.map { it.id to it.count }.toSet(), home.map { it.id to it.count }.toSet())
        // Returned armies are stationed in the capital, located there and idle.
        assertTrue(home.all { it.stationCityId == capital.id && it.currentCityId == capital.id && it.armyStatus == ArmyStatus.IDLE })
    }

    /** Writes rows through the repository, then reloads the game as "continue" does. */
    private fun seedAndReload(seed: suspend () -> Unit) {
        // The seed runs to completion on the test thread before the reload starts, so the reload
        // reads every row it wrote.
        runBlocking { seed() }
        vm.continueGame()
        waitUntil { !vm.isLoading.value }
    }

    /**
     * relations is a comma-separated list of id:value pairs, and a missing id reads as 0: for
     * "3:-20,5:10", id 5 gives 10.
     */
    private fun relation(relations: String, id: Long) = relations.split(",").firstOrNull { it.startsWith("$id:") }?.substringAfter(":")?.toInt() ?: 0

    @Test
    fun completedGoalsAreCountedOnce() {
        // on turn 3 the capital's 550 money completes "积累财富" (500) once the goals are updated
        seedAndReload {
            repository.updateCity(vm.playerCities.value.single().copy(money = 550))
            repository.updateGameState(repository.getLatestGameState()!!.copy(turn = 3))
        }
        // the load makes the goals anew
        waitUntil { vm.goalSystemState.value.activeGoals.any { it.turnStarted == 3 } }
        // updateAllGoals is repeated until a goal completes; each pass waits for a new state
        // object, compared by identity.
        while (vm.goalSystemState.value.completedGoals.isEmpty()) {
            val before = vm.goalSystemState.value
            vm.updateAllGoals()
            waitUntil { vm.goalSystemState.value !== before }
        }
        // a second update that completes nothing new may leave the state as it is: it is given time to finish
        vm.updateAllGoals()
        // Because no new state is guaranteed, the looper is idled forty times over about 400 ms
        // instead of waiting on a condition.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val goals = vm.goalSystemState.value
        // totalCompletedCount must equal the size of the list, so the second update counted no
        // goal twice.
        assertEquals(goals.completedGoals.size, goals.totalCompletedCount)
    }

    @Test
    fun aTurnTipsOffAnEnemyArmyInANeighbouringCity() = runBlocking {
        // 江陵郡 (city 5) borders 炎京
        val neighbour = repository.getAllCities().single { it.cityDataId == 5 }
        // A 500-man enemy army is placed in the neighbouring city before the turn runs.
        repository.insertArmy(Army(type = "light_infantry", count = 500, stationCityId = neighbour.id, ownerId = neighbour.ownerId))
        vm.nextTurn()
        waitUntil { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }
        // The tip id is recorded in seenTips during the turn.
        assertTrue(TipManager.TIP_ENEMY_NEARBY in vm.gameState.value!!.seenTips)
    }

    @Test
    fun aClosedEventIsNoLongerPendingAndAnOptionsHealthEffectReachesTheLord() = runBlocking {
        val plague = EventGenerator.getEventById("plague")!!
        seedAndReload {
            repository.updateLord(repository.getPlayerLord()!!.copy(health = 50))
            repository.updateGameState(repository.getLatestGameState()!!.setPendingEvent(plague.id))
        }
        // The event is set directly on the flow, so both dismiss and handle act on it without a
        // random roll.
        vm._currentRandomEvent.value = plague
        vm.dismissRandomEvent()
        // Dismissing clears pendingEventId both in the flow and in the stored state.
        waitUntil { vm.gameState.value?.pendingEventId == "" }
        assertEquals("", repository.getLatestGameState()!!.pendingEventId)

        // 隔离封锁: popularity -10, health -5
        vm._currentRandomEvent.value = plague
        vm.handleEventOption(1)
        // Health 50 less the option's 5 gives 45.
        waitUntil { vm.playerLord.value?.health == 45 }
        assertEquals(45, repository.getPlayerLord()!!.health)
    }

    @Test
    fun relationsWithThePlayerAreStoredUnderThePlayersFactionByDiplomacyAndMarriage() = runBlocking {
        // The money covers the costs of the diplomacy action and the marriage.
        seedAndReload { repository.updateCity(vm.playerCities.value.single().copy(money = 5000)) }
        // Destructuring takes the first two AI factions, so the test needs at least two.
        val (enemy, inLaw) = vm.allFactions.value.filter { !it.isPlayer }
        // after a succession the lord is a new row while the faction stays
        val heir = vm.playerLord.value!!.copy(id = 99)
        performDiplomacyAction(vm, enemy, DiplomacyAction.DECLARE_WAR, heir, 0, DiplomacyAction.DECLARE_WAR.cost, vm.playerCities.value, enemy.id)
        vm.performMarriage(marriageCandidates(listOf(inLaw), emptyList()).single())
        waitUntil { vm.saveMessage.value == "成功迎娶 ${inLaw.name}宗女！" }

        // a reload reads both back
        vm.continueGame()
        // War stores -50 and the marriage stores 30; the wait passes only after a reload reads
        // both back from storage.
        waitUntil { !vm.isLoading.value && vm.factionRelations.value[enemy.id] == -50 && vm.factionRelations.value[inLaw.id] == 30 }
    }

    @Test
    fun aSuccessfulProvocationLowersAndStoresTheRelationBetweenTheTwoFactionsItNames() = runBlocking {
        // turn 10 is past the cooldown; money and prestige for several tries
        seedAndReload {
            // Enough money and prestige to pay for up to 30 attempts.
            repository.updateCity(vm.playerCities.value.single().copy(money = 100_000))
            repository.updateLord(repository.getPlayerLord()!!.copy(prestige = 1000))
            repository.updateGameState(repository.getLatestGameState()!!.copy(turn = 10))
        }
        val (first, second) = vm.allFactions.value.filter { !it.isPlayer }
        val playerRelations = vm.factionRelations.value
        var tries = 0
        // A provocation can fail; it is retried up to 30 times, and each result is cleared first
        // so that the wait sees the new one.
        do {
            vm.clearProvocationResult()
            vm.executeProvocation(DiplomaticProvocationType.values().first(), first.id, second.id)
            waitUntil { vm.provocationResult.value != null }
        } while (!vm.provocationResult.value!!.success && ++tries < 30)
        val change = vm.provocationResult.value!!.targetRelationChange
        // Only a successful provocation lowers the relation.
        assertTrue(change < 0)
        val stored = repository.getAllFactions().associateBy { it.id }
        // Both directions of the pair move by the same change, clamped to -100..100: 95 with -10
        // gives 85, and -95 with -10 gives -100.
        assertEquals((relation(first.relations, second.id) + change).coerceIn(-100, 100), relation(stored.getValue(first.id).relations, second.id))
        assertEquals((relation(second.relations, first.id) + change).coerceIn(-100, 100), relation(stored.getValue(second.id).relations, first.id))
        // The player's own relation with the second faction is unchanged.
        assertEquals(playerRelations[second.id], vm.factionRelations.value[second.id])
    }

    /** The lord dies in the next turn; the run ends without an heir and unlocks its traits (仁君 here). */
    private fun aLordWhoDiesWithoutAnHeirUnlocksTheRunsTraits(childrenIds: String) {
        seedAndReload {
            // Popularity 80 meets the popularity condition of benevolent_legacy, and health 0 lets
            // the next turn's health pass kill the lord.
            repository.updateCity(vm.playerCities.value.single().copy(popularity = 80, money = 6000))
            repository.updateLord(repository.getPlayerLord()!!.copy(health = 0, childrenIds = childrenIds))
        }
        vm.nextTurn()
        waitUntil { vm.showFailureScreen.value }
        // With no heir among the children, the failure is a lord's death with no heir.
        assertEquals(FailureType.LORD_DEATH_NO_HEIR, vm.failureResult.value!!.failureType)
        // Unlocking is polled after the failure screen appears; runBlocking lets the condition
        // call the suspend getter.
        waitUntil { runBlocking { vm.getUnlockedFamilyTraits() }.any { it.traitId == "benevolent_legacy" } }
    }

    @Test
    fun aLordWhoDiesChildlessUnlocksTheRunsTraits() = aLordWhoDiesWithoutAnHeirUnlocksTheRunsTraits("")

    /**
     * The single child id names a child who is not an adult, so there is still no heir.
     */
    @Test
    fun aLordWhoDiesWithNoAdultChildUnlocksTheRunsTraits() = aLordWhoDiesWithoutAnHeirUnlocksTheRunsTraits("1")

    @Test
    fun aRecalledArmyNamesTheCityItReturnsTo() = runBlocking {
        val army = vm.playerArmies.value.first()
        val target = repository.getAllCities().single { it.cityDataId == 5 }
        // The army is set moving toward city 5 and the game is reloaded before the recall.
        seedAndReload { repository.updateArmy(army.copyWithMovement(target.id, 10f)) }
        vm.recallArmy(army.id)
        waitUntil { vm.message.value?.startsWith("军队") == true }
        // The message names the army and the capital, which is its station city.
        assertEquals("军队 ${army.name} 已召回，返回 炎京 驻扎", vm.message.value)
    }

    @Test
    fun anEndingUnlocksTheSeededFamilyTraitsThatNameIt() = runBlocking {
        // 仁君: the capital's popularity is 70 or more; the new game seeded every trait, locked
        seedAndReload { repository.updateCity(vm.playerCities.value.single().copy(popularity = 70)) }
        vm.checkAndUnlockFamilyTraits()
        // Popularity 70 unlocks exactly these two seeded traits.
        assertEquals(setOf("benevolent_legacy", "popular_support"), vm.getUnlockedFamilyTraits().map { it.traitId }.toSet())
    }

    @Test
    fun theTestConsoleImportReplacesTheOpenDatabaseWithTheSave() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // a save of turn 1, with the committed pages folded into the main file before the copy
        GameDatabase.getDatabase(context).openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
        val save = context.getDatabasePath("empire_era_database").copyTo(File(context.cacheDir, "turn1.db"), overwrite = true)
        // turn 9 lands in the -wal file of the open database
        vm.testController.setTurn(9)
        // The latest state reads turn 1 after the import, so turn 9 in the open database's -wal
        // file was not kept.
        assertTrue(vm.testController.importSave(context, save))
        assertEquals(1, repository.getLatestGameState()!!.turn)
    }
}
