/*
 * Eight army types, each with a string id, a display name and base attack and defense values.
 * fromId turns a stored id back into its constant.
 */
package com.velvevo.game.utils

/**
 * 军队类型枚举
 */
enum class ArmyType(
    val id: String,
    val displayName: String,
    val baseAttack: Int,
    val baseDefense: Int
) {
    LIGHT_INFANTRY("light_infantry", "轻步兵", 10, 8),
    HEAVY_INFANTRY("heavy_infantry", "重步兵", 15, 15),
    ARCHER("archer", "弓箭手", 12, 5),
    CROSSBOWMAN("crossbowman", "弩手", 18, 4),
    LIGHT_CAVALRY("light_cavalry", "轻骑兵", 14, 6),
    HEAVY_CAVALRY("heavy_cavalry", "重骑兵", 20, 12),
    SPEARMAN("spearman", "长枪兵", 8, 12),
    SHIELDMAN("shieldman", "盾兵", 6, 18);

    companion object {
        fun fromId(id: String): ArmyType {
            // Matching is exact and case-sensitive. Any unknown id gives LIGHT_INFANTRY rather
            // than null or an exception.
            return values().find { it.id == id } ?: LIGHT_INFANTRY
        }
    }
}
