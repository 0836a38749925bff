/*
 * Enumerates faction types, each carrying a Chinese display label.
 */
package com.velvevo.game.utils

/**
 * 势力类型枚举
 */
enum class FactionType(val displayName: String) {
    CENTRAL_PLAINS("中原"),
    GRASSLAND("草原"),
    COASTAL("海隅"),
    BARBARIAN("蛮族"),
    GENERAL("通用")
}
