/*
 * Fixed ids for warnings, all starting with "warning_". The two prefix constants end in an
 * underscore and form only the start of an id, with more text appended.
 */
package com.velvevo.game.logic

/**
 * 预警ID常量
 */
object WarningIds {
    const val LOW_FOOD = "warning_low_food"
    const val LOW_IRON = "warning_low_iron"
    const val LOW_WOOD = "warning_low_wood"
    const val LOW_MONEY = "warning_low_money"
    const val LOW_POPULARITY_PREFIX = "warning_low_popularity_"
    const val LOW_LOYALTY_PREFIX = "warning_low_loyalty_"
    const val CITY_UNDER_ATTACK = "warning_city_under_attack"
    const val ARMY_LOW_MORALE = "warning_army_low_morale"
    const val ENEMY_NEARBY = "warning_enemy_nearby"
}
