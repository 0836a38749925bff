/*
 * Five industry states, each carrying a Chinese label for display.
 */
package com.velvevo.game.utils

enum class IndustryStatus(val displayName: String) {
    UNDERDEVELOPED("未开发"),
    DEVELOPING("发展中"),
    PROSPEROUS("繁荣"),
    DECLINING("衰退"),
    DESTROYED("摧毁")
}
