/*
 * Describes one policy effect as a string key, a numeric value and display text, and PolicyData
 * keeps a list of these. The companion constants name the known keys, but type is a plain String,
 * so any value can be stored.
 */
package com.velvevo.game.utils

/**
 * 政策效果数据类
 */
data class PolicyEffect(
    val type: String,               // 效果类型，如 "popular_bonus", "food_production"
    val value: Double,              // 效果数值
    val description: String         // 效果描述
) {
    /**
     * Code that reads effects must compare against these exact lowercase strings, because a key
     * spelled differently matches none of them.
     */
    companion object {
        // 效果类型常量
        const val TYPE_POPULAR_BONUS = "popular_bonus"              // 民心加成
        const val TYPE_FOOD_PRODUCTION = "food_production"          // 粮食产量加成
        const val TYPE_MONEY_PRODUCTION = "money_production"        // 钱币产量加成
        const val TYPE_WOOD_PRODUCTION = "wood_production"          // 木材产量加成
        const val TYPE_IRON_PRODUCTION = "iron_production"          // 铁器产量加成
        const val TYPE_NOBLE_SUPPORT = "noble_support"              // 士族支持加成
        const val TYPE_ARMY_DEFENSE = "army_defense"                // 军队防御加成
        const val TYPE_ARMY_ATTACK = "army_attack"                  // 军队攻击加成
        const val TYPE_ARMY_MORALE = "army_morale"                  // 军队士气加成
        const val TYPE_TAX_INCOME = "tax_income"                    // 税收加成
        const val TYPE_RECRUIT_COST = "recruit_cost"                // 招募费用调整
        const val TYPE_POPULATION_GROWTH = "population_growth"      // 人口增长加成
    }
}
