/*
 * Defines four seasons, each with display text, an icon, six multipliers (food, money, iron, wood,
 * population growth and army upkeep) and the three months it covers. Callers turn a month number
 * into a season with fromMonth and then read that season's multipliers. getSeasonColor gives a hex
 * colour string for each season.
 */
package com.velvevo.game.data.entity

/**
 * 季节 - 影响资源产出、人口增长和军队维护成本
 */
enum class Season(
    val displayName: String,
    val description: String,
    val icon: String,
    val foodMultiplier: Double,        // 粮食产量倍率
    val moneyMultiplier: Double,      // 金钱产出倍率
    val ironMultiplier: Double,       // 铁器产量倍率
    val woodMultiplier: Double,       // 木材产量倍率
    val populationMultiplier: Double,  // 人口增长倍率
    val armyMaintenanceMultiplier: Double,  // 军队维护成本倍率
    val months: List<Int>             // 对应的月份
) {
    SPRING(
        displayName = "春季",
        description = "万物复苏，粮草产出提升",
        icon = "🌸",
        foodMultiplier = 1.1,
        moneyMultiplier = 1.0,
        ironMultiplier = 1.0,
        woodMultiplier = 1.05,
        populationMultiplier = 1.0,
        armyMaintenanceMultiplier = 1.0,
        months = listOf(1, 2, 3)
    ),
    /**
     * Summer is the only season whose population multiplier is above 1.0.
     */
    SUMMER(
        displayName = "夏季",
        description = "炎热多雨，粮草产出和人口增长提升",
        icon = "☀️",
        foodMultiplier = 1.05,
        moneyMultiplier = 1.0,
        ironMultiplier = 1.0,
        woodMultiplier = 1.1,
        populationMultiplier = 1.05,
        armyMaintenanceMultiplier = 1.0,
        months = listOf(4, 5, 6)
    ),
    /**
     * Autumn has the highest food multiplier of the four: 1.2, against 1.1, 1.05 and 0.9.
     */
    AUTUMN(
        displayName = "秋季",
        description = "丰收季节，粮草产出大幅提升",
        icon = "🍂",
        foodMultiplier = 1.2,
        moneyMultiplier = 1.1,
        ironMultiplier = 1.0,
        woodMultiplier = 1.15,
        populationMultiplier = 1.0,
        armyMaintenanceMultiplier = 1.0,
        months = listOf(7, 8, 9)
    ),
    /**
     * Winter is the only season with multipliers below 1.0 and the only one that raises army
     * upkeep; for example, food of 100 becomes 90 at 0.9.
     */
    WINTER(
        displayName = "冬季",
        description = "寒冷艰难，粮草产出降低，军队维护成本增加",
        icon = "❄️",
        foodMultiplier = 0.9,
        moneyMultiplier = 0.95,
        ironMultiplier = 1.1,
        woodMultiplier = 0.8,
        populationMultiplier = 1.0,
        armyMaintenanceMultiplier = 1.1,
        months = listOf(10, 11, 12)
    );

    companion object {
        /**
         * The mapping uses fixed ranges and never reads each entry's months list, so editing a
         * list alone does not change which season a month returns. Any month outside 1..12, such
         * as 0 or 13, falls back to SPRING instead of failing.
         */
        fun fromMonth(month: Int): Season {
            return when (month) {
                in 1..3 -> SPRING
                in 4..6 -> SUMMER
                in 7..9 -> AUTUMN
                in 10..12 -> WINTER
                else -> SPRING
            }
        }

        fun getSeasonColor(season: Season): String {
            // This when has no else branch and covers every entry, so adding a new season fails to
            // compile until it gets a colour here.
            return when (season) {
                SPRING -> "#90EE90"  // 浅绿
                SUMMER -> "#FFD700"  // 金色
                AUTUMN -> "#FF8C00"  // 深橙
                WINTER -> "#87CEEB"  // 天蓝
            }
        }
    }
}
