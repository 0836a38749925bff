/*
 * Four policy categories, each carrying a display name and an order from 1 to 4.
 */
package com.velvevo.game.utils

/**
 * 政策类型枚举
 */
enum class PolicyType(val displayName: String, val order: Int) {
    LAND("土地制度", 1),
    TAX("赋税制度", 2),
    MILITARY("兵制", 3),
    OFFICIAL("选官制度", 4)
}
