/*
 * Reads and writes the policies table, where each row belongs to an owner and carries a PolicyType
 * and a policy_data_id string. Lists come back grouped by type, with the most recently acquired
 * policy first within each type. insertPolicy throws on a key clash, while insertAll replaces
 * clashing rows. getPoliciesByOwnerFlow emits again on each table change.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.utils.PolicyType
import kotlinx.coroutines.flow.Flow

@Dao
interface PolicyDao {
    
    @Insert
    suspend fun insertPolicy(policy: Policy): Long
    
    @Update
    suspend fun updatePolicy(policy: Policy)
    
    @Delete
    suspend fun deletePolicy(policy: Policy)
    
    @Query("SELECT * FROM policies WHERE id = :id")
    suspend fun getPolicyById(id: Long): Policy?
    
    @Query("SELECT * FROM policies WHERE owner_id = :ownerId ORDER BY type, acquired_at DESC")
    suspend fun getPoliciesByOwner(ownerId: Long): List<Policy>
    
    @Query("SELECT * FROM policies WHERE owner_id = :ownerId ORDER BY type, acquired_at DESC")
    fun getPoliciesByOwnerFlow(ownerId: Long): Flow<List<Policy>>
    
    @Query("SELECT * FROM policies WHERE owner_id = :ownerId AND type = :type ORDER BY acquired_at DESC")
    suspend fun getPoliciesByOwnerAndType(ownerId: Long, type: PolicyType): List<Policy>
    
    /**
     * Returns null if this owner does not hold that policy. If several rows match, Room returns
     * the first one SQLite yields.
     */
    @Query("SELECT * FROM policies WHERE policy_data_id = :policyDataId AND owner_id = :ownerId")
    suspend fun getPolicyByDataId(policyDataId: String, ownerId: Long): Policy?
    
    @Query("DELETE FROM policies WHERE owner_id = :ownerId")
    suspend fun deletePoliciesByOwner(ownerId: Long)
    
    @Query("DELETE FROM policies")
    suspend fun deleteAllPolicies()
    
    @Query("SELECT COUNT(*) FROM policies WHERE owner_id = :ownerId")
    suspend fun getPolicyCountByOwner(ownerId: Long): Int
    
    @Query("SELECT COUNT(*) FROM policies WHERE owner_id = :ownerId AND type = :type")
    suspend fun getPolicyCountByOwnerAndType(ownerId: Long, type: PolicyType): Int
    
    @Query("SELECT * FROM policies ORDER BY owner_id, type, acquired_at DESC")
    suspend fun getAllPolicies(): List<Policy>
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(policies: List<Policy>)
}
