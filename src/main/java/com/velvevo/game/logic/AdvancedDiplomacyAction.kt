/*
 * Lists the advanced diplomacy actions, each with a display name, a description, money and intel
 * costs, and a cooldown in turns.
 */
package com.velvevo.game.logic

enum class AdvancedDiplomacyAction(
    val displayName: String,
    val description: String,
    val baseCostMoney: Int,
    val baseCostIntel: Int,
    val cooldownTurns: Int
) {
    HORIZONTAL_ALLIANCE("合纵盟约", "联合多个势力共同对抗强大敌人", 3000, 100, 12),
    VERTICAL_ALLIANCE("连横盟约", "与强大势力建立战略同盟", 5000, 150, 18),
    PROVOKE("挑拨离间", "挑拨两个势力之间的关系", 5000, 200, 7),
    PROXY_WAR("扶持反对派", "支持目标势力的反对派发动内乱", 10000, 300, 30);

    companion object {
        /**
         * Matches the exact constant name, case-sensitive; any other string yields null.
         */
        fun fromString(value: String): AdvancedDiplomacyAction? {
            return values().find { it.name == value }
        }
    }
}
