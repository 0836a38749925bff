/*
 * Tests tribute settlement over a directly seeded repository, then the provocation calculation and
 * the diplomacy log, which work on plain values rather than stored rows. Settlement goes through
 * the vassal factions. A vassal that is due pays from its own cities into the liege's first city.
 * One that cannot pay loses relations and adds to its refusal count, and at the third refusal in a
 * row it goes to war with the liege. DiplomacyLogManager keeps its entries across calls, so the
 * second test clears the log before and after use.
 */
package com.velvevo.game.logic

import com.velvevo.game.freshRepository
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.utils.DiplomaticProvocationType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TributeAndDiplomacyTest {

    @Test
    fun aDueVassalPaysItsLiegeAndOneThatCannotPayLosesRelationsAndAtTheThirdTimeGoesToWar() = runBlocking {
        val repo = freshRepository()
        // Cities are tied to factions only through ownerId matching the faction's lordId, so
        // cityDataId is left at 0.
        fun city(name: String, owner: Long, food: Int = 0, money: Int = 0) =
            City(cityDataId = 0, name = name, region = "Central", terrain = "Plain", ownerId = owner, food = food, money = money)
        val liegeId = repo.insertFaction(Faction(name = "魏", lordId = 1, isPlayer = true))
        // Every vassal owes tribute to the player faction. since is the turn its vassalage began,
        // which settles whether turn 12 is a due turn.
        fun vassal(name: String, lordId: Long, amount: Int, type: String, since: Int = 0) =
            Faction(name = name, lordId = lordId).becomeVassal(liegeId, amount, type, since)
        val payerId = repo.insertFaction(vassal("蜀", 2, 300, Faction.TRIBUTE_TYPE_FOOD))
        // Demands 1000 money while its only city holds 500, and starts at relation 10 with the
        // liege.
        val shortId = repo.insertFaction(vassal("吴", 3, 1000, Faction.TRIBUTE_TYPE_MONEY).copy(relations = "$liegeId:10"))
        // Two refusals already, so the next refusal is the third.
        val rebelId = repo.insertFaction(vassal("燕", 4, 500, Faction.TRIBUTE_TYPE_MONEY).copy(consecutiveRefusedTributes = 2))
        val notDueId = repo.insertFaction(vassal("越", 5, 100, Faction.TRIBUTE_TYPE_MONEY, since = 5))
        // The liege's only city, so all paid tribute lands here.
        val capital = repo.insertCity(city("许昌", 1, food = 1000))
        // The two cities hold 100 + 250 = 350 food, enough for the 300 owed.
        val payerCities = listOf(repo.insertCity(city("成都", 2, food = 100)), repo.insertCity(city("汉中", 2, food = 250)))
        repo.insertCity(city("建业", 3, money = 500))

        // Turn 12 is due for the vassals that began at turn 0, but not for the one that began at
        // turn 5.
        val settlement = TributeSystem.processTributeSettlement(GameState(turn = 12), repo)
        // Four vassals are processed, but only 1 paid and 2 refused. The vassal that is not due
        // counts as processed and falls in neither group.
        assertEquals(listOf(4, 1, 2, 1, 300), settlement.let { listOf(it.totalProcessed, it.successfulPayments, it.refusedPayments, it.warsTriggered, it.totalTributeAmount) })
        assertTrue(settlement.logs.contains("蜀向魏缴纳了300粮草"))

        // the tribute drains the vassal's cities in order and all goes to the liege's first city
        assertEquals(listOf(0, 50), payerCities.map { repo.getCityById(it)!!.food })
        // 1000 + 300 = 1300 food in the liege's capital.
        assertEquals(1300, repo.getCityById(capital)!!.food)
        assertEquals(12, repo.getFactionById(payerId)!!.lastTributeTurn)

        val short = repo.getFactionById(shortId)!!
        // A refusal takes 20 from relations (10 to -10) and counts 1 refusal, and the vassal stays
        // at peace. Its 500 money is left untouched.
        assertEquals(listOf("$liegeId:-10", "1", Faction.WAR_STATE_PEACE), listOf(short.relations, short.consecutiveRefusedTributes.toString(), short.warState))
        assertEquals(500, repo.getCitiesByOwner(3).single().money)

        val rebel = repo.getFactionById(rebelId)!!
        // With no earlier entry the relation drops to -20. The third refusal sets war on the
        // vassal and on the liege.
        assertEquals(listOf("$liegeId:-20", "3", Faction.WAR_STATE_WAR), listOf(rebel.relations, rebel.consecutiveRefusedTributes.toString(), rebel.warState))
        assertEquals(Faction.WAR_STATE_WAR, repo.getFactionById(liegeId)!!.warState)
        assertEquals(0, repo.getFactionById(notDueId)!!.consecutiveRefusedTributes)
    }

    @Test
    fun aProvocationChangesRelationsAsItsTypeGivesAndIsLogged() {
        // Only money and turn vary. The last provocation was at turn 10.
        fun provoke(money: Int, turn: Int) = AdvancedDiplomacyManager.executeProvocation(
            DiplomaticProvocationType.BORDER_INCIDENT, playerStrategy = 80, playerCharm = 60, retainerAbility = 60,
            playerMoney = money, playerPrestige = 50, relationBetweenTargets = -80, playerRelationWithTarget = 0,
            currentTurn = turn, lastProvocationTurn = 10
        )
        // At turn 15 the cooldown runs until turn 20, 5 turns away, so the call fails before any
        // cost is charged.
        val cooling = provoke(money = 5000, turn = 15)
        assertEquals(listOf(false, 0, 20), listOf(cooling.success, cooling.moneyCost, cooling.cooldownEndTurn))
        assertEquals("挑拨冷却中，还需5回合", cooling.message)
        // 2999 is one short of the 3000 cost, so no money or prestige is taken.
        val poor = provoke(money = 2999, turn = 30)
        assertEquals(listOf(false, 0, 0), listOf(poor.success, poor.moneyCost, poor.prestigeCost))
        assertEquals("钱币不足，需要3000", poor.message)

        // Past the cooldown and with enough money, the cost is charged whatever the outcome, and
        // the next cooldown ends at 30 + 10 = 40.
        val done = provoke(money = 5000, turn = 30)
        assertEquals(listOf(3000, 15, 40), listOf(done.moneyCost, done.prestigeCost, done.cooldownEndTurn))
        // Success is rolled, so each branch checks the values that go with its outcome.
        if (done.success) {
            // a border incident costs the two targets 30, down to the floor of -100
            assertEquals(listOf(-30, -100, 0), listOf(done.targetRelationChange, done.newRelationBetweenTargets, done.playerRelationChange))
            assertFalse(done.exposed)
        } else {
            // A failure leaves the targets unchanged and costs the player 10 relation, or 25 if
            // the attempt was exposed.
            assertEquals(listOf(0, if (done.exposed) -25 else -10), listOf(done.targetRelationChange, done.playerRelationChange))
            assertNull(done.newRelationBetweenTargets)
            assertFalse(done.warTriggered)
        }

        // The log is shared state, so entries from other tests are cleared first.
        DiplomacyLogManager.clearLogs()
        // Faction ids are passed as strings but looked up by numeric id.
        AdvancedDiplomacyManager.addDiplomacyLog("7", "9", DiplomacyAction.PROVOCATION, done.message, turn = 30, relationChange = done.targetRelationChange)
        AdvancedDiplomacyManager.addDiplomacyLog("9", "11", DiplomacyAction.DECLARE_WAR, "宣战")
        val logged = DiplomacyLogManager.getLogsByFaction(7).single()
        assertEquals(listOf(done.message, 30, done.targetRelationChange), listOf(logged.result, logged.turn, logged.relationChange))
        // Faction 9 is the target of the first entry and the actor of the second, so it matches
        // both.
        assertEquals(2, DiplomacyLogManager.getLogsByFaction(9).size)
        assertEquals(listOf(logged), DiplomacyLogManager.getLogsByAction(DiplomacyAction.PROVOCATION))
        // the log keeps the newest 1000 entries
        repeat(999) { AdvancedDiplomacyManager.addDiplomacyLog("1", "2", DiplomacyAction.SEND_ENVOY, "遣使") }
        // 2 + 999 = 1001 entries, so the oldest, faction 7's provocation, is dropped.
        assertTrue(DiplomacyLogManager.getLogsByFaction(7).isEmpty())
        assertEquals(1000, DiplomacyLogManager.getAllLogs().size)
        // Cleared again so later tests start with an empty log.
        DiplomacyLogManager.clearLogs()
    }
}
