/*
 * Reads and writes the generals table, where general_type splits an owner's people into two lists:
 * 0 for getGeneralsByOwner and 1 for getRetainersByOwner. insert throws on a key clash, while
 * insertAll replaces.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.General
import kotlinx.coroutines.flow.Flow

@Dao
interface GeneralDao {
    @Insert
    suspend fun insert(general: General): Long

    @Update
    suspend fun update(general: General)

    @Delete
    suspend fun delete(general: General)

    @Query("SELECT * FROM generals WHERE id = :id")
    suspend fun getById(id: Long): General?

    @Query("SELECT * FROM generals")
    suspend fun getAll(): List<General>

    @Query("SELECT * FROM generals WHERE owner_id = :ownerId AND general_type = 0")
    suspend fun getGeneralsByOwner(ownerId: Long): List<General>

    @Query("SELECT * FROM generals WHERE owner_id = :ownerId AND general_type = 1")
    suspend fun getRetainersByOwner(ownerId: Long): List<General>

    @Query("DELETE FROM generals")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(generals: List<General>)
    
    /**
     * Unlike the two typed reads, this one returns every general_type, so a row with any other
     * value appears only here and in getAll. It emits again whenever the table changes.
     */
    @Query("SELECT * FROM generals WHERE owner_id = :ownerId")
    fun getByOwnerIdFlow(ownerId: Long): Flow<List<General>>
}
