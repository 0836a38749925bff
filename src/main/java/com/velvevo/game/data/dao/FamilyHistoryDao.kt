/*
 * Reads and writes the family_history_records table, mostly newest first by created_at. It sorts
 * records into victories and failures by matching ending_type against name literals in the SQL.
 * These literals are compared with the stored text, which for a GameEndingType written through
 * GameTypeConverters is the constant's name. A renamed constant would therefore drop out of these
 * filters. insert throws on a key clash, while insertAll replaces.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.FamilyHistoryRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface FamilyHistoryDao {
    
    @Insert
    suspend fun insert(record: FamilyHistoryRecord): Long
    
    @Update
    suspend fun update(record: FamilyHistoryRecord)
    
    @Delete
    suspend fun delete(record: FamilyHistoryRecord)
    
    @Query("SELECT * FROM family_history_records WHERE id = :id")
    suspend fun getById(id: Long): FamilyHistoryRecord?
    
    @Query("SELECT * FROM family_history_records ORDER BY created_at DESC")
    suspend fun getAll(): List<FamilyHistoryRecord>
    
    @Query("SELECT * FROM family_history_records ORDER BY created_at DESC")
    fun getAllFlow(): Flow<List<FamilyHistoryRecord>>
    
    /**
     * endingType must be the stored text, such as 'EMPEROR', and not a display label.
     */
    @Query("SELECT * FROM family_history_records WHERE ending_type = :endingType ORDER BY created_at DESC")
    suspend fun getByEndingType(endingType: String): List<FamilyHistoryRecord>
    
    @Query("SELECT * FROM family_history_records WHERE record_type = :recordType ORDER BY created_at DESC")
    suspend fun getByType(recordType: String): List<FamilyHistoryRecord>
    
    @Query("SELECT * FROM family_history_records WHERE ending_type IN ('EMPEROR', 'KINGDOM', 'DYNASTY', 'SAGE', 'CHRONICLE') ORDER BY created_at DESC")
    suspend fun getVictoryRecords(): List<FamilyHistoryRecord>
    
    @Query("SELECT * FROM family_history_records WHERE ending_type IN ('FAMINE', 'REBELLION', 'TEEN_CAESAR', 'CONQUERED', 'SOCIETY', 'OTHER_FAILURE') ORDER BY created_at DESC")
    suspend fun getFailureRecords(): List<FamilyHistoryRecord>
    
    /**
     * limit caps the number of rows; in SQLite a negative value means no cap.
     */
    @Query("SELECT * FROM family_history_records ORDER BY created_at DESC LIMIT :limit")
    suspend fun getLatest(limit: Int): List<FamilyHistoryRecord>
    
    @Query("DELETE FROM family_history_records WHERE id = :id")
    suspend fun deleteById(id: Long)
    
    @Query("DELETE FROM family_history_records")
    suspend fun deleteAll()
    
    @Query("SELECT COUNT(*) FROM family_history_records")
    suspend fun getCount(): Int
    
    @Query("SELECT COUNT(*) FROM family_history_records WHERE ending_type IN ('EMPEROR', 'KINGDOM', 'DYNASTY', 'SAGE', 'CHRONICLE')")
    suspend fun getVictoryCount(): Int
    
    /**
     * Counts every row whose ending_type is outside the victory list, so an ending name missing
     * from both lists is also counted here. A NULL ending_type is not counted, because SQL treats
     * NULL NOT IN (...) as unknown.
     */
    @Query("SELECT COUNT(*) FROM family_history_records WHERE ending_type NOT IN ('EMPEROR', 'KINGDOM', 'DYNASTY', 'SAGE', 'CHRONICLE')")
    suspend fun getFailureCount(): Int
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(records: List<FamilyHistoryRecord>)
}
