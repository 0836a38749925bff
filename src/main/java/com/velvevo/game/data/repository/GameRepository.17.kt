package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.EventHistoryDao
import com.velvevo.game.data.entity.EventHistoryEntity
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * With no DAO, writes do nothing and lookups return null or false.
 */
class GameRepository(
    private val eventHistoryDao: EventHistoryDao? = null
) {
    companion object {
        private const val MAX_EVENT_HISTORIES = 1000
    }

    suspend fun deleteEventHistory(history: EventHistoryEntity) = withContext(Dispatchers.IO) {
        eventHistoryDao?.delete(history)
    }

    suspend fun deleteEventHistoryById(eventId: String) = withContext(Dispatchers.IO) {
        eventHistoryDao?.deleteById(eventId)
    }

    suspend fun deleteAllEventHistories() = withContext(Dispatchers.IO) {
        eventHistoryDao?.deleteAll()
    }

    suspend fun recordEventTrigger(eventId: String, eventName: String, currentTurn: Int, currentYear: Int, cooldownTurns: Int): Long? = withContext(Dispatchers.IO) {
        val existing = eventHistoryDao?.getById(eventId)
        // The trigger count builds on any earlier record for this event, so the first trigger
        // stores 1.
        val history = EventHistoryEntity(
            eventId,
            eventName,
            currentTurn,
            currentYear,
            (existing?.triggerCount ?: 0) + 1,
            true,
            cooldownTurns,
            System.currentTimeMillis()
        )
        eventHistoryDao?.insert(history)
    }

    suspend fun updateEventCooldowns(currentTurn: Int) = withContext(Dispatchers.IO) {
        val histories = eventHistoryDao?.getAll() ?: return@withContext
        histories.forEach { history ->
            if (history.isOnCooldown && history.cooldownRemaining > 0) {
                // Each call lowers the remaining cooldown by one. For example, 3 becomes 2 and
                // stays on cooldown, while 1 becomes 0 and clears the flag.
                val newRemaining = history.cooldownRemaining - 1
                val updated = history.copy(
                    cooldownRemaining = newRemaining.coerceAtLeast(0),
                    isOnCooldown = newRemaining > 0
                )
                // The DAO is non-null here because the elvis above returns when it is null.
                eventHistoryDao!!.update(updated)
            }
        }
    }

    suspend fun isEventOnCooldown(eventId: String): Boolean = withContext(Dispatchers.IO) {
        val history = eventHistoryDao?.getById(eventId)
        // Both the flag and a positive remaining count must hold.
        history?.isOnCooldown == true && history.cooldownRemaining > 0
    }

    suspend fun cleanupEventHistories(keepCount: Int = MAX_EVENT_HISTORIES) = withContext(Dispatchers.IO) {
        try {
            val beforeCount = eventHistoryDao?.getAll()?.size ?: 0
            // Nothing is deleted while the count is within keepCount.
            if (beforeCount <= keepCount) return@withContext
            eventHistoryDao?.deleteOldHistories(keepCount)
            val afterCount = eventHistoryDao?.getAll()?.size ?: 0
            val deletedCount = beforeCount - afterCount
            GameLogger.info("SaveLoad", "清理事件历史记录完成：删除 $deletedCount 条，保留 $afterCount 条")
        } catch (e: Exception) {
            // Failures are logged and not rethrown.
            GameLogger.error("SaveLoad", "清理事件历史记录失败", e)
        }
    }
}
