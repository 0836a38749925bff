/*
 * Holds one pass as an immutable data class: owning city and optional county, terrain, tariff,
 * vision, defense and garrison figures with defaults, and lists of adjacent and border pass ids.
 */
package com.velvevo.game.utils

/**
 * 关隘数据类
 */
data class PassData(
    val id: Int,
    val name: String,              // 关隘名称
    val passType: String,          // 关隘类型
    val cityId: Int,               // 所属城池
    val countyId: Int? = null,     // 所属县城（可选）
    val terrain: String,           // 地形
    val tariffIncome: Int = 20,    // 关税收入
    val visionRange: Int = 2,      // 视野范围
    val defenseBonus: Int = 15,    // 防御加成
    val maxGarrison: Int = 500,    // 最大守军数
    val adjacentPassIds: List<Int> = emptyList(), // 相邻关隘 ID
    val borderPassIds: List<Int> = emptyList()    // 边境关隘 ID
) {
    /**
     * Type and terrain are plain String constants, so the constructor accepts any string for those
     * fields.
     */
    companion object {
        // 关隘类型
        const val TYPE_GUAN = "关"
        const val TYPE_ZHAI = "寨"
        const val TYPE_GANG = "岗"
        const val TYPE_DU = "渡"
        const val TYPE_AI = "隘"

        // 地形
        const val TERRAIN_MOUNTAIN = "山地"
        const val TERRAIN_HILL = "丘陵"
        const val TERRAIN_RIVER = "河流"
        const val TERRAIN_FOREST = "密林"
        const val TERRAIN_VALLEY = "峡谷"
    }
}
