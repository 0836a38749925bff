/*
 * Each resource carries a Chinese displayName for UI text, separate from its enum name.
 */
package com.velvevo.game.ui.components

/**
 * 资源类型
 */
enum class ResourceType(val displayName: String) {
    FOOD("粮草"),
    MONEY("钱币"),
    IRON("铁矿"),
    WOOD("木材"),
    PRESTIGE("声望"),
    POPULARITY("民心"),
    NOBLE_SUPPORT("士族支持")
}
