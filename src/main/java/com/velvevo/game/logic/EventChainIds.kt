/*
 * Defines five event chain identifiers as compile-time string constants, each value being the
 * lowercase snake_case form of its own name.
 */
package com.velvevo.game.logic

/**
 * 事件链ID常量
 */
object EventChainIds {
    const val BORDER_CONFLICT_ESCALATION = "border_conflict_escalation"
    const val ANCIENT_RUINS_EXPLORATION = "ancient_ruins_exploration"
    const val MERCHANT_MONOPOLY = "merchant_monopoly"
    const val EXILE_RESTORATION = "exile_restoration"
    const val GENERAL_VENDETTA = "general_vendetta"
}
