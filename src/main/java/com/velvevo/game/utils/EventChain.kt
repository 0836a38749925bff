package com.velvevo.game.utils

/**
 * 事件链（复杂任务/剧情线）
 */
data class EventChain(
    val id: String,
    val name: String,
    val description: String,
    val stages: List<EventChainStage>,
    val triggerCondition: String
)
