/*
 * Four attribute weights that sum to 1.0, with stealth weighted highest.
 */
package com.velvevo.game.data.entity

/**
 * 属性权重配置
 */
object AgentAttributeWeights {
    const val FORCE = 0.2
    const val CHARM = 0.1
    const val STRATEGY = 0.3
    const val STEALTH = 0.4
}
