/*
 * Writes the army and then the city through their DAOs, in that order.
 */
package com.velvevo.game.data.repository

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City

/** 依次更新 Army 和 City。 */
internal suspend fun GameRepository.updateArmyAndCityTransaction(army: Army, city: City) {
    armyDao.update(army)
    cityDao.update(city)
}
