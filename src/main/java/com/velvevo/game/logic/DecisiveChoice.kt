/*
 * Lists battle stances, each pairing display text with fractional attack and defense modifiers and
 * a morale shift.
 */
package com.velvevo.game.logic

/**
 * 决战抉择
 */
enum class DecisiveChoice(
    val displayName: String,
    val description: String,
    val attackBonus: Double,
    val defenseBonus: Double,
    val moraleEffect: Int
) {
    /**
     * Fractions match the percent text: 0.3 is +30%, -0.1 is -10%.
     */
    FULL_ASSAULT("全军突击", "集中全部兵力发起总攻，攻击力+30%，防御力-10%", 
        0.3, -0.1, 10),
    HOLD_POSITION("固守待援", "坚守阵地等待时机，攻击力-10%，防御力+30%", 
        -0.1, 0.3, 5),
    FIGHT_AND_RETREAT("且战且退", "边战边退保存实力，攻击力-20%，防御力+10%，战后损失减少", 
        -0.2, 0.1, -5),
    FLANKING_MANEUVER("奇兵绕后", "派遣精锐绕后突袭，攻击力+20%，防御力不变，有概率直接击溃敌军", 
        0.2, 0.0, 0)
}
