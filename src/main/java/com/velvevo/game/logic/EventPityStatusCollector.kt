/*
 * Turns each nullable GameState from upstream into an EventPityStatus and passes it to the
 * downstream collector, one output for each input, awaiting the downstream emit before returning.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("MemberVisibilityCanBePrivate")
class EventPityStatusCollector(private val downstream: FlowCollector<EventPityStatus>) : FlowCollector<GameState?> {
    override suspend fun emit(gameState: GameState?) {
        val pityThreshold: Int = GameState.PITY_THRESHOLD_TURNS
        downstream.emit(
            if (gameState == null) {
                // A null state gives an EventPityStatus built with only its default values.
                EventPityStatus()
            } else {
                val currentCounter: Int = gameState.turnsWithoutEvent
                // turnsUntilPity is clamped at zero, so a threshold of 10 and a counter of 12 give
                // 0 while isPityReached is true.
                EventPityStatus(
                    turnsWithoutEvent = currentCounter,
                    pityThreshold = pityThreshold,
                    turnsUntilPity = (pityThreshold - currentCounter).coerceAtLeast(0),
                    isPityReached = currentCounter >= pityThreshold,
                    pityProbabilityBonus = gameState.getPityProbabilityBonus()
                )
            }
        )
    }
}
