/*
 * Lists eight battlefield terrain kinds, each paired with a fixed Chinese display name string.
 */
package com.velvevo.game.logic

/**
 * 战地地形枚举
 * 定义战场上不同地形类型
 *
 * @property displayName 地形显示名称
 */
enum class BattleTerrain(val displayName: String) {
    PLAIN("平原"),
    MOUNTAIN("山地"),
    FOREST("森林"),
    RIVER("河流"),
    DENSE_FOREST("密林"),
    DESERT("沙漠"),
    SNOW("雪地"),
    CITY("城池")
}
