package com.velvevo.game.data.entity

/**
 * Records an event's latest trigger turn and year, its trigger count and cooldown; timestamp
 * defaults to creation time.
 */
data class EventHistoryEntity(
    val eventId: String,
    val eventName: String,
    val lastTriggerTurn: Int,
    val lastTriggerYear: Int,
    val triggerCount: Int = 0,
    val isOnCooldown: Boolean = false,
    val cooldownRemaining: Int = 0,
    val timestamp: Long = System.currentTimeMillis()
)
