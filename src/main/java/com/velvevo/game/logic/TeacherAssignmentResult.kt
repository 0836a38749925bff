/*
 * Reports whether a teacher assignment succeeded, with an accompanying message.
 */
package com.velvevo.game.logic

data class TeacherAssignmentResult(
    val success: Boolean,
    val message: String
)
