/*
 * Siege weapons, each giving a wall-defense reduction from 0.10 to 0.20 and needing a tech id.
 */
package com.velvevo.game.logic

/**
 * 攻城武器 – 加成攻城战
 */
enum class SiegeWeapon(val displayName: String, val wallDefenseReduction: Double, val requiredTech: String) {
    BATTERING_RAM("攻城锤", 0.10, "basic_smith"),
    SIEGE_TOWER("攻城塔", 0.15, "bronze_smelting"),
    CATAPULT("投石车", 0.20, "iron_forging");

    companion object {
        /**
         * Case-sensitive constant-name match; null when none matches.
         */
        fun fromId(id: String) = values().find { it.name == id }
    }
}
