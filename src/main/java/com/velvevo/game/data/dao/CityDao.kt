/*
 * Reads and writes the cities table, where ownership is held in two columns: the is_player_owned
 * flag and faction_owner_id. Inserts replace rows whose key already exists, and the Flow query
 * emits again whenever the table changes.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.City
import kotlinx.coroutines.flow.Flow

@Dao
interface CityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(city: City): Long

    @Update
    suspend fun update(city: City)

    @Delete
    suspend fun delete(city: City)

    @Query("SELECT * FROM cities WHERE id = :id")
    suspend fun getById(id: Long): City?

    @Query("SELECT * FROM cities")
    suspend fun getAll(): List<City>

    /**
     * Filters on the flag alone, so any city with is_player_owned 0 is included whatever its
     * faction_owner_id holds.
     */
    @Query("SELECT * FROM cities WHERE is_player_owned = 0")
    suspend fun getNeutralCities(): List<City>

    @Query("SELECT * FROM cities WHERE faction_owner_id = :factionOwnerId")
    suspend fun getByFactionOwnerId(factionOwnerId: Long): List<City>

    @Query("SELECT * FROM cities WHERE is_player_owned = 1")
    suspend fun getByOwnerId(ownerId: Long): List<City>

    @Query("DELETE FROM cities")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(cities: List<City>)
    
    @Query("SELECT * FROM cities WHERE is_player_owned = 1")
    fun getByOwnerIdFlow(ownerId: Long): Flow<List<City>>
}
