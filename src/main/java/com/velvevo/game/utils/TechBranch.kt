/*
 * Two research branches, each pairing a constant with a display label.
 */
package com.velvevo.game.utils

enum class TechBranch(val displayName: String) {
    CRAFT("匠造"),
    SCHOLAR("治学")
}
