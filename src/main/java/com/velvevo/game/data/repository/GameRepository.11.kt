package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.MissionDao
import com.velvevo.game.data.entity.Mission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * missionDao may be null; each method then returns a fallback value instead of failing.
 */
class GameRepository(
    private val missionDao: MissionDao?
) {
    /**
     * Without a DAO nothing is stored and -1 is returned, so check the result before using it as
     * an id.
     */
    suspend fun insertMission(mission: Mission): Long = withContext(Dispatchers.IO) {
        missionDao?.insert(mission) ?: -1
    }

    /**
     * A null result means there was no DAO and the write was skipped; deleteMission behaves the
     * same way.
     */
    suspend fun updateMission(mission: Mission): Unit? = withContext(Dispatchers.IO) {
        missionDao?.update(mission)
    }

    suspend fun deleteMission(mission: Mission): Unit? = withContext(Dispatchers.IO) {
        missionDao?.delete(mission)
    }

    suspend fun getMissionById(id: Long): Mission? = withContext(Dispatchers.IO) {
        missionDao?.getMissionById(id)
    }

    /**
     * Returns null without a DAO, not an empty flow.
     */
    fun getAllMissionsFlow(): Flow<List<Mission>>? = missionDao?.getAllMissions()

    /**
     * Without a DAO this returns an empty list, which looks the same as having no matching rows.
     */
    suspend fun getAllMissions(): List<Mission> = withContext(Dispatchers.IO) {
        missionDao?.getAllMissionsSync() ?: emptyList()
    }

    fun getMissionsByFactionFlow(factionId: Long): Flow<List<Mission>>? = missionDao?.getMissionsByFaction(factionId)

    suspend fun getMissionsByFaction(factionId: Long): List<Mission> = withContext(Dispatchers.IO) {
        missionDao?.getMissionsByFactionSync(factionId) ?: emptyList()
    }

    suspend fun getMissionsByStatus(status: String): List<Mission> = withContext(Dispatchers.IO) {
        missionDao?.getMissionsByStatus(status) ?: emptyList()
    }

    suspend fun getMissionsByFactionAndStatus(factionId: Long, status: String): List<Mission> = withContext(Dispatchers.IO) {
        missionDao?.getMissionsByFactionAndStatus(factionId, status) ?: emptyList()
    }

    suspend fun getActiveMissions(factionId: Long): List<Mission> = withContext(Dispatchers.IO) {
        missionDao?.getActiveMissions(factionId) ?: emptyList()
    }

    suspend fun getCompletedMissions(factionId: Long): List<Mission> = withContext(Dispatchers.IO) {
        missionDao?.getCompletedMissions(factionId) ?: emptyList()
    }
}
