/*
 * Sums effect values per type across the completed tech ids, stores the totals in the state's
 * effects cache, persists that state, then publishes it along with a timestamp change signal.
 * updateTechEffects runs this work on viewModelScope, while updateTechEffectsSync runs it in the
 * caller's coroutine.
 */
package com.velvevo.game.logic

import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.TechEffectType
import kotlinx.coroutines.launch

fun GameViewModel.updateTechEffects(gameState: GameState) {
    viewModelScope.launch {
        updateTechEffectsSync(gameState, this@updateTechEffects)
    }
}

/**
 * 按已完成科技重算效果缓存并保存（在调用方的协程中执行；GameViewModel.updateTechEffects 调用）
 */
internal suspend fun updateTechEffectsSync(gameState: GameState, viewModel: GameViewModel) {
    with(viewModel) {
        val effects = mutableMapOf<TechEffectType, Double>()

        // 遍历所有已完成科技，计算效果总和
        gameState.completedTechIdList.forEach { techId ->
            val tech = Constants.getTechById(techId)
            // Ids with no matching tech add nothing.
            tech?.let {
                it.effects.forEach { effect ->
                    val current = effects.getOrDefault(effect.type, 0.0)
                    // Two techs that each grant the same type with values 0.1 and 0.2 accumulate
                    // to 0.3.
                    effects[effect.type] = current + effect.value
                }
            }
        }

        val updatedState = gameState.updateTechEffectsCache(effects)
        repository.updateGameState(updatedState)
        _gameState.value = updatedState

        // 通知科技影响
        _techEffectsUpdated.value = System.currentTimeMillis()
    }
}
