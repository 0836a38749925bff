/*
 * Theme choice is stored as its ordinal and restored through fromId.
 */
package com.velvevo.game.utils

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;

    // 存储的整数即声明顺序（SYSTEM=0, LIGHT=1, DARK=2）
    val id: Int get() = ordinal

    companion object {
        val DEFAULT = SYSTEM

        fun fromId(id: Int): ThemeMode = fromOrdinal(id)

        fun fromOrdinal(ordinal: Int): ThemeMode {
            // Out-of-range values such as 3 or -1 yield SYSTEM.
            return values().getOrElse(ordinal) { SYSTEM }
        }
    }
}
