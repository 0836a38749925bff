package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.CountyDao
import com.velvevo.game.data.dao.ProxyWarDao
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.ProxyWar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

// Database calls run on the IO dispatcher and fall back to empty results when a DAO is absent.
class GameRepository(
    private val proxyWarDao: ProxyWarDao?,
    private val countyDao: CountyDao?
) {

    // ===== 代理战争 =====

    suspend fun getActiveProxyWars(): List<ProxyWar> {
        return withContext(Dispatchers.IO) {
            proxyWarDao?.getActiveProxyWars() ?: emptyList()
        }
    }

    suspend fun getAllProxyWars(): List<ProxyWar> {
        return withContext(Dispatchers.IO) {
            proxyWarDao?.getAll() ?: emptyList()
        }
    }

    /**
     * Without a DAO, this and the other writes do nothing and raise no error.
     */
    suspend fun updateProxyWarStatus(id: Long, status: String) {
        withContext(Dispatchers.IO) {
            proxyWarDao?.updateStatus(id, status)
        }
    }

    suspend fun updateProxyWarProgress(id: Long, progress: Int) {
        withContext(Dispatchers.IO) {
            proxyWarDao?.updateProgress(id, progress)
        }
    }

    suspend fun markProxyWarAsDiscovered(id: Long, discovererId: Long) {
        withContext(Dispatchers.IO) {
            proxyWarDao?.markAsDiscovered(id, discovererId)
        }
    }

    suspend fun insertCounty(county: County): Long {
        return withContext(Dispatchers.IO) {
            // -1 stands in for a row id when there is no county DAO, so callers must check for it
            // before using the result as a key.
            countyDao?.insert(county) ?: -1L
        }
    }

    suspend fun updateCounty(county: County) {
        withContext(Dispatchers.IO) {
            countyDao?.update(county)
        }
    }

    suspend fun deleteCounty(county: County) {
        withContext(Dispatchers.IO) {
            countyDao?.delete(county)
        }
    }

    suspend fun getCountyById(id: Long): County? {
        return withContext(Dispatchers.IO) {
            // Null means either no matching row or no DAO; callers cannot tell which.
            countyDao?.getById(id)
        }
    }

    suspend fun getCountiesByCityId(cityId: Long): List<County> {
        return withContext(Dispatchers.IO) {
            countyDao?.getByCityId(cityId) ?: emptyList()
        }
    }

    /**
     * This is not moved to the IO dispatcher because it only builds the Flow. Without a DAO it
     * emits one empty list and completes rather than staying open.
     */
    fun getCountiesByCityIdFlow(cityId: Long): Flow<List<County>> {
        return countyDao?.getByCityIdFlow(cityId) ?: flowOf(emptyList())
    }
}
