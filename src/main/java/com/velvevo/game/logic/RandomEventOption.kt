/*
 * One choice in a random event: its text, stat effects that default to zero, and an optional id of
 * a follow-up event.
 */
package com.velvevo.game.logic

data class RandomEventOption(
    val text: String,
    val effectDescription: String = "",
    val resourceEffect: ResourceEffect = ResourceEffect(),
    val popularityEffect: Int = 0,
    val nobleSupportEffect: Int = 0,
    val prestigeEffect: Int = 0,
    val healthEffect: Int = 0,
    val nextEventId: String? = null
)
