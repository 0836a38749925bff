/*
 * Reads and writes the missions table, mostly scoped to one faction through owner_faction_id. Each
 * query comes in a Flow variant that emits again on table changes and a Sync variant that reads
 * once. status is compared as text, and 'ACTIVE' and 'COMPLETED' are written literally into two
 * queries, so callers of the methods that take a status must pass the same spelling. insert throws
 * on a key clash, and there is no bulk insert.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.Mission
import kotlinx.coroutines.flow.Flow

@Dao
interface MissionDao {
    
    @Query("SELECT * FROM missions WHERE owner_faction_id = :factionId ORDER BY created_at DESC")
    fun getMissionsByFaction(factionId: Long): Flow<List<Mission>>
    
    @Query("SELECT * FROM missions WHERE owner_faction_id = :factionId ORDER BY created_at DESC")
    suspend fun getMissionsByFactionSync(factionId: Long): List<Mission>
    
    @Query("SELECT * FROM missions WHERE owner_faction_id = :factionId AND status = :status ORDER BY created_at DESC")
    suspend fun getMissionsByFactionAndStatus(factionId: Long, status: String): List<Mission>
    
    @Query("SELECT * FROM missions WHERE owner_faction_id = :factionId AND status = 'ACTIVE' ORDER BY created_at DESC")
    suspend fun getActiveMissions(factionId: Long): List<Mission>
    
    /**
     * Sorts by completed_at rather than created_at and returns at most the 20 most recent.
     */
    @Query("SELECT * FROM missions WHERE owner_faction_id = :factionId AND status = 'COMPLETED' ORDER BY completed_at DESC LIMIT 20")
    suspend fun getCompletedMissions(factionId: Long): List<Mission>
    
    @Query("SELECT * FROM missions WHERE id = :missionId")
    suspend fun getMissionById(missionId: Long): Mission?
    
    @Query("SELECT COUNT(*) FROM missions WHERE owner_faction_id = :factionId AND status = :status")
    suspend fun getMissionCountByStatus(factionId: Long, status: String): Int
    
    @Query("SELECT COUNT(*) FROM missions WHERE owner_faction_id = :factionId")
    suspend fun getMissionCount(factionId: Long): Int
    
    @Insert
    suspend fun insert(mission: Mission): Long
    
    @Update
    suspend fun update(mission: Mission)
    
    @Delete
    suspend fun delete(mission: Mission)
    
    /**
     * Removes only this faction's missions; deleteAllMissions clears the missions of every
     * faction.
     */
    @Query("DELETE FROM missions WHERE owner_faction_id = :factionId")
    suspend fun deleteAllMissionsByFaction(factionId: Long)
    
    @Query("SELECT * FROM missions ORDER BY created_at DESC")
    fun getAllMissions(): Flow<List<Mission>>
    
    @Query("SELECT * FROM missions ORDER BY created_at DESC")
    suspend fun getAllMissionsSync(): List<Mission>
    
    /**
     * Not limited to one faction.
     */
    @Query("SELECT * FROM missions WHERE status = :status ORDER BY created_at DESC")
    suspend fun getMissionsByStatus(status: String): List<Mission>

    @Query("DELETE FROM missions")
    suspend fun deleteAllMissions()
}
