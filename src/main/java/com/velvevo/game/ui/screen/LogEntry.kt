/*
 * One log message with its category, turn and highlight flags.
 */
package com.velvevo.game.ui.screen

data class LogEntry(
    val id: Int,
    val timestamp: Long,
    val message: String,
    val type: LogType,
    val isCurrentTurn: Boolean = false,
    val isImportant: Boolean = false,
    val turn: Int = 0
)
