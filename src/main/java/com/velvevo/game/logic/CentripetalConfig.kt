package com.velvevo.game.logic

/**
 * 向心力系统配置常量
 */
object CentripetalConfig {
    // 每回合基础变化上限
    const val CHANGE_PER_TURN_MAX = 5
    const val CHANGE_PER_TURN_MIN = -5
    
    // 基础变化范围
    const val BASE_CHANGE_MIN = -2
    /**
     * The base range of -2..2 lies inside the per-turn limits of -5..5.
     */
    const val BASE_CHANGE_MAX = 2
    
    // 势力实力系数
    const val FACTION_POWER_FACTOR = 0.01  // 势力实力 × 0.01
    
    // 威望系数
    const val PRESTIGE_FACTOR = 0.02  // 威望 × 0.02
    
    // 性格加成
    const val ZHONGYI_BONUS = 2  // 忠义性格每回合+2
    const val CAOZONG_BONUS = 1  // 操纵性格每回合+1
    const val YEXIN_PENALTY = -2  // 野心性格每回合-2
}
