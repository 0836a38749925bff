/*
 * Tests the spy mission lifecycle on a freshly created game: a mission is created and stored as
 * pending, paid for when started, resolved by the turn processor, and read back from the
 * repository. Each test drops the database and starts a new merchant game, and SpySystem shares
 * the ViewModel's repository with the assertions. The ViewModel's coroutines post work to the main
 * looper, so waitUntil drives that looper until the wanted state appears. The mission outcome is
 * random, so the first test checks the effects of whichever result came out.
 */
package com.velvevo.game.logic

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.entity.FailureType
import com.velvevo.game.data.entity.IntelData
import com.velvevo.game.data.entity.MissionResult
import com.velvevo.game.data.entity.MissionType
import com.velvevo.game.dropGameDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpySystemTest {
    /**
     * SpySystem receives this ViewModel as well as its repository, and the refusal test reads its
     * message from the ViewModel.
     */
    private lateinit var vm: GameViewModel
    private lateinit var spies: SpySystem
    /**
     * A getter rather than a stored value, so it always reads the repository of the current vm
     * that startGame assigned.
     */
    private val repository get() = vm.repository

    /**
     * Robolectric's main looper only runs posted tasks when told to, so each pass idles it before
     * testing the condition. After 60 seconds check throws IllegalStateException and fails the
     * test. The 5 ms sleep gives background threads time to post more work.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not reached" }
            Thread.sleep(5)
        }
    }

    /** A MERCHANT game in 炎京: the capital holds 1000 food and 700 money; 河东郡 (city 4, population 1650) is an AI city. */
    @Before
    fun startGame() {
        // Dropped before the ViewModel is built, so its initial load cannot find an earlier test's
        // save.
        dropGameDatabase()
        vm = GameViewModel(ApplicationProvider.getApplicationContext<Application>())
        // The game is created only after the ViewModel's initial loading has ended.
        waitUntil { !vm.isLoading.value }
        vm.createNewGame("刘备", OriginType.MERCHANT, emptyList(), 2, false)
        // All three must hold: a save exists, loading is done and the player faction is published.
        // SpySystem is built only after that, against the new world.
        waitUntil { vm.hasExistingGame.value && !vm.isLoading.value && vm.playerFaction.value != null }
        spies = SpySystem(repository, vm)
    }

    /**
     * single throws when no row or more than one row matches, so a missing or duplicated name
     * fails the test here.
     */
    private suspend fun general(name: String) = repository.getAllGenerals().single { it.name == name }
    private suspend fun city(dataId: Int) = repository.getAllCities().single { it.cityDataId == dataId }

    @Test
    fun anIntelMissionIsStoredPaidResolvedOnTheTurnAndItsResultReadBack() = runBlocking {
        val agent = general("苏文") // force 32, strategy 40, charm 65, loyalty 70, not a retainer
        val target = city(4)
        val capital = city(2)

        // The !! fails the test if creation is refused and returns null.
        val created = spies.createMission(MissionType.GATHER_INTEL, agent.id, target.id)!!
        // Read back from the repository so the persisted row is checked. In the expected rate,
        // 1650/1000 is integer division, so the defence term is 1*5 = 5: 30 + 17 + 14 - 5 + 10 +
        // 10 = 76.
        val pending = repository.getMissionById(created.id)!!
        // 30 + agent (40*.3*2 + 32*.2 + 65*.2)/100*40 = 17 + loyalty 7*2 - defence 1650/1000*5 + owned target 10 + intel 10
        assertEquals(listOf("刺探河东郡情报", "GATHER_INTEL", "PENDING", 76, 500, 200, 1),
            listOf(pending.name, pending.type, pending.status, pending.successRate, pending.costMoney, pending.costFood, pending.duration))
        // The target faction recorded is the target city's factionOwnerId, not its ownerId.
        assertEquals(listOf(vm.playerFaction.value!!.id, target.factionOwnerId, agent.id, target.id),
            listOf(pending.factionId, pending.targetFactionId, pending.agentId, pending.targetCityId))

        // Starting the mission changes its status and takes the cost from the capital, city 2.
        assertTrue(spies.startMission(created.id))
        assertEquals("IN_PROGRESS", repository.getMissionById(created.id)!!.status)
        val paid = city(2)
        // 700 - 500 = 200 money and 1000 - 200 = 800 food are left in the capital.
        assertEquals(listOf(capital.money - 500, capital.food - 200), listOf(paid.money, paid.food))

        // The duration is 1, so a single turn pass completes the mission.
        spies.processTurnMissions()
        val done = repository.getMissionById(created.id)!!
        // Exactly one completed mission exists, this one, and nothing is left in progress.
        assertEquals(listOf(done), repository.getMissionsByStatus("COMPLETED"))
        assertEquals(emptyList<Any>(), repository.getMissionsByStatus("IN_PROGRESS"))
        assertEquals(listOf(done), spies.activeMissions.value) // completed, result not yet viewed
        assertEquals(1, done.progress)
        val after = repository.getGeneralById(agent.id)!!
        // Success and failure are rolled, so each branch checks the effects that belong to that
        // result.
        when (done.getResultEnum()) {
            MissionResult.SUCCESS -> {
                assertEquals("NONE", done.failureType)
                val intel = IntelData.fromJson(done.intelData)!!
                assertEquals(listOf("河东郡", 50, 40, 0), listOf(intel.cityName, intel.popularSupport, intel.nobleSupport, intel.garrisonCount))
                assertEquals(repository.getGeneralsByOwner(target.ownerId).map { it.name }, intel.generals.map { it.name })
                assertEquals(intel.cityName, spies.getMissionIntel(done.id)!!.cityName)
                // Success raises the agent's loyalty from 70 to somewhere in 72..75.
                assertTrue(after.loyalty in 72..75)
            }
            MissionResult.FAILED -> {
                assertEquals("", done.intelData)
                when (done.getFailureTypeEnum()) {
                    // A mild failure costs 5 to 10 loyalty and sets no injury cooldown.
                    FailureType.MILD -> assertTrue(after.loyalty in 60..65 && after.injuredCooldown == 0)
                    // cooldown set to 5, then this turn's tick
                    FailureType.MODERATE -> assertTrue(after.loyalty in 55..60 && after.injuredCooldown == 4)
                    // A severe failure either kills the agent or leaves him unowned with a 12-turn
                    // cooldown, and it sets the target faction's relation with the player's lord
                    // to -20.
                    FailureType.SEVERE -> {
                        assertTrue(after.loyalty in 55..60)
                        // && binds tighter than ||, so this reads health == 0 || (ownerId == -1 &&
                        // injuredCooldown == 12).
                        assertTrue(after.health == 0 || after.ownerId == -1L && after.injuredCooldown == 12)
                        val hedong = repository.getAllFactions().single { it.lordId == target.factionOwnerId }
                        assertEquals("${vm.playerLord.value!!.id}:-20", hedong.relations)
                    }
                    // The result was FAILED, so NONE is an inconsistent state.
                    FailureType.NONE -> throw AssertionError("a failed mission has a failure type")
                }
            }
            else -> throw AssertionError("result ${done.result}")
        }
    }

    @Test
    fun aDisloyalAgentIsRefusedAndAMissionThePlayerCannotAffordStaysPendingAndIsCancelledWithoutRefund() = runBlocking {
        val shiMeng = general("石猛")
        repository.updateGeneral(shiMeng.copy(loyalty = 20))
        // At loyalty 20 creation returns null, posts the refusal message and stores no mission
        // row.
        assertNull(spies.createMission(MissionType.GATHER_INTEL, shiMeng.id, city(4).id))
        assertEquals("石猛忠诚度过低（20），拒绝执行任务", vm.message.value)
        assertEquals(emptyList<Any>(), repository.getAllMissions())

        val capital = city(2)
        // an assassination costs 1500 money; the capital holds 700
        val mission = spies.createMission(MissionType.ASSASSINATE, general("苏文").id, city(4).id, general("张威").id)!!
        // The start is refused and the mission stays pending. Data class equality compares every
        // field, so the capital row is exactly as before.
        assertEquals(false, spies.startMission(mission.id))
        assertEquals("PENDING", repository.getMissionById(mission.id)!!.status)
        assertEquals(capital, city(2))
        // nothing was paid for it, so cancelling it refunds nothing
        assertTrue(spies.cancelMission(mission.id))
        // The mission is marked cancelled, and the capital is compared again to show that nothing
        // was added back.
        assertEquals("CANCELLED", repository.getMissionById(mission.id)!!.status)
        assertEquals(capital, city(2))
    }
}
