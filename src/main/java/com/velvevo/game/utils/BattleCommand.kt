/*
 * Five battle orders, each with fractional attack and defense modifiers and a morale cost. fromId
 * turns a stored id back into its constant.
 */
package com.velvevo.game.utils

/**
 * 战斗指令枚举
 */
enum class BattleCommand(
    val id: String,
    val displayName: String,
    val attackModifier: Double,
    val defenseModifier: Double,
    val moraleCost: Int
) {
    CAVALRY_CHARGE("cavalry_charge", "骑兵冲锋", 0.15, -0.1, 5),
    ARCHER_VOLLEY("archer_volley", "弓箭齐射", 0.1, 0.0, 3),
    HOLD_POSITION("hold_position", "固守", -0.05, 0.15, 0),
    ALL_OUT_ATTACK("all_out_attack", "全军突击", 0.25, -0.2, 10),
    RETREAT("retreat", "撤退", -0.3, 0.0, 15);

    companion object {
        fun fromId(id: String): BattleCommand {
            // Unknown ids give HOLD_POSITION, the one order that costs no morale.
            return values().find { it.id == id } ?: HOLD_POSITION
        }
    }
}
