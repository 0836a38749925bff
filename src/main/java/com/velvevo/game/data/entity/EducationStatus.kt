package com.velvevo.game.data.entity

/**
 * Three progress states for education, each with a display label.
 */
enum class EducationStatus(val displayName: String) {
    NOT_STARTED("未开始"), IN_PROGRESS("进行中"), COMPLETED("已完成")
}
