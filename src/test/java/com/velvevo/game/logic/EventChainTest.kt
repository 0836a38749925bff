package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventChainTest {
    private val chain = EventChainIds.MERCHANT_MONOPOLY

    @Test
    fun merchantChainStartsAtTurnTwentyAdvancesOnAChoiceAndEndsOnARefusal() {
        val tooEarly = GameState(turn = 19)
        assertSame(tooEarly, EventGenerator.startEventChain(tooEarly, chain))

        val started = EventGenerator.startEventChain(GameState(turn = 20), chain)
        assertEquals(mapOf(chain to 1), started.eventChainStateMap)
        assertEquals(listOf("merchant_monopoly_01"), started.eventsQueueList)
        // one chain at a time; the turn-start check queues nothing the chain has not reached
        assertSame(started, EventGenerator.tryTriggerRandomEventChain(started))
        assertEquals(started.eventsQueueList, EventGenerator.checkEventChainsAtTurnStart(started).eventsQueueList)

        val (first, polled) = EventGenerator.pollNextEventFromQueue(started)!!
        assertEquals("神秘商人", first.name)
        assertTrue(polled.eventsQueueList.isEmpty())
        // the option chosen is handed back with its effects and recorded in the event history
        val welcome = EventGenerator.processEventChoice(first, 0, polled)!!
        assertEquals(-2000, welcome.resourceEffect.moneyChange)
        assertEquals(5, welcome.prestigeEffect)
        val recorded = EventGenerator.historyManager.getEntriesByEventId(first.id).single()
        assertEquals(mapOf("money" to -2000), recorded.resourceEffects)
        assertEquals(5, recorded.prestigeChange)

        val advanced = EventGenerator.processEventChainChoice(polled, first.id, 0)
        assertEquals(mapOf(chain to 2), advanced.eventChainStateMap)
        assertEquals(listOf("merchant_monopoly_02"), advanced.eventsQueueList)

        // an event shown and left unanswered comes back at the next turn's start
        val (second, unanswered) = EventGenerator.pollNextEventFromQueue(advanced)!!
        assertEquals(listOf(second.id), EventGenerator.checkEventChainsAtTurnStart(unanswered).eventsQueueList)

        // refusing the monopoly ends the chain
        val ended = EventGenerator.processEventChainChoice(unanswered, second.id, 2)
        assertTrue(ended.eventChainStateMap.isEmpty())
        assertTrue(ended.eventsQueueList.isEmpty())

        // a random event outside the chains leaves the state as it is
        assertSame(unanswered, EventGenerator.processEventChainChoice(unanswered, "merchant_visit", 0))
    }

    @Test
    fun theMonopolyCrisisBranchesOnTheChoice() {
        val atCrisis = GameState(turn = 30).setEventChainState(chain, 4)
        val supported = EventGenerator.processEventChainChoice(atCrisis, "merchant_monopoly_04", 0)
        val expelled = EventGenerator.processEventChainChoice(atCrisis, "merchant_monopoly_04", 2)
        assertEquals(listOf("merchant_monopoly_05B"), supported.eventsQueueList)
        assertEquals(listOf("merchant_monopoly_05A"), expelled.eventsQueueList)
        assertEquals(mapOf(chain to 5), expelled.eventChainStateMap)
        // the turn-start check leaves the chosen branch alone instead of adding the other one
        assertEquals(expelled.eventsQueueList, EventGenerator.checkEventChainsAtTurnStart(expelled).eventsQueueList)
        assertEquals("商人的反击", EventGenerator.pollNextEventFromQueue(expelled)!!.first.name)
    }

    @Test
    fun aNewStartLeavesTheEarlierGamesHistoryBehind() {
        val plague = EventGenerator.getEventById("plague")!!
        EventGenerator.processEventChoice(plague, 0, GameState())
        EventGenerator.initialize()
        assertTrue(EventGenerator.historyManager.getEntriesByEventId(plague.id).isEmpty())
    }

    @Test
    fun pityForcesOnlyEventsThatCanRollAndEveryFollowUpIsInTheCatalogue() {
        // after four quiet turns every event with a chance is kept, but none that only an id reaches
        val forced = EventGenerator.getTriggerableEvents(GameState(), 5, turnsWithoutEvent = 4)
        assertTrue(forced.isNotEmpty() && forced.none { it.triggerProbability == 0.0 })
        // e.g. the small investment's outcome is queued, not lost
        val followUps = EventGenerator.getAllEvents().flatMap { it.options }.mapNotNull { it.nextEventId }
        assertEquals(emptyList<String>(), followUps.filter { EventGenerator.getEventById(it) == null })
    }
}
