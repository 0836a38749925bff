/*
 * Reads and writes the children table, with lookups by either parent, by teacher and by the heir
 * flag. insert uses Room's default abort strategy, so a key clash throws, while insertAll replaces
 * clashing rows. getByFatherIdFlow emits the father's children again on every table change.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Child
import kotlinx.coroutines.flow.Flow

@Dao
interface ChildDao {
    @Insert
    suspend fun insert(child: Child): Long

    @Update
    suspend fun update(child: Child)

    @Delete
    suspend fun delete(child: Child)

    @Query("SELECT * FROM children WHERE id = :id")
    suspend fun getById(id: Long): Child?

    @Query("SELECT * FROM children")
    suspend fun getAll(): List<Child>

    @Query("SELECT * FROM children WHERE father_id = :fatherId")
    suspend fun getByFatherId(fatherId: Long): List<Child>

    @Query("SELECT * FROM children WHERE mother_id = :motherId")
    suspend fun getByMotherId(motherId: Long): List<Child>

    @Query("SELECT * FROM children WHERE is_heir = 1")
    suspend fun getHeirs(): List<Child>

    /**
     * If more than one child of this father has is_heir set, Room returns the first row SQLite
     * yields. It returns null when none has the flag.
     */
    @Query("SELECT * FROM children WHERE father_id = :fatherId AND is_heir = 1")
    suspend fun getHeirByFatherId(fatherId: Long): Child?

    @Query("SELECT * FROM children WHERE teacher_id = :teacherId")
    suspend fun getByTeacherId(teacherId: Long): List<Child>

    @Query("DELETE FROM children")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(children: List<Child>)
    
    @Query("SELECT * FROM children WHERE father_id = :fatherId")
    fun getByFatherIdFlow(fatherId: Long): Flow<List<Child>>
}
