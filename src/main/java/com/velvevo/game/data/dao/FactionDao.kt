/*
 * Reads and writes the factions table, which the is_player_faction flag splits into one player
 * faction and a list of AI factions. insert throws on a key clash, while insertAll replaces
 * clashing rows.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Faction
import kotlinx.coroutines.flow.Flow

@Dao
interface FactionDao {
    @Insert
    suspend fun insert(faction: Faction): Long

    @Update
    suspend fun update(faction: Faction)

    @Delete
    suspend fun delete(faction: Faction)

    @Query("SELECT * FROM factions WHERE id = :id")
    suspend fun getById(id: Long): Faction?

    @Query("SELECT * FROM factions")
    suspend fun getAll(): List<Faction>

    /**
     * LIMIT 1 returns a single row even if several are flagged, and null if none is. The Flow
     * version emits null in the same case and emits again on every table change.
     */
    @Query("SELECT * FROM factions WHERE is_player_faction = 1 LIMIT 1")
    suspend fun getPlayerFaction(): Faction?

    @Query("SELECT * FROM factions WHERE is_player_faction = 0")
    suspend fun getAIFactions(): List<Faction>

    @Query("DELETE FROM factions")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(factions: List<Faction>)
    
    @Query("SELECT * FROM factions WHERE is_player_faction = 1 LIMIT 1")
    fun getPlayerFactionFlow(): Flow<Faction?>
}
