package com.velvevo.game.utils

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;

    companion object {
        fun fromOrdinal(ordinal: Int): ThemeMode {
            // Out-of-range ordinals such as -1 or 3 fall back to SYSTEM.
            return values().getOrElse(ordinal) { SYSTEM }
        }
    }
}
