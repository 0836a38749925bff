/*
 * Lets a city list choose the conquest target by passing along one owner id.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.TestController

// 以第一座城市的归属者为目标征服所有城市，没有城市时使用0
suspend fun TestController.conquerAllCities(cities: List<City>) {
    // Only the first city is read, so cities owned by [5, 7] target owner 5.
    val firstCityOwner = cities.firstOrNull()?.ownerId ?: 0L
    conquerAllCities(firstCityOwner)
}
