package com.velvevo.game.logic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 游戏是否在100回合内
 */
val GameViewModel.isTurnActive: Flow<Boolean>
    get() = gameState.map { state ->
        state?.let { it.turn <= 100 } ?: false
    }
