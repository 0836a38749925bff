/*
 * Reads and writes the armies table by id, city, owner and unit type, and also counts rows and
 * finds the highest formation number. Both insert methods replace a row whose key already exists
 * instead of failing. getByOwnerIdFlow emits again whenever Room sees the table change.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Army
import kotlinx.coroutines.flow.Flow

@Dao
interface ArmyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(army: Army): Long

    @Update
    suspend fun update(army: Army)

    @Delete
    suspend fun delete(army: Army)

    @Query("SELECT * FROM armies WHERE id = :id")
    suspend fun getById(id: Long): Army?

    @Query("SELECT * FROM armies")
    suspend fun getAll(): List<Army>

    @Query("SELECT * FROM armies WHERE city_id = :cityId")
    suspend fun getByCityId(cityId: Long): List<Army>

    @Query("SELECT * FROM armies WHERE owner_id = :ownerId")
    suspend fun getByOwnerId(ownerId: Long): List<Army>

    /**
     * generalId defaults to 0, so a call that omits it matches only rows whose general_id is 0.
     * With no ORDER BY, LIMIT 1 picks one matching row in no fixed order.
     */
    @Query("SELECT * FROM armies WHERE city_id = :cityId AND unit_type = :unitType AND general_id = :generalId LIMIT 1")
    suspend fun getByCityAndType(cityId: Long, unitType: String, generalId: Long = 0): Army?

    @Query("SELECT COUNT(*) FROM armies WHERE city_id = :cityId")
    suspend fun countByCityId(cityId: Long): Int

    @Query("SELECT COUNT(*) FROM armies WHERE owner_id = :ownerId")
    suspend fun countByOwnerId(ownerId: Long): Int

    @Query("DELETE FROM armies")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(armies: List<Army>)

    /**
     * Returns null rather than 0 when the city has no army of that unit type, because MAX over no
     * rows is NULL. For formations 1, 2 and 5 it returns 5.
     */
    @Query("SELECT MAX(formation_id) FROM armies WHERE city_id = :cityId AND unit_type = :unitType")
    suspend fun getMaxFormationIdByCityAndType(cityId: Long, unitType: String): Int?
    
    @Query("SELECT * FROM armies WHERE owner_id = :ownerId")
    fun getByOwnerIdFlow(ownerId: Long): Flow<List<Army>>
}
