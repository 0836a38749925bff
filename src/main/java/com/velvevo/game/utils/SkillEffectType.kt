package com.velvevo.game.utils

// 技能效果类型
enum class SkillEffectType {
    /**
     * Fractional bonuses use values like 0.1 for 10%. COMMAND_BONUS and MORALE_BOOST skills carry
     * flat points instead.
     */
    ATTACK_BONUS,           // 攻击加成
    DEFENSE_BONUS,          // 防御加成
    COMMAND_BONUS,          // 统率加成
    STRATEGY_BONUS,         // 战略加成
    FORCE_BONUS,            // 武力加成
    /**
     * WEI_ZHEN uses this against the ENEMY. MORALE_BOOST below raises the army's own morale
     * instead.
     */
    MORALE_EFFECT,          // 士气效果
    STRATAGEM_SUCCESS,      // 计谋成功率
    SPECIAL_EFFECT,         // 特殊效果
    CAVALRY_CHARGE_BONUS,   // 骑兵冲锋加成
    ARCHER_RANGE_BONUS,     // 射程加成
    DOUBLE_DAMAGE_CHANCE,   // 双倍伤害概率
    COUNTER_ATTACK_BONUS,   // 反击加成
    FIRST_STRIKE_BONUS,     // 先攻加成
    MORALE_BOOST,           // 士气提升
    CRITICAL_HIT_CHANCE,    // 暴击几率
    DAMAGE_REDUCTION,       // 伤害减免
    REGENERATION,           // 再生
    SIEGE_BONUS             // 攻城加成
}
