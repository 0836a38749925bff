/*
 * Enumerates the effect kinds a StratagemEffect carries in effectType.
 */
package com.velvevo.game.utils

enum class StratagemEffectType {
    DAMAGE_PERCENTAGE,
    DAMAGE_FIXED,
    MORALE_CHANGE,
    FIRST_STRIKE,
    DEFENSE_REDUCTION,
    ATTACK_REDUCTION,
    CHAOS,
    NONE
}
