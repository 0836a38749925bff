/*
 * Categories of starting bonus recorded with each applied trait effect; NONE marks a trait that
 * granted nothing.
 */
package com.velvevo.game.logic

/**
 * 初始加成类型
 */
enum class InitialBonusType {
    NONE,
    ARMY_ATTACK,
    ARMY_DEFENSE,
    ARMY_MORALE,
    RESOURCE_FOOD,
    RESOURCE_MONEY,
    RESOURCE_IRON,
    RESOURCE_WOOD,
    PRESTIGE,
    DIPLOMACY_BONUS,
    GENERAL_QUALITY,
    RECRUITMENT_EFFICIENCY
}
