/*
 * Enumerates whether a StratagemEffect hits armies, generals, or ALL.
 */
package com.velvevo.game.utils

enum class StratagemTarget {
    PLAYER_ARMIES,
    ENEMY_ARMIES,
    PLAYER_GENERALS,
    ENEMY_GENERALS,
    ALL
}
