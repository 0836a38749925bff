package com.velvevo.game.utils

// 技能目标类型
enum class SkillTargetType {
    SELF,       // 自身
    ARMY,       // 部队
    /**
     * JI_LI is the only ALL_ARMIES skill, and WEI_ZHEN the only ENEMY one.
     */
    ALL_ARMIES, // 全军
    ENEMY       // 敌方
}
