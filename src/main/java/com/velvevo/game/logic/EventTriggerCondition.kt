/*
 * Implementations decide from the game state and current turn whether their condition holds.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState

interface EventTriggerCondition {
    fun check(gameState: GameState, turn: Int): Boolean
}
