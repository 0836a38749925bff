/*
 * Turns a relation level, a faction size, an action and a list of traits into one additive
 * diplomacy modifier. getRelationLevel maps a numeric relation to the string key that
 * relationModifiers expects, and calculateModifier then adds up the table lookups for all its
 * inputs.
 */
package com.velvevo.game.utils

object DiplomacyModifiers {

    const val BASE_MODIFIER = 0
    const val NEUTRAL = 0
    const val HOSTILE = -30
    const val UNFRIENDLY = -15
    const val FRIENDLY = 15
    const val ALLIED = 30

    val relationModifiers = mapOf(
        "HOSTILE" to HOSTILE,
        "UNFRIENDLY" to UNFRIENDLY,
        "NEUTRAL" to NEUTRAL,
        "FRIENDLY" to FRIENDLY,
        "ALLIED" to ALLIED
    )

    val sizeModifiers = mapOf(
        "SMALL" to -10,
        "MEDIUM" to 0,
        "LARGE" to 10,
        "EMPIRE" to 20
    )

    val actionModifiers = mapOf(
        "GIFT" to 10,
        "TRADE_AGREEMENT" to 15,
        "MILITARY_SUPPORT" to 20,
        "BETRAYAL" to -50,
        "BORDER_CONFLICT" to -20,
        "DECLARE_WAR" to -40
    )

    val traitModifiers = mapOf(
        "CHARISMATIC" to 10,
        "DIPLOMATIC" to 15,
        "AGGRESSIVE" to -10,
        "TRUSTWORTHY" to 10,
        "DECEITFUL" to -15
    )

    fun calculateModifier(
        relationLevel: String,
        factionSize: String,
        action: String,
        traits: List<String> = emptyList()
    ): Int {
        // The lookups are summed with no clamping. Any key missing from its table, including one
        // in the wrong case, adds 0 instead of failing. Example: FRIENDLY, LARGE and GIFT with
        // DIPLOMATIC and DECEITFUL gives 15 + 10 + 10 + 15 - 15 = 35.
        var modifier = BASE_MODIFIER

        modifier += relationModifiers[relationLevel] ?: 0
        modifier += sizeModifiers[factionSize] ?: 0
        modifier += actionModifiers[action] ?: 0

        // Each trait is looked up separately, so a trait that appears twice counts twice.
        traits.forEach { trait ->
            modifier += traitModifiers[trait] ?: 0
        }

        return modifier
    }

    /**
     * The bands are: -50 and below is HOSTILE, -49 to -20 is UNFRIENDLY, -19 to 19 is NEUTRAL, 20
     * to 49 is FRIENDLY, and 50 and up is ALLIED. For example, 25 gives FRIENDLY, which is worth
     * +15 in calculateModifier.
     */
    fun getRelationLevel(relationValue: Int): String {
        return when {
            relationValue <= -50 -> "HOSTILE"
            relationValue <= -20 -> "UNFRIENDLY"
            relationValue < 20 -> "NEUTRAL"
            relationValue < 50 -> "FRIENDLY"
            else -> "ALLIED"
        }
    }
}
