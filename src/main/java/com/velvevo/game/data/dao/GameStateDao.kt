/*
 * Reads and writes the game_states table, where save_type divides saves into two kinds. Value 0 is
 * what the auto-save methods filter and delete, and value 1 is used by the manual-save methods.
 * Every ordered read sorts by last_saved_at descending, so the first row is the newest save.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.GameState
import kotlinx.coroutines.flow.Flow

@Dao
interface GameStateDao {
    
    /**
     * Looks at both save types and returns null when the table is empty. getLatestFlow emits the
     * same row and emits again on every table change.
     */
    @Query("SELECT * FROM game_states ORDER BY last_saved_at DESC LIMIT 1")
    suspend fun getLatest(): GameState?
    
    @Query("SELECT * FROM game_states WHERE id = :id")
    suspend fun getById(id: Long): GameState?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(gameState: GameState): Long
    
    @Update
    suspend fun update(gameState: GameState)
    
    @Delete
    suspend fun delete(gameState: GameState)
    
    /**
     * Removes saves of both types.
     */
    @Query("DELETE FROM game_states")
    suspend fun deleteAll()
    
    @Query("DELETE FROM game_states WHERE save_type = 0")
    suspend fun deleteAutoSaves()
    
    @Query("DELETE FROM game_states WHERE save_type = 1")
    suspend fun deleteManualSaves()
    
    @Query("SELECT * FROM game_states WHERE save_type = 0 ORDER BY last_saved_at DESC LIMIT 1")
    suspend fun getLatestAutoSave(): GameState?
    
    @Query("SELECT * FROM game_states WHERE save_type = 1 ORDER BY last_saved_at DESC")
    suspend fun getManualSaves(): List<GameState>
    
    @Query("SELECT * FROM game_states WHERE save_type = 0 ORDER BY last_saved_at DESC")
    suspend fun getAutoSaves(): List<GameState>
    
    @Query("SELECT * FROM game_states WHERE save_type = 1 ORDER BY last_saved_at DESC")
    fun getManualSavesFlow(): Flow<List<GameState>>
    
    @Query("SELECT * FROM game_states ORDER BY last_saved_at DESC LIMIT 1")
    fun getLatestFlow(): Flow<GameState?>
}
