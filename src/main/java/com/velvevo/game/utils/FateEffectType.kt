package com.velvevo.game.utils

/**
 * 天命效果类型
 */
enum class FateEffectType {
    /**
     * FateEffect.type holds one of these values, with its amount in FateEffect.value.
     */
    ATTACK_BONUS,        // 攻击加成
    DEFENSE_BONUS,       // 防御加成
    MORALE_BONUS,        // 士气加成
    GOVERN_BONUS,        // 统治加成
    BUILD_COST_REDUCTION, // 建设成本减免
    RECRUIT_BONUS,       // 招募加成
    STRATEGY_BONUS,      // 谋略加成
    DIPLOMACY_BONUS      // 外交加成
}
