/*
 * Holds one county's fixed figures under a city, linked to it by cityId, with per-resource
 * outputs, population and pass ids; as a data class it compares by value and supports copy with
 * changed fields.
 */
package com.velvevo.game.utils

/**
 * 郡/县数据类
 * 代表城池下的行政区域
 */
data class CountyData(
    val id: Int,                    // 郡县ID
    val name: String,               // 郡县名称
    val cityId: Int,                // 所属城池ID
    val terrain: String,            // 地形：平原、山地、河流、森林
    val industryType: String,       // 特产行业类型
    val foodOutput: Int = 50,       // 粮食产出
    val moneyOutput: Int = 30,      // 金钱产出
    val ironOutput: Int = 10,       // 铁产出
    val woodOutput: Int = 15,       // 木材产出
    val population: Int = 500,      // 人口
    val passIds: List<Int> = emptyList() // 关联关隘ID
) {
    /**
     * terrain and industryType are plain Strings, so these constants list the expected values, but
     * the constructor accepts any text.
     */
    companion object {
        // 行业类型常量
        const val INDUSTRY_AGRICULTURE = "农耕业"
        const val INDUSTRY_COMMERCE = "商业"
        const val INDUSTRY_LIVESTOCK = "畜牧业"
        const val INDUSTRY_FORESTRY = "伐木业"
        const val INDUSTRY_MINING = "采矿业"
        
        // 地形类型常量
        const val TERRAIN_PLAIN = "平原"
        const val TERRAIN_MOUNTAIN = "山地"
        const val TERRAIN_RIVER = "河流"
        const val TERRAIN_FOREST = "森林"
    }
}
