package com.velvevo.game.utils

/**
 * 城市数据类
 *
 * @property id 城市ID
 * @property name 城市名称
 * @property region 所属区域（北域/中原/东域/西域）
 * @property terrain 地形类型（平原/草原/河流/山地/密林）
 * @property resourceBonus 资源加成
 * @property adjacentCityIds 相邻城市ID列表
 * @property initialOwner 初始归属势力ID（可为null）
 * @property countyIds 辖下县ID列表
 * @property passIds 通往的关隘ID列表
 * @property initialPopulation 初始人口
 */
data class CityData(
    val id: Int,
    val name: String,
    val region: String,
    val terrain: String,
    val resourceBonus: Map<String, Int>,
    val adjacentCityIds: List<Int>,
    val initialOwner: String?,
    val countyIds: List<Int> = emptyList(),
    val passIds: List<Int> = emptyList(),
    val initialPopulation: Int = 1500
) {
    /**
     * region and terrain are plain strings, so stored values must match these texts exactly to
     * compare equal to the constants.
     */
    companion object {
        // 预定义常量
        const val REGION_NORTH = "北域"
        const val REGION_CENTRAL = "中原"
        const val REGION_EAST = "东域"
        const val REGION_WEST = "西域"

        const val TERRAIN_PLAIN = "平原"
        const val TERRAIN_GRASSLAND = "草原"
        const val TERRAIN_RIVER = "河流"
        const val TERRAIN_MOUNTAIN = "山地"
        const val TERRAIN_DENSE_FOREST = "密林"

        // 城市人口常量
        const val POPULATION_CAPITAL   = 4000   // 繁华城市
        const val POPULATION_LARGE     = 2500   // 大城市
        /**
         * Same value as the initialPopulation default of 1500; keep both in step.
         */
        const val POPULATION_MEDIUM    = 1500   // 中等城市（默认）
        const val POPULATION_SMALL     = 800    // 小城市
    }
}
