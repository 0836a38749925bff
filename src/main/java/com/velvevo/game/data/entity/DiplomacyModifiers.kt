/*
 * Fixed numeric modifiers keyed by diplomatic state; FRIENDLY is negative.
 */
package com.velvevo.game.data.entity

object DiplomacyModifiers {
    const val HOSTILE = 0.1
    const val FRIENDLY = -0.2
    const val WAR = 0.2
    const val NEUTRAL = 0.0
}
