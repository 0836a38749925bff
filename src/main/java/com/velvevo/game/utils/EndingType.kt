/*
 * Six ending kinds, each carrying a Chinese display label.
 */
package com.velvevo.game.utils

/**
 * 结局类型
 */
enum class EndingType(val displayName: String) {
    BENEVOLENT_RULER("仁君结局"),
    TYRANT("暴君结局"),
    BALANCED("平衡结局"),
    CONQUEROR("征服者结局"),
    DIPLOMAT("外交家结局"),
    SCHOLAR("学者结局")
}
