package com.velvevo.game.logic

/**
 * 教育事件类型
 */
enum class EducationEvent {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    PROGRESS_BOOST,     // 进度加速
    ATTRIBUTE_BOOST,    // 属性提升
    SKILL_LEARNED,      // 技能习得
    SETBACK             // 学习挫折
}
