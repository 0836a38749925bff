/*
 * Four research states that a tech can be in.
 */
package com.velvevo.game.utils

/**
 * 科技状态
 */
enum class TechStatus {
    LOCKED,
    AVAILABLE,
    IN_PROGRESS,
    COMPLETED
}
