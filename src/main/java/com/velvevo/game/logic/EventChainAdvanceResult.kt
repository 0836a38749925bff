package com.velvevo.game.logic

/**
 * 推进事件链的结果
 */
data class EventChainAdvanceResult(
    val success: Boolean,
    val nextEvent: RandomEvent? = null,
    val isChainCompleted: Boolean = false,
    val chainEffects: ChainEffects = ChainEffects()
)
