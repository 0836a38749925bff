package com.velvevo.game.logic

/**
 * 预警级别
 */
enum class WarningType {
    DANGER,   // 危险
    WARNING   // 警告
}
