/*
 * Scores a City on population, stored resources and the count of other cities within three ids of
 * it, clamps each score to 0..100, and blends them 40/30/30 into totalValue. getValueLevel then
 * sorts that total into five grades; for example, population 45600 gives a population score of 45.
 */
package com.velvevo.game.data.entity

import kotlin.math.abs

/**
 * 城市价值评估实体
 */
data class CityValueAssessment(
    val cityId: Long,
    val cityName: String,
    val populationScore: Int, // 人口评分
    val resourceScore: Int, // 资源评分
    val strategicScore: Int, // 战略位置评分
    val totalValue: Int // 总价值
) {
    companion object {
        fun calculateCityValue(city: City, allCities: List<City>): CityValueAssessment {
            // 计算人口评分
            val populationScore = (city.population / 1000).coerceIn(0, 100)
            
            // 计算资源评分
            val resourceScore = ((city.food / 100) + (city.money / 100) + (city.iron / 50) + (city.wood / 50)).coerceIn(0, 100)
            
            // 计算战略位置评分（基于相邻的城市数量）
            val connectedCities = allCities.count { isAdjacent(city, it) }
            // Each adjacent city adds 10, so ten or more neighbours give 100. For id 5 in a list
            // holding ids 2..8, the six neighbours give 60.
            val strategicScore = (connectedCities * 10).coerceIn(0, 100)
            
            // 计算总价值
            val totalValue = (populationScore * 0.4 + resourceScore * 0.3 + strategicScore * 0.3).toInt()
            
            return CityValueAssessment(
                cityId = city.id,
                cityName = city.name,
                populationScore = populationScore,
                resourceScore = resourceScore,
                strategicScore = strategicScore,
                totalValue = totalValue
            )
        }
        
        private fun isAdjacent(city1: City, city2: City): Boolean {
            // ID相差不超过3的不同城市视为相邻
            return city1.id != city2.id && abs(city1.id - city2.id) <= 3
        }
    }
    
    /**
     * 获取价值等级
     */
    fun getValueLevel(): String {
        // Because each part is clamped, totalValue stays within 0..100. toInt truncates, so a
        // blend of 79.9 becomes 79 and grades as 高 rather than 极高.
        return when {
            totalValue in 80..100 -> "极高"
            totalValue in 60..79 -> "高"
            totalValue in 40..59 -> "中等"
            totalValue in 20..39 -> "低"
            else -> "极低"
        }
    }
}
