package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.FamilyTraitDao
import com.velvevo.game.data.dao.PolicyDao
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.utils.PolicyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Each suspend method moves its DAO call onto Dispatchers.IO, so callers on the main thread can
 * call these methods directly.
 */
class GameRepository(
    private val familyTraitDao: FamilyTraitDao,
    private val policyDao: PolicyDao,
) {

    // Family Trait operations
    suspend fun insertFamilyTrait(familyTrait: FamilyTrait): Long = withContext(Dispatchers.IO) {
        familyTraitDao.insertFamilyTrait(familyTrait)
    }

    suspend fun updateFamilyTrait(familyTrait: FamilyTrait): Unit = withContext(Dispatchers.IO) {
        familyTraitDao.updateFamilyTrait(familyTrait)
    }

    suspend fun deleteFamilyTrait(familyTrait: FamilyTrait): Unit = withContext(Dispatchers.IO) {
        familyTraitDao.deleteFamilyTrait(familyTrait)
    }

    suspend fun getFamilyTraitById(id: Long): FamilyTrait? = withContext(Dispatchers.IO) {
        familyTraitDao.getFamilyTraitById(id)
    }

    /**
     * Looks up by the String traitId, not the Long row id; returns null when nothing matches.
     */
    suspend fun getFamilyTraitByTraitId(traitId: String): FamilyTrait? = withContext(Dispatchers.IO) {
        familyTraitDao.getFamilyTraitByTraitId(traitId)
    }

    suspend fun getAllFamilyTraits(): List<FamilyTrait> = withContext(Dispatchers.IO) {
        familyTraitDao.getAllFamilyTraits()
    }

    /**
     * Not suspend and not wrapped in withContext: the Flow is returned as is, so the collector's
     * context decides where collection runs.
     */
    fun getAllFamilyTraitsFlow(): Flow<List<FamilyTrait>> = familyTraitDao.getAllFamilyTraitsFlow()

    // Policy operations
    suspend fun deleteAllPolicies(): Unit = withContext(Dispatchers.IO) {
        // Removes every policy, whatever its owner.
        policyDao.deleteAllPolicies()
    }

    suspend fun deletePoliciesByOwner(ownerId: Long): Unit = withContext(Dispatchers.IO) {
        policyDao.deletePoliciesByOwner(ownerId)
    }

    suspend fun getPolicyCountByOwner(ownerId: Long): Int = withContext(Dispatchers.IO) {
        policyDao.getPolicyCountByOwner(ownerId)
    }

    suspend fun getPoliciesByOwnerAndType(ownerId: Long, type: PolicyType): List<Policy> = withContext(Dispatchers.IO) {
        policyDao.getPoliciesByOwnerAndType(ownerId, type)
    }
}
