/*
 * Saves each city in list order, one update call at a time, and then the game state last.
 */
package com.velvevo.game.data.repository

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState

/** 依次更新 City 列表中的每个城市，然后更新 GameState。 */
internal suspend fun GameRepository.updateCitiesAndGameStateTransaction(cities: List<City>, gameState: GameState) {
    // An empty list goes straight to the game state update.
    cities.forEach { cityDao.update(it) }
    gameStateDao.update(gameState)
}
