/*
 * Lists the four spy mission states, each paired with a display label.
 */
package com.velvevo.game.data.entity

/**
 * 密探任务状态
 */
enum class MissionStatus(val displayName: String) {
    PENDING("待执行"),
    IN_PROGRESS("执行中"),
    COMPLETED("已完成"),
    CANCELLED("已取消")
}
