/*
 * Grades how badly a task failed, each level carrying display and consequence text.
 */
package com.velvevo.game.data.entity

enum class FailureType(val displayName: String, val description: String) {
    NONE("无", "任务正常执行"),
    MILD("轻度失败", "仅消耗资源，无额外影响"),
    MODERATE("中度失败", "消耗资源+侠客受伤（3天无法执行任务）"),
    SEVERE("严重失败", "消耗资源+侠客被捕/死亡+触发外交事件")
}
