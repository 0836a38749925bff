package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.MissionDao
import com.velvevo.game.data.dao.ProxyWarDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Mission and proxy war operations, each run on the IO dispatcher.
class GameRepository(
    private val missionDao: MissionDao?,
    private val proxyWarDao: ProxyWarDao?
) {

    // 진영의 모든 미션 삭제
    suspend fun deleteAllMissionsByFaction(factionId: Long) {
        withContext(Dispatchers.IO) {
            missionDao?.deleteAllMissionsByFaction(factionId)
        }
    }

    /**
     * Deletes missions of every faction, unlike the faction-scoped delete above, and does nothing
     * when missionDao is null.
     */
    suspend fun deleteAllMissions() {
        withContext(Dispatchers.IO) {
            missionDao?.deleteAllMissions()
        }
    }

    suspend fun getMissionCount(factionId: Long): Int {
        return withContext(Dispatchers.IO) {
            // A missing MissionDao yields 0, the same as a faction with no missions, so callers
            // cannot tell the two apart.
            missionDao?.getMissionCount(factionId) ?: 0
        }
    }

    suspend fun getMissionCountByStatus(factionId: Long, status: String): Int {
        return withContext(Dispatchers.IO) {
            missionDao?.getMissionCountByStatus(factionId, status) ?: 0
        }
    }

    suspend fun insertProxyWar(proxyWar: com.velvevo.game.data.entity.ProxyWar): Long {
        return withContext(Dispatchers.IO) {
            // With no ProxyWarDao nothing is stored and -1 is returned, so callers should treat a
            // negative id as "not inserted" rather than as a row id.
            proxyWarDao?.insert(proxyWar) ?: -1L
        }
    }

    suspend fun updateProxyWar(proxyWar: com.velvevo.game.data.entity.ProxyWar) {
        withContext(Dispatchers.IO) {
            proxyWarDao?.update(proxyWar)
        }
    }

    suspend fun deleteProxyWar(proxyWar: com.velvevo.game.data.entity.ProxyWar) {
        withContext(Dispatchers.IO) {
            proxyWarDao?.delete(proxyWar)
        }
    }

    suspend fun getProxyWarById(id: Long): com.velvevo.game.data.entity.ProxyWar? {
        return withContext(Dispatchers.IO) {
            // Null means either no war with this id or no ProxyWarDao.
            proxyWarDao?.getById(id)
        }
    }

    suspend fun getProxyWarsBySupporter(factionId: Long): List<com.velvevo.game.data.entity.ProxyWar> {
        return withContext(Dispatchers.IO) {
            // Without a ProxyWarDao this returns an empty list rather than null.
            proxyWarDao?.getBySupporterFactionId(factionId) ?: emptyList()
        }
    }

    suspend fun getProxyWarsByTarget(factionId: Long): List<com.velvevo.game.data.entity.ProxyWar> {
        return withContext(Dispatchers.IO) {
            proxyWarDao?.getByTargetFactionId(factionId) ?: emptyList()
        }
    }

}
