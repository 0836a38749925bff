package com.velvevo.game.data.entity

/**
 * Training tiers, each pairing a display label with a rising attribute bonus.
 */
enum class Education(val displayName: String, val attributeBonus: Int) {
    NONE("未培养", 0),
    BASIC("启蒙", 5),
    INTERMEDIATE("初学", 10),
    ADVANCED("进阶", 15),
    MASTER("精通", 20)
}
