/*
 * Immutable description of one event type: identity, category, trigger conditions and base weight.
 */
package com.velvevo.game.utils

data class EventTypeData(
    val id: String,
    val category: EventCategory,
    val subCategory: String,
    val name: String,
    val description: String,
    val triggerConditions: List<String>,
    val baseWeight: Int
)
