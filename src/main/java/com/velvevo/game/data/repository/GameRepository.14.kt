package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.CountyDao
import com.velvevo.game.data.dao.PassDao
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.Pass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

/**
 * Both DAOs may be absent. Every method then falls back to an empty list, a one-item empty flow,
 * null or a no-op instead of throwing.
 */
class GameRepository(
    private val countyDao: CountyDao? = null,
    private val passDao: PassDao? = null,
) {
    // County operations, each run on the IO dispatcher
    suspend fun getCountiesByOwnerId(ownerId: Long): List<County> = withContext(Dispatchers.IO) {
        countyDao?.getByOwnerId(ownerId) ?: emptyList()
    }

    suspend fun getAllCounties(): List<County> = withContext(Dispatchers.IO) {
        countyDao?.getAll() ?: emptyList()
    }

    /**
     * This does not suspend and is not moved to IO. The flow is returned as it is.
     */
    fun getAllCountiesFlow(): Flow<List<County>> {
        return countyDao?.getAllFlow() ?: flowOf(emptyList())
    }

    suspend fun updateCountyOwner(countyId: Long, newOwnerId: Long) = withContext(Dispatchers.IO) {
        countyDao?.updateOwner(countyId, newOwnerId)
    }

    // Pass operations
    suspend fun insertPass(pass: Pass): Long = withContext(Dispatchers.IO) {
        // -1L comes back only when no PassDao was given, so callers must check for it before using
        // the result as an id.
        passDao?.insert(pass) ?: -1L
    }

    suspend fun updatePass(pass: Pass) = withContext(Dispatchers.IO) {
        // With no PassDao, the update is silently skipped.
        passDao?.update(pass)
    }

    suspend fun deletePass(pass: Pass) = withContext(Dispatchers.IO) {
        passDao?.delete(pass)
    }

    suspend fun getPassById(id: Long): Pass? = withContext(Dispatchers.IO) {
        passDao?.getById(id)
    }

    suspend fun getPassesByCityId(cityId: Long): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getByCityId(cityId) ?: emptyList()
    }

    fun getPassesByCityIdFlow(cityId: Long): Flow<List<Pass>> {
        return passDao?.getByCityIdFlow(cityId) ?: flowOf(emptyList())
    }

    suspend fun getPassesByCountyId(countyId: Long): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getByCountyId(countyId) ?: emptyList()
    }

    suspend fun getPassesByOwnerId(ownerId: Long): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getByOwnerId(ownerId) ?: emptyList()
    }

}
