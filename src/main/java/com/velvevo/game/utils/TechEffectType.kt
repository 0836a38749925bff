/*
 * Kinds of bonus, production, cost or unlock a TechEffect applies; each constant carries a
 * displayName label.
 */
package com.velvevo.game.utils

/**
 * 科技效果类型
 */
enum class TechEffectType(val displayName: String) {
    ATTACK_BONUS("攻击力加成"),
    DEFENSE_BONUS("防御力加成"),
    FOOD_PRODUCTION("粮草产出"),
    MONEY_PRODUCTION("钱币产出"),
    IRON_PRODUCTION("铁矿产出"),
    WOOD_PRODUCTION("木材产出"),
    RECRUIT_COST("征兵消耗"),
    BUILD_COST("建造消耗"),
    MORALE_BONUS("士气加成"),
    UNLOCK_UNIT("解锁兵种"),
    UNLOCK_BUILDING("解锁建筑")
}
