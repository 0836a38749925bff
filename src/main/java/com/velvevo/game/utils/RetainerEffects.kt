package com.velvevo.game.utils

/**
 * 门客效果常量
 */
object RetainerEffects {
    
    /**
     * 谋士效果
     */
    // 谋略加成
    const val STRATEGIST_TACTIC_BONUS = 0.15 // 15%
    
    // 外交加成
    const val STRATEGIST_DIPLOMACY_BONUS = 0.1 // 10%
    
    /**
     * 工匠效果
     */
    // 建造费用减少
    const val CRAFTSMAN_BUILD_COST_REDUCTION = 0.1 // 10%
    
    // 研究速度加成
    const val CRAFTSMAN_RESEARCH_SPEED_BONUS = 0.2 // 20%
    
    /**
     * 文人效果
     */
    const val SCHOLAR_POPULAR_BONUS = 1
    
    // 研究速度加成
    const val SCHOLAR_RESEARCH_SPEED_BONUS = 0.2 // 20%
    
    /**
     * 医师效果
     */
    // 生命恢复量
    const val DOCTOR_HEALTH_RECOVERY = 1
}
