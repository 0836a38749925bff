package com.velvevo.game.data.entity

/** 领袖类型 */
enum class LeaderType {
    /**
     * Declaration order fixes each constant's ordinal and compareTo ordering.
     */
    EXILE,       // 流亡首领
    OPPOSITION   // 反对派首领
}
