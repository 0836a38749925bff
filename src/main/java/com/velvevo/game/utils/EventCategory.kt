/*
 * Five event categories, each paired with a Chinese display label.
 */
package com.velvevo.game.utils

/**
 * 事件分类
 */
enum class EventCategory(val displayName: String) {
    LORD_PERSONAL("领主个人事件"),
    DOMESTIC("治所内政事件"),
    GENERAL("武将与门客事件"),
    DIPLOMATIC("列国局势事件"),
    RANDOM("随机奇遇事件")
}
