/*
 * Room data-access interface for the spouses table. The two lord lookups skip rows with is_widowed
 * set, while getAll, the faction lookup and the id lookup return every matching row. Inserts
 * replace conflicting rows by primary key.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Spouse
import kotlinx.coroutines.flow.Flow

@Dao
interface SpouseDao {

    @Query("SELECT * FROM spouses")
    suspend fun getAll(): List<Spouse>

    /**
     * Only rows with is_widowed = 0 come back, so a widowed spouse stays in the table but drops
     * out of this list.
     */
    @Query("SELECT * FROM spouses WHERE lord_id = :lordId AND is_widowed = 0")
    suspend fun getByLordId(lordId: Long): List<Spouse>

    /**
     * Same filter as getByLordId, but as a Flow that emits again whenever the spouses table
     * changes.
     */
    @Query("SELECT * FROM spouses WHERE lord_id = :lordId AND is_widowed = 0")
    fun getByLordIdFlow(lordId: Long): Flow<List<Spouse>>

    /**
     * This query has no widowed filter, so widowed spouses of the faction are included.
     */
    @Query("SELECT * FROM spouses WHERE faction_id = :factionId")
    suspend fun getByFactionId(factionId: Long): List<Spouse>

    @Query("SELECT * FROM spouses WHERE id = :id")
    suspend fun getById(id: Long): Spouse?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(spouse: Spouse): Long

    @Update
    suspend fun update(spouse: Spouse)

    @Delete
    suspend fun delete(spouse: Spouse)

    /**
     * Any element whose primary key already exists overwrites that row instead of failing the
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(spouses: List<Spouse>)

    @Query("DELETE FROM spouses")
    suspend fun deleteAll()
}
