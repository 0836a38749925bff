/*
 * Pairs a list of education log entries with a list of completion events.
 */
package com.velvevo.game.logic

data class EducationResult(
    val logs: List<EducationLogEntry>, // 日志列表
    val completedEvents: List<EducationCompleteEvent> // 完成事件列表
)
