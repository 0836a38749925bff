/*
 * Names the effect categories a family trait can carry; FamilyTraitConstants assigns every value
 * except NONE.
 */
package com.velvevo.game.utils

enum class FamilyTraitEffectType {
    ARMY_ATTACK_BONUS,
    ARMY_DEFENSE_BONUS,
    RESOURCE_PRODUCTION,
    POPULAR_BONUS,
    NOBLE_SUPPORT_BONUS,
    PRESTIGE_BONUS,
    GENERAL_GROWTH,
    DIPLOMACY_BONUS,
    NONE
}
