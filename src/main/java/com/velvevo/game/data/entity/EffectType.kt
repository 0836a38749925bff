package com.velvevo.game.data.entity

/**
 * Plain constant tags naming kinds of effect; they carry no data.
 */
enum class EffectType {
    LOYALTY_CHANGE,
    POPULAR_CHANGE,
    BUILDING_DAMAGE,
    GENERAL_CAPTURED,
    GENERAL_KILLED,
    DIPLOMACY_CHANGE
}
