/*
 * Enumerates the two vertical arrow directions, top and bottom, as values.
 */
package com.velvevo.game.ui.components

/**
 * 箭头方向枚举
 */
enum class ArrowDirection {
    TOP,
    BOTTOM
}
