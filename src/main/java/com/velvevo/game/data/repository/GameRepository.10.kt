package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.FamilyHistoryDao
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyRecordType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Repository access to the family history records. Each suspending lookup runs on
 * the IO dispatcher and yields null, an empty list or zero when the DAO is absent.
 */
class GameRepository(
    private val familyHistoryDao: FamilyHistoryDao?
) {
    
    // ========== FamilyHistoryRecord CRUD ==========
    
    /**
     * Looks up a family history record by its id.
     */
    suspend fun getFamilyHistoryRecordById(id: Long): FamilyHistoryRecord? = withContext(Dispatchers.IO) {
        // Null covers both an absent DAO and an id with no record; callers cannot tell them apart.
        familyHistoryDao?.getById(id)
    }
    
    /**
     * Returns all family history records.
     */
    suspend fun getAllFamilyHistoryRecords(): List<FamilyHistoryRecord> = withContext(Dispatchers.IO) {
        familyHistoryDao?.getAll() ?: emptyList()
    }
    
    /**
     * Returns all family history records as a Flow, or null when the DAO is absent.
     */
    fun getAllFamilyHistoryRecordsFlow(): Flow<List<FamilyHistoryRecord>>? {
        // This function does not suspend, so there is no IO switch. A missing DAO gives null
        // rather than an empty flow, so callers must handle null.
        return familyHistoryDao?.getAllFlow()
    }
    
    /**
     * Returns the family history records of the given type.
     */
    suspend fun getFamilyHistoryRecordsByType(recordType: FamilyRecordType): List<FamilyHistoryRecord> = 
        withContext(Dispatchers.IO) {
            // The type is passed by its enum constant name, so stored values must match that name
            // exactly. Renaming a constant stops older rows from matching.
            familyHistoryDao?.getByType(recordType.name) ?: emptyList()
        }
    
    /**
     * Returns the victory records.
     */
    suspend fun getVictoryHistoryRecords(): List<FamilyHistoryRecord> = withContext(Dispatchers.IO) {
        familyHistoryDao?.getVictoryRecords() ?: emptyList()
    }
    
    /**
     * Returns the failure records.
     */
    suspend fun getFailureHistoryRecords(): List<FamilyHistoryRecord> = withContext(Dispatchers.IO) {
        familyHistoryDao?.getFailureRecords() ?: emptyList()
    }
    
    /**
     * Returns the latest records, at most [limit] of them.
     */
    suspend fun getLatestFamilyHistoryRecords(limit: Int): List<FamilyHistoryRecord> = 
        withContext(Dispatchers.IO) {
            familyHistoryDao?.getLatest(limit) ?: emptyList()
        }
    
    /**
     * Returns the total number of records.
     */
    suspend fun getFamilyHistoryRecordCount(): Int = withContext(Dispatchers.IO) {
        // Zero here also means the DAO is absent, not only that there are no records.
        familyHistoryDao?.getCount() ?: 0
    }
    
    /**
     * Returns the number of victory records.
     */
    suspend fun getVictoryHistoryCount(): Int = withContext(Dispatchers.IO) {
        familyHistoryDao?.getVictoryCount() ?: 0
    }
    
    /**
     * Returns the number of failure records.
     */
    suspend fun getFailureHistoryCount(): Int = withContext(Dispatchers.IO) {
        familyHistoryDao?.getFailureCount() ?: 0
    }
    
    /**
     * Deletes all family history records.
     */
    suspend fun clearAllFamilyHistoryRecords() {
        withContext(Dispatchers.IO) {
            // With no DAO nothing is deleted and no error is raised.
            familyHistoryDao?.deleteAll()
        }
    }
    
}
