/*
 * Holds a building's static definition and derives values from it. Upgrade costs come from
 * explicit per-level entries or from scaled base costs, and the effect text reflects one per-turn
 * resource bonus.
 */
package com.velvevo.game.utils

data class BuildingTemplate(
    val id: String,
    val name: String,
    val type: String,
    val description: String,
    val maxLevel: Int = 5,
    val foodBonus: Int = 0,
    val moneyBonus: Int = 0,
    val ironBonus: Int = 0,
    val woodBonus: Int = 0,
    val foodCost: Int = 0,
    val moneyCost: Int = 0,
    val ironCost: Int = 0,
    val woodCost: Int = 0,
    val buildTurns: Int = 0,
    val effect: String,
    val upgradeCosts: List<UpgradeCost> = emptyList(),
    // 建造前置科技ID（可为null）
    val requiredTechId: String? = null
) {
    // 🎯 获取升级成本
    fun getUpgradeCost(currentLevel: Int): UpgradeCost {
        // The entry for the next level wins. Otherwise each base cost is multiplied by the next
        // level, so foodCost 50 at currentLevel 2 gives 150.
        return upgradeCosts.find { it.level == currentLevel + 1 }
            ?: UpgradeCost(
                level = currentLevel + 1,
                foodCost = foodCost * (currentLevel + 1),
                moneyCost = moneyCost * (currentLevel + 1),
                ironCost = ironCost * (currentLevel + 1),
                woodCost = woodCost * (currentLevel + 1)
            )
    }

    // 🎯 获取建筑效果描述
    fun getEffectAtLevel(level: Int): String {
        // Only the first positive bonus is shown, checked in the order food, money, iron, wood.
        // With foodBonus 3 and moneyBonus 2 at level 2, the text shows food +6 only.
        return when {
            foodBonus > 0 -> "粮草+${foodBonus * level}/回合"
            moneyBonus > 0 -> "钱币+${moneyBonus * level}/回合"
            ironBonus > 0 -> "铁矿+${ironBonus * level}/回合"
            woodBonus > 0 -> "木材+${woodBonus * level}/回合"
            else -> effect
        }
    }
}
