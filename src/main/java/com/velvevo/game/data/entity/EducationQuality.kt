package com.velvevo.game.data.entity

/**
 * Quality grades pairing a display label with a multiplier from 1.0 to 2.0.
 */
enum class EducationQuality(val displayName: String, val multiplier: Double) {
    NORMAL("普通", 1.0), GOOD("良好", 1.2), EXCELLENT("优秀", 1.5), SUPREME("卓越", 2.0)
}
