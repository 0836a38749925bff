package com.velvevo.game.ui.components

/**
 * 最新动态类型
 */
enum class ActivityType {
    /**
     * Each ActivityMessage carries one type; its icon and color are set separately.
     */
    RESOURCE,       // 资源变化
    ARMY,          // 军队动态
    EVENT,         // 事件
    ACHIEVEMENT,   // 成就
    DIPLOMACY,     // 外交
    SYSTEM         // 系统消息
}
