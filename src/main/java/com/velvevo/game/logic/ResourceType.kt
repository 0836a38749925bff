/*
 * Six resource kinds, each carrying a Chinese label for display.
 */
package com.velvevo.game.logic

/**
 * 资源类型
 */
enum class ResourceType(val displayName: String) {
    FOOD("粮草"),
    MONEY("钱币"),
    IRON("铁矿"),
    WOOD("木材"),
    POPULAR("民心"),
    NOBLE_SUPPORT("士族支持")
}
