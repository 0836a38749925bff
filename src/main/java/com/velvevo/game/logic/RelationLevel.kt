/*
 * Classifies an integer relation score into one of eight tiers. fromValue checks hard-coded ranges
 * from lowest to highest instead of reading minValue, so those ranges alone decide which tier a
 * score gets.
 */
package com.velvevo.game.logic

/**
 * 阵营关系等级 - 详细等级
 */
enum class RelationLevel(val minValue: Int, val displayName: String) {
    DEATH_ENEMY(-100, "死敌"),      // -100 ~ -70
    HOSTILE(-60, "敌对"),           // -69 ~ -30
    COLD(-30, "冷淡"),              // -29 ~ -1
    NORMAL(0, "普通"),              // 0
    FRIENDLY(10, "友好"),           // 1 ~ 29
    ALLY(40, "同盟"),               // 30 ~ 69
    VASSAL(70, "附庸"),             // 70 ~ 89
    SUZERAIN(90, "宗主");           // 90 ~ 100
    
    companion object {
        fun fromValue(value: Int): RelationLevel {
            // The ranges leave no gaps: any value at or below -70 takes the first branch, and any
            // value above 89, such as 150, reaches the else and yields SUZERAIN.
            return when {
                value <= -70 -> DEATH_ENEMY
                value in -69..-30 -> HOSTILE
                value in -29..-1 -> COLD
                value == 0 -> NORMAL
                value in 1..29 -> FRIENDLY
                value in 30..69 -> ALLY
                value in 70..89 -> VASSAL
                else -> SUZERAIN
            }
        }
    }
}
