/*
 * Lists the filter choices for the general roster, each with a Chinese label, and maps the
 * retainer-type filters to a type string.
 */
package com.velvevo.game.ui.screen

enum class GeneralFilter(val displayName: String) {
    ALL("全部"),
    GENERAL("武将"),
    RETAINER("门客"),
    STRATEGIST("谋士"),
    CRAFTSMAN("工匠"),
    DOCTOR("医师"),
    SCHOLAR("文人"),
    WARRIOR("侠客"),
    HIGH_FORCE("高武力"),
    HIGH_STRATEGY("高智谋"),
    HIGH_LOYALTY("高忠诚"),
    LOW_LOYALTY("低忠诚");

    val isRetainerTypeFilter: Boolean
        get() = this == STRATEGIST || this == CRAFTSMAN || this == DOCTOR || this == SCHOLAR || this == WARRIOR

    /**
     * Only the five filters that isRetainerTypeFilter accepts yield a string, equal to their own
     * displayName; every other filter yields null.
     */
    val retainerType: String?
        get() = when (this) {
            STRATEGIST -> "谋士"
            CRAFTSMAN -> "工匠"
            DOCTOR -> "医师"
            SCHOLAR -> "文人"
            WARRIOR -> "侠客"
            else -> null
        }
}
