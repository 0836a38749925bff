package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.FamilyHistoryDao
import com.velvevo.game.data.dao.FamilyTraitDao
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyTrait
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Wraps the family DAOs and moves each one-shot call onto Dispatchers.IO. The history DAO may be
 * null. History writes then do nothing and report that through their return values instead of
 * throwing.
 */
class GameRepository(
    private val familyTraitDao: FamilyTraitDao,
    private val familyHistoryDao: FamilyHistoryDao? = null,
) {

    // Family Trait operations
    suspend fun getUnlockedFamilyTraits(): List<FamilyTrait> =
        withContext(Dispatchers.IO) {
            familyTraitDao.getUnlockedFamilyTraits()
        }

    /**
     * Not wrapped in withContext: this only returns the DAO's Flow, and the collector decides
     * where it runs.
     */
    fun getUnlockedFamilyTraitsFlow(): Flow<List<FamilyTrait>> =
        familyTraitDao.getUnlockedFamilyTraitsFlow()

    suspend fun getLockedFamilyTraits(): List<FamilyTrait> =
        withContext(Dispatchers.IO) {
            familyTraitDao.getLockedFamilyTraits()
        }

    suspend fun isFamilyTraitUnlocked(traitId: String): Boolean =
        withContext(Dispatchers.IO) {
            familyTraitDao.isTraitUnlocked(traitId)
        }

    suspend fun unlockFamilyTrait(traitId: String, unlockedAt: Long, unlockGameId: Long): Int =
        withContext(Dispatchers.IO) {
            familyTraitDao.unlockTrait(traitId, unlockedAt, unlockGameId)
        }

    suspend fun deleteAllFamilyTraits() {
        withContext(Dispatchers.IO) {
            familyTraitDao.deleteAllFamilyTraits()
        }
    }

    suspend fun getUnlockedFamilyTraitCount(): Int =
        withContext(Dispatchers.IO) {
            familyTraitDao.getUnlockedTraitCount()
        }

    suspend fun getTotalFamilyTraitCount(): Int =
        withContext(Dispatchers.IO) {
            familyTraitDao.getTotalTraitCount()
        }

    // Family History operations
    suspend fun insertFamilyHistoryRecord(record: FamilyHistoryRecord): Long =
        withContext(Dispatchers.IO) {
            // -1L means nothing was inserted because no history DAO exists, so callers must check
            // it before using the result as an id.
            familyHistoryDao?.insert(record) ?: -1L
        }

    // Returns null when no history DAO is available
    suspend fun updateFamilyHistoryRecord(record: FamilyHistoryRecord): Unit? =
        withContext(Dispatchers.IO) {
            familyHistoryDao?.update(record)
        }

    // Returns null when no history DAO is available
    suspend fun deleteFamilyHistoryRecord(record: FamilyHistoryRecord): Unit? =
        withContext(Dispatchers.IO) {
            familyHistoryDao?.delete(record)
        }

}
