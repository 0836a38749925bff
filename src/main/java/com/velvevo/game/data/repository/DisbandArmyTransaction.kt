/*
 * Deletes an army and writes the updated city on the IO dispatcher, inside one Room transaction,
 * so both changes commit or roll back together.
 */
package com.velvevo.game.data.repository

import androidx.room.withTransaction

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 解散部队：在同一事务中删除部队并更新城市。
 */
suspend fun GameRepository.disbandArmyTransactionBlock(
    army: Army,
    city: City
) {
    withContext(Dispatchers.IO) {
        database.withTransaction {
            armyDao.delete(army)
            cityDao.update(city)
        }
    }
}
