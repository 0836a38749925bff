/*
 * Defines the four battle phases, with ordinals following declaration order.
 */
package com.velvevo.game.logic

enum class BattlePhase {
    DEPLOYMENT,
    ENGAGEMENT,
    DECISIVE,
    SETTLEMENT
}
