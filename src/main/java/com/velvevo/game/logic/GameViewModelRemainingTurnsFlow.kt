package com.velvevo.game.logic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 剩余回合数（距第100回合，最小为0）
 */
val GameViewModel.remainingTurns: Flow<Int>
    get() = gameState.map { state ->
        state?.let { maxOf(0, 100 - it.turn) } ?: 0
    }
