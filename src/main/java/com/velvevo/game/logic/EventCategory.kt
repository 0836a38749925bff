package com.velvevo.game.logic

/**
 * 事件分类
 */
enum class EventCategory {
    /**
     * Declaration order fixes each entry's ordinal, so reordering changes any ordinal-based
     * ordering.
     */
    DOMESTIC,    // 内政
    MILITARY,    // 军事
    DIPLOMATIC,  // 外交
    ECONOMIC,    // 经济
    SOCIAL,      // 社会
    PERSONAL     // 个人
}
