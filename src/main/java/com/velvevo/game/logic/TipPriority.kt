package com.velvevo.game.logic

/**
 * 提示优先级
 */
enum class TipPriority {
    /**
     * Declared from least to most pressing, so ordinal order follows severity.
     */
    LOW,      // 低级提示
    NORMAL,   // 普通提示
    HIGH,     // 重要提示
    URGENT    // 紧急提示
}
