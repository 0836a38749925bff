/*
 * Lists four kinds of opposition, each carrying a Chinese display name.
 */
package com.velvevo.game.logic

/**
 * 反对势力类型
 */
enum class OppositionType(val displayName: String) {
    NOBLE_OPPOSITION("士族反对"),
    POPULAR_RESISTANCE("百姓抵制"),
    GENERAL_PROTEST("武将抗议"),
    DIPLOMATIC_PRESSURE("外交压力")
}
