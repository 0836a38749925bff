/*
 * Decides whether an event fires: turns before minTurn always fail, and later turns pass when a
 * fresh random draw falls below probability, so the default 0.1 fires about one turn in ten.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState

/**
 * 基础触发条件
 * 
 * 基于回合数和随机概率判断事件是否触发。
 * 
 * @property minTurn 最小回合数
 * @property probability 触发概率（0.0-1.0）
 */
class BasicTriggerCondition(
    private val minTurn: Int = 1,
    private val probability: Double = 0.1
) : EventTriggerCondition {
    
    /**
     * gameState is not read, so only the turn and the random draw decide the result.
     */
    override fun check(gameState: GameState, turn: Int): Boolean {
        // 检查是否达到最小回合数
        if (turn < minTurn) {
            return false
        }
        
        // 基于概率判断是否触发
        return Math.random() < probability
    }
}
