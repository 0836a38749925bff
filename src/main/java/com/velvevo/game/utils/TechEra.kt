/*
 * Five research eras, each labelled, whose order equals ordinal plus one.
 */
package com.velvevo.game.utils

/**
 * 科技纪元
 */
enum class TechEra(val displayName: String, val order: Int) {
    PRIMITIVE("荒莽时代", 1),
    BRONZE("青铜时代", 2),
    IRON("铁器时代", 3),
    HEAVY_ARMOR("重甲时代", 4),
    FIREARM("火器初现时代", 5)
}
