/*
 * Inserts an army and updates a city in one Room transaction on the IO dispatcher, so neither
 * change is kept without the other.
 */
package com.velvevo.game.data.repository

import androidx.room.withTransaction

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GameRepository.insertArmyAndUpdateCityTransaction(
    army: Army,
    city: City
) {
    withContext(Dispatchers.IO) {
        database.withTransaction {
            armyDao.insert(army)
            cityDao.update(city)
        }
    }
}
