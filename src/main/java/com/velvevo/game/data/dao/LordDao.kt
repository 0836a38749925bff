/*
 * Reads and writes the lords table, which the is_player flag splits into one player lord and the
 * AI lords. There is no bulk insert, and insert throws on a key clash.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Lord
import kotlinx.coroutines.flow.Flow

@Dao
interface LordDao {
    @Insert
    suspend fun insert(lord: Lord): Long

    @Update
    suspend fun update(lord: Lord)

    @Delete
    suspend fun delete(lord: Lord)

    @Query("SELECT * FROM lords WHERE id = :id")
    suspend fun getById(id: Long): Lord?

    @Query("SELECT * FROM lords")
    suspend fun getAll(): List<Lord>

    /**
     * If several rows have is_player set, one of them is returned; if none does, the result is
     * null.
     */
    @Query("SELECT * FROM lords WHERE is_player = 1 LIMIT 1")
    suspend fun getPlayerLord(): Lord?

    @Query("SELECT * FROM lords WHERE is_player = 0")
    suspend fun getAILords(): List<Lord>

    @Query("DELETE FROM lords")
    suspend fun deleteAll()
    
    @Query("SELECT * FROM lords WHERE is_player = 1 LIMIT 1")
    fun getPlayerLordFlow(): Flow<Lord?>
}
