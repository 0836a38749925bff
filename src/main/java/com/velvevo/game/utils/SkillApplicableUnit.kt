package com.velvevo.game.utils

// 技能适用单位
enum class SkillApplicableUnit {
    /**
     * ALL makes a skill match every unit type in getSkillsByUnitType.
     */
    ALL,      // 所有单位
    CAVALRY,  // 骑兵
    ARCHER,   // 弓兵
    INFANTRY, // 步兵
    SIEGE     // 器械
}
