/*
 * Help topic keys for warnings, each written as a category and a topic joined by a slash.
 */
package com.velvevo.game.logic

/**
 * 预警帮助主题映射
 */
object WarningHelpTopics {
    const val FOOD = "resource/food"
    const val IRON = "resource/iron"
    const val WOOD = "resource/wood"
    const val MONEY = "resource/money"
    const val POPULARITY = "city/popularity"
    const val LOYALTY = "general/loyalty"
    const val DEFENSE = "military/defense"
    const val MORALE = "military/morale"
}
