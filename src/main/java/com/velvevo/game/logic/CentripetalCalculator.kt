/*
 * Computes a general's next centripetal value by summing a random swing with prestige,
 * faction-strength and character effects, each truncated to an integer. The total change is
 * clamped to ±5, and the new value is clamped to 0–100. Every non-zero part is recorded as a
 * labelled factor string. The batch method repeats this for each general, keyed by id.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

class CentripetalCalculator {

    fun calculateCentripetalChange(
        general: General,
        playerPrestige: Int,
        factionPower: Double,
        factionCityCount: Int,
        factionTotalResources: Int
    ): CentripetalResult {
        val factors = mutableListOf<String>()
        var totalChange = 0

        // Uniform over −2..2 inclusive, drawn anew on every call.
        val baseChange = (-2..2).random()
        totalChange += baseChange
        if (baseChange != 0) factors.add("基础波动(${if (baseChange > 0) "+" else ""}$baseChange)")

        val prestigeEffect = calculatePrestigeEffect(playerPrestige)
        totalChange += prestigeEffect
        if (prestigeEffect != 0) factors.add("声望影响(${if (prestigeEffect > 0) "+" else ""}$prestigeEffect)")

        val powerEffect = calculateFactionPowerEffect(factionPower, factionCityCount, factionTotalResources)
        totalChange += powerEffect
        if (powerEffect != 0) factors.add("势力实力(${if (powerEffect > 0) "+" else ""}$powerEffect)")

        val characterEffect = calculateCharacterEffect(general.character)
        totalChange += characterEffect
        if (characterEffect != 0) factors.add("性格影响(${if (characterEffect > 0) "+" else ""}$characterEffect)")

        // Factors show unclamped parts, so a total of 7 becomes 5 while the listed factors still
        // sum to 7.
        val finalChange = totalChange.coerceIn(-5, 5)
        val newCentripetal = (general.centripetal + finalChange).coerceIn(0, 100)

        return CentripetalResult(
            newCentripetal = newCentripetal,
            change = finalChange,
            factors = factors
        )
    }

    private fun calculatePrestigeEffect(prestige: Int): Int {
        val diff = prestige - 50
        // toInt truncates toward zero, so prestige 1–99 gives 0, 120 gives 1 and 0 gives −1.
        return (diff * 0.02).toInt()
    }

    private fun calculateFactionPowerEffect(
        factionPower: Double,
        cityCount: Int,
        totalResources: Int
    ): Int {
        // totalResources / 1000 is integer division. 5 cities, 25000 resources and power 40 give
        // 115, so the effect is 1.
        val powerScore = cityCount * 10 + totalResources / 1000 + factionPower
        return (powerScore * 0.01).toInt()
    }

    private fun calculateCharacterEffect(character: String): Int {
        // Only these three character values shift the change; any other string adds nothing.
        return when (character) {
            "忠义" -> 2
            "操控" -> 1
            "野心" -> -2
            else -> 0
        }
    }

    /**
     * Each general gets its own random swing, and if ids repeat, the last general with that id
     * wins.
     */
    fun calculateCentripetalForGenerals(
        generals: List<General>,
        playerPrestige: Int,
        factionPower: Double,
        factionCityCount: Int,
        factionTotalResources: Int
    ): Map<Long, CentripetalResult> {
        return generals.associateBy(
            { it.id },
            { general ->
                calculateCentripetalChange(
                    general,
                    playerPrestige,
                    factionPower,
                    factionCityCount,
                    factionTotalResources
                )
            }
        )
    }
}
