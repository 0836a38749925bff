/*
 * Reads and writes the event_history table, which is keyed by a string event_id. Writes replace an
 * existing entry with the same key, and most reads list the most recently triggered entries first.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.EventHistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EventHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(history: EventHistoryEntity): Long

    @Update
    suspend fun update(history: EventHistoryEntity)

    @Delete
    suspend fun delete(history: EventHistoryEntity)

    @Query("SELECT * FROM event_history WHERE event_id = :eventId")
    suspend fun getById(eventId: String): EventHistoryEntity?

    @Query("SELECT * FROM event_history ORDER BY last_triggered DESC")
    suspend fun getAll(): List<EventHistoryEntity>

    @Query("SELECT * FROM event_history ORDER BY last_triggered DESC")
    fun getAllFlow(): Flow<List<EventHistoryEntity>>
    
    @Query("SELECT * FROM event_history WHERE trigger_count >= 3 ORDER BY last_triggered DESC")
    suspend fun getCooldownEvents(): List<EventHistoryEntity>
    
    @Query("DELETE FROM event_history")
    suspend fun deleteAll()
    
    @Query("DELETE FROM event_history WHERE event_id = :eventId")
    suspend fun deleteById(eventId: String)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(histories: List<EventHistoryEntity>)
    
    /**
     * Keeps the keepCount entries with the latest last_triggered and deletes the rest, so with 10
     * rows and keepCount 3, seven rows go. keepCount 0 empties the subquery and deletes
     * everything. In SQLite a negative LIMIT means no limit, so a negative keepCount keeps every
     * row.
     */
    @Query("DELETE FROM event_history WHERE event_id NOT IN (SELECT event_id FROM event_history ORDER BY last_triggered DESC LIMIT :keepCount)")
    suspend fun deleteOldHistories(keepCount: Int)
}
