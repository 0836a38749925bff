/*
 * Record pairing a player behavior with related events and a weight bonus.
 */
package com.velvevo.game.utils

data class EventTriggerWeight(
    val playerBehavior: String,
    val relatedEvents: List<String>,
    val weightBonus: Int
)
