/*
 * Seven terrain kinds, each pairing a constant with a display label.
 */
package com.velvevo.game.utils

// 地形类型
enum class TerrainType(val displayName: String) {
    PLAIN("平原"),
    MOUNTAIN("山地"),
    FOREST("森林"),
    RIVER("河流"),
    DENSE_FOREST("密林"),
    DESERT("沙漠"),
    SNOW("雪地")
}
