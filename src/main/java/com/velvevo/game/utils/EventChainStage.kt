/*
 * Immutable record of a stage number with its event id, description and next-stage condition text,
 * compared by value because it is a data class.
 */
package com.velvevo.game.utils

data class EventChainStage(
    val stage: Int,
    val eventId: String,
    val description: String,
    val nextStageCondition: String
)
