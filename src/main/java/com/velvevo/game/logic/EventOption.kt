/*
 * Pairs an option's label and result text with the EventEffects it carries.
 */
package com.velvevo.game.logic

data class EventOption(
    val text: String,
    val effects: EventEffects,
    val resultText: String
)
