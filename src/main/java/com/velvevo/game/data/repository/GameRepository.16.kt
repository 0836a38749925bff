package com.velvevo.game.data.repository

import androidx.room.withTransaction
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.dao.ArmyDao
import com.velvevo.game.data.dao.EventHistoryDao
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.EventHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GameRepository(
    internal val database: GameDatabase
) {
    internal val generalDao = database.generalDao()
    internal val cityDao = database.cityDao()
    internal val armyDao = database.armyDao()
    /**
     * If the lookup throws, this stays null and every event-history call below becomes a no-op:
     * writes are skipped and reads return empty or null.
     */
    private val eventHistoryDao = try { database.eventHistoryDao() } catch (e: Exception) { null }

    // ========== Army (军队) ==========

    suspend fun getArmyCountByOwnerId(ownerId: Long): Int = withContext(Dispatchers.IO) {
        armyDao.countByOwnerId(ownerId)
    }

    suspend fun getArmyByCityAndType(cityId: Long, unitType: String, generalId: Long = 0L): Army? = withContext(Dispatchers.IO) {
        armyDao.getByCityAndType(cityId, unitType, generalId)
    }

    suspend fun getMaxFormationIdByCityAndType(cityId: Long, unitType: String): Int = withContext(Dispatchers.IO) {
        // A null maximum becomes 0.
        armyDao.getMaxFormationIdByCityAndType(cityId, unitType) ?: 0
    }

    /**
     * 解散军队事务
     */
    suspend fun disbandArmyTransaction(army: Army, city: City) = withContext(Dispatchers.IO) {
        // Runs the disband block in one Room transaction so its writes commit or roll back
        // together.
        database.withTransaction {
            disbandArmyTransactionBlock(army, city)
        }
    }

    // ========== EVENT HISTORY (事件历史) ==========

    suspend fun insertEventHistory(history: EventHistoryEntity): Long = withContext(Dispatchers.IO) {
        // -1 means nothing was stored because the event-history DAO is null.
        eventHistoryDao?.insert(history) ?: -1L
    }

    suspend fun updateEventHistory(history: EventHistoryEntity) = withContext(Dispatchers.IO) {
        eventHistoryDao?.update(history)
    }

    suspend fun getEventHistoryById(eventId: String): EventHistoryEntity? = withContext(Dispatchers.IO) {
        eventHistoryDao?.getById(eventId)
    }

    suspend fun getAllEventHistories(): List<EventHistoryEntity> = withContext(Dispatchers.IO) {
        eventHistoryDao?.getAll() ?: emptyList()
    }

    /**
     * Not moved to IO; the fallback emits one empty list and completes.
     */
    fun getAllEventHistoriesFlow(): Flow<List<EventHistoryEntity>> =
        eventHistoryDao?.getAllFlow() ?: flowOf(emptyList())

    suspend fun getCooldownEventHistories(): List<EventHistoryEntity> = withContext(Dispatchers.IO) {
        eventHistoryDao?.getCooldownEvents() ?: emptyList()
    }

}
