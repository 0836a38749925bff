/*
 * Holds the amounts and optional unlocks a goal grants, and turns them into a space-joined summary
 * string or a yes/no check.
 */
package com.velvevo.game.data.entity

data class GoalReward(
    val food: Int = 0,
    val money: Int = 0,
    val iron: Int = 0,
    val wood: Int = 0,
    val prestige: Int = 0,
    val familyTraitPoints: Int = 0,
    val unlockTraitId: String? = null,
    val buffDescription: String? = null,
    val buffDuration: Int = 0,
    val specialItemId: Int = 0
) {
    /**
     * Only positive amounts and non-null fields add a segment, so food=5, money=0, prestige=2
     * gives "粮草+5 声望+2" and a default reward gives an empty string.
     */
    fun getDescription(): String {
        val rewards = mutableListOf<String>()

        if (food > 0) rewards.add("粮草+$food")
        if (this.money > 0) rewards.add("钱币+${this.money}")
        if (iron > 0) rewards.add("铁矿+$iron")
        if (wood > 0) rewards.add("木材+$wood")
        if (prestige > 0) rewards.add("声望+$prestige")
        if (familyTraitPoints > 0) rewards.add("家族特性点+$familyTraitPoints")
        if (unlockTraitId != null) rewards.add("解锁特性")
        // buffDuration appears only here, beside the buff text, so it prints even when it is zero.
        if (buffDescription != null) rewards.add("$buffDescription(${buffDuration}回合)")

        return rewards.joinToString(" ")
    }

    /**
     * Uses the same conditions as getDescription, so it is true exactly when that string is
     * non-empty; specialItemId is read by neither method.
     */
    fun hasReward(): Boolean {
        return food > 0 || this.money > 0 || iron > 0 || wood > 0 ||
               prestige > 0 || familyTraitPoints > 0 || unlockTraitId != null ||
               buffDescription != null
    }
}
