/*
 * Maps each attacker/defender army-type pair to an attack multiplier held in a fixed nested map,
 * and turns that multiplier into hint text. getRestrainDescription calls getRestrainCoefficient
 * and picks its message by comparing the result with 1.0, so the text matches the multiplier. The
 * table is not symmetric: HEAVY_CAVALRY attacking ARCHER gets 1.25, while ARCHER attacking
 * HEAVY_CAVALRY gets 0.85.
 */
package com.velvevo.game.utils

/**
 * 兵种克制表：定义各兵种间的攻击克制系数
 * 攻击时的克制系数 >1.0 为克制（攻击提升），<1.0 为被克（攻击削弱）
 */
object RestrainTable {
    /**
     * 克制系数映射表：[攻击方兵种][防守方兵种] → 攻击系数
     * 如：轻骑兵克制轻步兵，攻击系数1.2（攻击提升20%）
     */
    private val restrainMap: Map<ArmyType, Map<ArmyType, Double>> = mapOf(
        ArmyType.LIGHT_INFANTRY to mapOf(
            ArmyType.LIGHT_CAVALRY to 0.8,
            ArmyType.HEAVY_CAVALRY to 0.8
        ),
        ArmyType.HEAVY_INFANTRY to mapOf(
            ArmyType.LIGHT_CAVALRY to 1.2,
            ArmyType.HEAVY_CAVALRY to 1.2,
            ArmyType.ARCHER to 0.9,
            ArmyType.CROSSBOWMAN to 0.9
        ),
        ArmyType.ARCHER to mapOf(
            ArmyType.LIGHT_INFANTRY to 1.15,
            ArmyType.HEAVY_INFANTRY to 1.15,
            ArmyType.HEAVY_CAVALRY to 0.85,
            ArmyType.CROSSBOWMAN to 0.85
        ),
        ArmyType.CROSSBOWMAN to mapOf(
            ArmyType.LIGHT_CAVALRY to 1.18,
            ArmyType.HEAVY_CAVALRY to 1.18,
            ArmyType.HEAVY_INFANTRY to 0.9
        ),
        ArmyType.LIGHT_CAVALRY to mapOf(
            ArmyType.LIGHT_INFANTRY to 1.2,
            ArmyType.ARCHER to 1.2,
            ArmyType.HEAVY_INFANTRY to 0.8,
            ArmyType.CROSSBOWMAN to 0.8
        ),
        ArmyType.HEAVY_CAVALRY to mapOf(
            ArmyType.ARCHER to 1.25,
            ArmyType.LIGHT_INFANTRY to 1.25,
            ArmyType.HEAVY_INFANTRY to 0.75
        ),
        ArmyType.SPEARMAN to mapOf(
            ArmyType.LIGHT_CAVALRY to 1.3,
            ArmyType.HEAVY_CAVALRY to 1.25
        ),
        ArmyType.SHIELDMAN to mapOf(
            ArmyType.ARCHER to 1.1,
            ArmyType.CROSSBOWMAN to 1.1
        )
    )

    /**
     * 获取攻击克制系数
     * @param ownType 己方兵种
     * @param enemyType 敌方兵种
     * @return 攻击系数（>1.0克制提升，<1.0被克削弱，=1.0无克制关系）
     */
    fun getRestrainCoefficient(ownType: ArmyType, enemyType: ArmyType): Double {
        // A missing attacker row and a missing defender entry both fall back to 1.0; no inner map
        // lists SPEARMAN or SHIELDMAN, so every attack on them is neutral.
        return restrainMap[ownType]?.get(enemyType) ?: 1.0
    }

    /**
     * 获取克制描述（用于提示）
     * @param ownType 己方兵种
     * @param enemyType 敌方兵种
     * @return 克制描述文本，无克制关系返回null
     */
    fun getRestrainDescription(ownType: ArmyType, enemyType: ArmyType): String? {
        val coeff = getRestrainCoefficient(ownType, enemyType)
        // Neutral pairs get exactly 1.0 from the lookup, so only they reach the else branch and
        // yield null.
        return when {
            coeff > 1.0 -> {
                val own = ownType.displayName
                val enemy = enemyType.displayName
                // String.format uses the default locale, so 1.2 renders as 1.20, or with a comma
                // in some locales.
                val coeffStr = String.format("%.2f", coeff)
                "${own}克制${enemy}，攻击系数${coeffStr}"
            }
            // Worded from the attacker's side: LIGHT_INFANTRY attacking LIGHT_CAVALRY gets 0.8,
            // giving the countered-by message with 0.80.
            coeff < 1.0 -> {
                val own = ownType.displayName
                val enemy = enemyType.displayName
                val coeffStr = String.format("%.2f", coeff)
                "${own}被${enemy}克制，攻击系数${coeffStr}"
            }
            else -> null
        }
    }
}
