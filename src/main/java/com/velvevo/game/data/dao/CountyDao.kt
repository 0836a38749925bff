/*
 * Reads and writes the counties table, and has narrow UPDATE statements that change one garrison
 * or owner column without loading the row. Reads by city come back sorted by name, and the suspend
 * getAll sorts by city and then name, while getAllFlow is unsorted. insert has no conflict
 * strategy, so inserting a row whose key exists throws.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.County
import kotlinx.coroutines.flow.Flow

@Dao
interface CountyDao {
    
    @Insert
    suspend fun insert(county: County): Long
    
    @Update
    suspend fun update(county: County)
    
    @Delete
    suspend fun delete(county: County)
    
    @Query("SELECT * FROM counties WHERE id = :id")
    suspend fun getById(id: Long): County?
    
    @Query("SELECT * FROM counties WHERE city_id = :cityId ORDER BY name")
    fun getByCityIdFlow(cityId: Long): Flow<List<County>>
    
    @Query("SELECT * FROM counties WHERE city_id = :cityId ORDER BY name")
    suspend fun getByCityId(cityId: Long): List<County>
    
    @Query("SELECT * FROM counties WHERE owner_id = :ownerId")
    suspend fun getByOwnerId(ownerId: Long): List<County>
    
    @Query("SELECT * FROM counties ORDER BY city_id, name")
    suspend fun getAll(): List<County>
    
    @Query("SELECT * FROM counties")
    fun getAllFlow(): Flow<List<County>>
    
    /**
     * Writes only garrison_count. An id that matches no row changes nothing and raises no error.
     */
    @Query("UPDATE counties SET garrison_count = :count WHERE id = :countyId")
    suspend fun updateGarrisonCount(countyId: Long, count: Int)
    
    @Query("UPDATE counties SET garrison_general_id = :generalId WHERE id = :countyId")
    suspend fun updateGarrisonGeneral(countyId: Long, generalId: Long)
    
    @Query("UPDATE counties SET owner_id = :newOwnerId WHERE id = :countyId")
    suspend fun updateOwner(countyId: Long, newOwnerId: Long)
    
    @Query("SELECT COUNT(*) FROM counties")
    suspend fun getCount(): Int
}
