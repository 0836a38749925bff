/*
 * Reads and writes the buildings table by id or city and can wipe it. insert and insertAll replace
 * any existing row with the same key instead of throwing, so saving a loaded building again
 * overwrites it.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Building

@Dao
interface BuildingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(building: Building): Long

    @Update
    suspend fun update(building: Building)

    @Delete
    suspend fun delete(building: Building)

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM buildings WHERE id = :id")
    suspend fun getById(id: Long): Building?

    @Query("SELECT * FROM buildings")
    suspend fun getAll(): List<Building>

    @Query("SELECT * FROM buildings WHERE city_id = :cityId")
    suspend fun getByCityId(cityId: Long): List<Building>

    @Query("DELETE FROM buildings")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(buildings: List<Building>)
}
