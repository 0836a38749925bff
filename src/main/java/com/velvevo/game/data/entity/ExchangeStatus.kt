/*
 * Lists exchange states, each with a Chinese display label.
 */
package com.velvevo.game.data.entity

/**
 * 兑换状态枚举
 */
enum class ExchangeStatus(val displayName: String) {
    PENDING("待处理"),
    SUCCESS("成功"),
    REJECTED("被拒绝"),
    EXPIRED("已过期")
}
