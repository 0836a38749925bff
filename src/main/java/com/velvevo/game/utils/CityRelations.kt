/*
 * Answers adjacency questions by reading each city's adjacentCityIds from Constants, as names or
 * as ids; a city that the lookup does not find yields an empty list and so is adjacent to nothing.
 */
package com.velvevo.game.utils

/**
 * 城池相邻关系
 */
object CityRelations {
    /**
     * 获取与某城池相邻的所有城池名称
     * @param cityName 城池名称
     * @return 相邻城池名称列表
     */
    fun getAdjacentCities(cityName: String): List<String> {
        val cityData = Constants.getCityByName(cityName) ?: return emptyList()
        // Ids whose lookup returns null are dropped, so the name list can be shorter than the id
        // list.
        return cityData.adjacentCityIds.mapNotNull { id -> Constants.getCityById(id)?.name }
    }
    
    /**
     * 获取与某城池相邻的所有城池ID
     * @param cityId 城池ID
     * @return 相邻城池ID列表
     */
    fun getAdjacentCityIds(cityId: Int): List<Int> {
        val cityData = Constants.getCityById(cityId) ?: return emptyList()
        return cityData.adjacentCityIds
    }
    
    /**
     * 判断两座城池是否相邻
     */
    fun areAdjacent(city1: String, city2: String): Boolean {
        // Only city1's own list is read, so the answer can differ from areAdjacent(city2, city1)
        // if the two lists do not mirror each other.
        return getAdjacentCities(city1).contains(city2)
    }
    
    /**
     * 判断两座城池是否相邻（通过ID）
     */
    fun areAdjacentById(cityId1: Int, cityId2: Int): Boolean {
        return getAdjacentCityIds(cityId1).contains(cityId2)
    }
}
