/*
 * Reads and writes the passes table, where each pass belongs to a city and can also be looked up
 * by county or owner. Besides whole-row writes, narrow UPDATE statements change the garrison, the
 * owner or the siege flag. Each of these touches one column of one row and does nothing if the id
 * is unknown. insert throws on a key clash.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Pass
import kotlinx.coroutines.flow.Flow

@Dao
interface PassDao {
    
    @Insert
    suspend fun insert(pass: Pass): Long
    
    @Update
    suspend fun update(pass: Pass)
    
    @Delete
    suspend fun delete(pass: Pass)
    
    @Query("SELECT * FROM passes WHERE id = :id")
    suspend fun getById(id: Long): Pass?
    
    @Query("SELECT * FROM passes WHERE city_id = :cityId")
    fun getByCityIdFlow(cityId: Long): Flow<List<Pass>>
    
    @Query("SELECT * FROM passes WHERE city_id = :cityId")
    suspend fun getByCityId(cityId: Long): List<Pass>
    
    @Query("SELECT * FROM passes WHERE county_id = :countyId")
    suspend fun getByCountyId(countyId: Long): List<Pass>
    
    @Query("SELECT * FROM passes WHERE owner_id = :ownerId")
    suspend fun getByOwnerId(ownerId: Long): List<Pass>
    
    /**
     * Sorted by city and then name, whereas getAllFlow returns rows unsorted.
     */
    @Query("SELECT * FROM passes ORDER BY city_id, name")
    suspend fun getAll(): List<Pass>
    
    @Query("SELECT * FROM passes")
    fun getAllFlow(): Flow<List<Pass>>
    
    @Query("UPDATE passes SET garrison_count = :count WHERE id = :passId")
    suspend fun updateGarrisonCount(passId: Long, count: Int)
    
    @Query("UPDATE passes SET garrison_general_id = :generalId WHERE id = :passId")
    suspend fun updateGarrisonGeneral(passId: Long, generalId: Long)
    
    @Query("UPDATE passes SET owner_id = :newOwnerId WHERE id = :passId")
    suspend fun updateOwner(passId: Long, newOwnerId: Long)
    
    /**
     * Room stores the Boolean as 1 or 0.
     */
    @Query("UPDATE passes SET is_besieged = :besieged WHERE id = :passId")
    suspend fun updateBesiegedStatus(passId: Long, besieged: Boolean)
    
    @Query("SELECT COUNT(*) FROM passes")
    suspend fun getCount(): Int
}
