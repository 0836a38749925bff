package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.PolicyDao
import com.velvevo.game.data.dao.SpouseDao
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.Spouse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

// Suspending and flow-based accessors that read and write spouse and policy records
// through the two DAOs, running the suspending database calls on the IO dispatcher.
class GameRepository(
    private val spouseDao: SpouseDao,
    private val policyDao: PolicyDao
) {
    
    // ==================== Spouse Operations ====================
    
    suspend fun updateSpouse(spouse: Spouse): Unit = withContext(Dispatchers.IO) {
        spouseDao.update(spouse)
    }
    
    suspend fun getSpouseById(id: Long): Spouse? = withContext(Dispatchers.IO) {
        spouseDao.getById(id)
    }
    
    suspend fun getSpousesByLordId(lordId: Long): List<Spouse> = withContext(Dispatchers.IO) {
        spouseDao.getByLordId(lordId)
    }
    
    /**
     * Same as the policy flow: no IO switch here, and each collector starts its own query.
     */
    fun getSpousesByLordIdFlow(lordId: Long): Flow<List<Spouse>> {
        return spouseDao.getByLordIdFlow(lordId)
    }
    
    suspend fun getAllSpouses(): List<Spouse> = withContext(Dispatchers.IO) {
        spouseDao.getAll()
    }
    
    // ==================== Policy Operations ====================
    
    suspend fun insertPolicy(policy: Policy): Long = withContext(Dispatchers.IO) {
        // Returns whatever Long the DAO's insert yields, unchanged.
        policyDao.insertPolicy(policy)
    }
    
    suspend fun updatePolicy(policy: Policy): Unit = withContext(Dispatchers.IO) {
        policyDao.updatePolicy(policy)
    }
    
    suspend fun deletePolicy(policy: Policy): Unit = withContext(Dispatchers.IO) {
        policyDao.deletePolicy(policy)
    }
    
    suspend fun getPolicyById(id: Long): Policy? = withContext(Dispatchers.IO) {
        policyDao.getPolicyById(id)
    }
    
    suspend fun getPolicyByDataId(policyDataId: String, ownerId: Long): Policy? =
        withContext(Dispatchers.IO) {
            // The lookup needs both the data id and the owner, so the same policyDataId under
            // another owner gives null.
            policyDao.getPolicyByDataId(policyDataId, ownerId)
        }
    
    suspend fun getPoliciesByOwner(ownerId: Long): List<Policy> = withContext(Dispatchers.IO) {
        policyDao.getPoliciesByOwner(ownerId)
    }
    
    /**
     * The DAO's flow is returned as-is, with no withContext, because a Flow is cold and only
     * queries when collected. Any dispatcher switch is left to the DAO's flow or to the collector.
     */
    fun getPoliciesByOwnerFlow(ownerId: Long): Flow<List<Policy>> {
        return policyDao.getPoliciesByOwnerFlow(ownerId)
    }
    
    suspend fun getAllPolicies(): List<Policy> = withContext(Dispatchers.IO) {
        policyDao.getAllPolicies()
    }
}
