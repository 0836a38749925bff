/*
 * Treaty statuses with display names; fromString matches exact constant names and returns null
 * otherwise.
 */
package com.velvevo.game.data.entity

/**
 * 盟约状态
 */
enum class TreatyStatus(val displayName: String) {
    ACTIVE("活跃"),
    EXPIRED("已过期"),
    BROKEN("已解除"),
    PENDING("待确认");
    
    companion object {
        fun fromString(value: String): TreatyStatus? = entries.find { it.name == value }
    }
}
