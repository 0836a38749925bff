package com.velvevo.game.data.repository

import android.util.Log
import com.velvevo.game.data.dao.CityDao
import com.velvevo.game.data.dao.GeneralDao
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Suspend lookups switch to Dispatchers.IO themselves, so callers need not. The Flow methods
 * return the DAO's Flow unchanged, without withContext.
 */
class GameRepository(
    private val cityDao: CityDao,
    private val generalDao: GeneralDao
) {

    /** 根据ID获取城市 */
    suspend fun getCityById(id: Long): City? = withContext(Dispatchers.IO) {
        cityDao.getById(id)
    }

    /** 获取玩家的所有城市（带防御性校验和重试） */
    suspend fun getCitiesByOwner(ownerId: Long): List<City> {
        // An ownerId of zero or below is logged as a warning and answered with an empty list, so
        // the DAO is never queried for it.
        if (ownerId <= 0) {
            Log.w("GameRepository", "getCitiesByOwner: 无效的 ownerId=$ownerId，返回空列表")
            return emptyList()
        }
        return queryWithRetry("getCitiesByOwner($ownerId)", emptyList()) {
            cityDao.getByOwnerId(ownerId)
        }
    }

    /** 获取玩家城市 Flow (实时更新) */
    fun getCitiesByOwnerFlow(ownerId: Long): Flow<List<City>> =
        cityDao.getByOwnerIdFlow(ownerId)

    /** 获取势力拥有的城市 */
    suspend fun getCitiesByFactionOwner(factionOwnerId: Long): List<City> =
        withContext(Dispatchers.IO) { cityDao.getByFactionOwnerId(factionOwnerId) }

    /** 获取中立城市 */
    suspend fun getNeutralCities(): List<City> =
        withContext(Dispatchers.IO) { cityDao.getNeutralCities() }

    /** 获取所有城市 */
    suspend fun getAllCities(): List<City> =
        withContext(Dispatchers.IO) { cityDao.getAll() }

    /** 添加武将 */
    suspend fun insertGeneral(general: General): Long =
        withContext(Dispatchers.IO) { generalDao.insert(general) }

    /** 更新武将 */
    suspend fun updateGeneral(general: General): Unit =
        withContext(Dispatchers.IO) { generalDao.update(general) }

    /** 获取武将 */
    suspend fun getGeneralById(id: Long): General? =
        withContext(Dispatchers.IO) {
            // The DAO result may be null and is passed to validateGeneral as is, with a label
            // naming the call and its id.
            validateGeneral(generalDao.getById(id), "getGeneralById($id)")
        }

    /** 获取玩家的所有武将 (带重试) */
    suspend fun getGeneralsByOwner(ownerId: Long): List<General> =
        queryWithRetry("getGeneralsByOwner($ownerId)", emptyList()) {
            // Validation sits inside the lambda given to queryWithRetry, so it runs each time that
            // lambda runs.
            validateGeneralList(generalDao.getGeneralsByOwner(ownerId), "getGeneralsByOwner($ownerId)")
        }

    /** 获取玩家的门客 */
    suspend fun getRetainersByOwner(ownerId: Long): List<General> =
        withContext(Dispatchers.IO) { generalDao.getRetainersByOwner(ownerId) }

    /** 获取武将 Flow */
    fun getGeneralsByOwnerFlow(ownerId: Long): Flow<List<General>> =
        generalDao.getByOwnerIdFlow(ownerId)

    /** 获取所有武将 */
    suspend fun getAllGenerals(): List<General> =
        withContext(Dispatchers.IO) { generalDao.getAll() }

}
