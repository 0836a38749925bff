/*
 * Room data-access interface for the save_files table. Two reads return every save newest-first by
 * timestamp, one as a Flow and one as a one-shot suspend call; the rest look up, write or remove
 * rows. Insert replaces a conflicting row and returns its row id.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.SaveFile
import kotlinx.coroutines.flow.Flow

@Dao
interface SaveFileDao {

    /**
     * Room emits this list again whenever save_files changes, so collectors see new or deleted
     * saves without querying again.
     */
    @Query("SELECT * FROM save_files ORDER BY timestamp DESC")
    fun getAllFlow(): Flow<List<SaveFile>>

    @Query("SELECT * FROM save_files ORDER BY timestamp DESC")
    suspend fun getAll(): List<SaveFile>

    @Query("SELECT * FROM save_files WHERE id = :id")
    suspend fun getById(id: Long): SaveFile?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(saveFile: SaveFile): Long

    @Update
    suspend fun update(saveFile: SaveFile)

    @Delete
    suspend fun delete(saveFile: SaveFile)

    /**
     * Empties the whole table in one statement, with no entity needed.
     */
    @Query("DELETE FROM save_files")
    suspend fun deleteAll()
}
