/*
 * Sorts an hour of the day into one of seven named periods and tells whether that hour counts as
 * night.
 */
package com.velvevo.game.utils

/**
 * 时辰类型枚举
 */
enum class BattleTime(val displayName: String, val hourRange: IntRange) {
    DAWN("黎明", 5..7),
    MORNING("上午", 8..11),
    NOON("正午", 12..13),
    AFTERNOON("下午", 14..17),
    DUSK("黄昏", 18..19),
    NIGHT("夜间", 20..23),
    MIDNIGHT("深夜", 0..4);

    companion object {
        fun fromHour(hour: Int): BattleTime {
            // The ranges cover 0 to 23 with no gaps. Hours outside that range, such as 24 or -1,
            // return MORNING.
            return values().find { hour in it.hourRange } ?: MORNING
        }

        fun isNight(hour: Int): Boolean {
            val time = fromHour(hour)
            // Night runs from hour 20 through hour 4, so 22 gives NIGHT and 3 gives MIDNIGHT. An
            // out-of-range hour counts as MORNING, so it is not night.
            return time == NIGHT || time == MIDNIGHT
        }
    }
}
