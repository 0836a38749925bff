/*
 * Five reputation tiers, each with a display name, a value range and a flat diplomacy bonus, plus
 * a lookup from a raw value to its tier.
 */
package com.velvevo.game.utils

enum class DiplomacyReputation(
    val displayName: String,
    val minReputation: Int,
    val maxReputation: Int,
    val diplomacyBonus: Int
) {
    RIGHTEOUS("义薄云天", 90, 100, 30),
    TRUSTWORTHY("信守承诺", 60, 89, 15),
    CONSISTENT("言行一致", 30, 59, 0),
    FICKLE("反复无常", 0, 29, -15),
    TREACHEROUS("背信弃义", -100, -1, -30);

    companion object {
        /**
         * Only lower bounds are checked, so a value above 100 still gives RIGHTEOUS and one below
         * -100 gives TREACHEROUS. For example, 59 gives CONSISTENT and 60 gives TRUSTWORTHY.
         */
        fun fromReputationValue(value: Int): DiplomacyReputation {
            return when {
                value >= 90 -> RIGHTEOUS
                value >= 60 -> TRUSTWORTHY
                value >= 30 -> CONSISTENT
                value >= 0 -> FICKLE
                else -> TREACHEROUS
            }
        }
    }
}
