package com.velvevo.game.data.repository

import android.util.Log
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.dao.ArmyDao
import com.velvevo.game.data.dao.BuildingDao
import com.velvevo.game.data.dao.ChildDao
import com.velvevo.game.data.dao.CityDao
import com.velvevo.game.data.dao.CountyDao
import com.velvevo.game.data.dao.EventHistoryDao
import com.velvevo.game.data.dao.FactionDao
import com.velvevo.game.data.dao.FamilyHistoryDao
import com.velvevo.game.data.dao.FamilyTraitDao
import com.velvevo.game.data.dao.GameStateDao
import com.velvevo.game.data.dao.GeneralDao
import com.velvevo.game.data.dao.LordDao
import com.velvevo.game.data.dao.MissionDao
import com.velvevo.game.data.dao.PassDao
import com.velvevo.game.data.dao.PolicyDao
import com.velvevo.game.data.dao.ProxyWarDao
import com.velvevo.game.data.dao.SaveFileDao
import com.velvevo.game.data.dao.SpouseDao
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * The last six DAOs default to null, so the repository can be built without them.
 */
class GameRepository(
    private val database: GameDatabase,
    private val lordDao: LordDao,
    private val cityDao: CityDao,
    private val armyDao: ArmyDao,
    private val generalDao: GeneralDao,
    private val buildingDao: BuildingDao,
    private val factionDao: FactionDao,
    private val gameStateDao: GameStateDao,
    private val saveFileDao: SaveFileDao,
    private val childDao: ChildDao,
    private val spouseDao: SpouseDao,
    private val policyDao: PolicyDao,
    private val familyTraitDao: FamilyTraitDao,
    private val familyHistoryDao: FamilyHistoryDao? = null,
    private val missionDao: MissionDao? = null,
    private val proxyWarDao: ProxyWarDao? = null,
    private val countyDao: CountyDao? = null,
    private val passDao: PassDao? = null,
    private val eventHistoryDao: EventHistoryDao? = null
) {
    companion object {
        private const val TAG = "GameRepository"
        private const val MAX_RETRY_COUNT = 3
        private const val INITIAL_RETRY_DELAY_MS = 100L
        private const val SLOW_QUERY_THRESHOLD_MS = 500L
    }

    /**
     * 带重试机制和性能监控的查询执行器
     * @param operationName 操作名称，用于日志
     * @param defaultValue 查询失败时的默认返回值
     * @param block 实际执行的查询逻辑
     */
    private suspend fun <T> queryWithRetry(
        operationName: String,
        defaultValue: T,
        block: suspend () -> T
    ): T = withContext(Dispatchers.IO) {
        var attempt = 0
        var retryDelayMs = INITIAL_RETRY_DELAY_MS
        while (true) {
            try {
                // The timing covers only the attempt that succeeded, so backoff delays and failed
                // attempts never count toward the slow-query warning.
                val startTime = System.currentTimeMillis()
                val result = block()
                val elapsed = System.currentTimeMillis() - startTime
                if (elapsed > SLOW_QUERY_THRESHOLD_MS) {
                    Log.w(TAG, "Slow query: $operationName took ${elapsed}ms")
                }
                return@withContext result
            } catch (e: CancellationException) {
                // Cancellation must propagate. Catching it as a plain Exception would retry a
                // cancelled coroutine or hide the cancellation behind defaultValue.
                throw e
            } catch (e: Exception) {
                // MAX_RETRY_COUNT counts total attempts, not retries after the first. With 3, a
                // query runs at most three times, waiting 100 ms and then 200 ms, and the third
                // failure returns defaultValue.
                attempt++
                if (attempt >= MAX_RETRY_COUNT) {
                    Log.e(TAG, "Query failed: $operationName", e)
                    return@withContext defaultValue
                }
                // 指数退避后重试
                delay(retryDelayMs)
                retryDelayMs *= 2
            }
        }
        // The loop exits only through return@withContext. This value exists just to give the
        // lambda an expression of type T.
        @Suppress("UNREACHABLE_CODE")
        defaultValue
    }

    // ==================== 领主操作 ====================
    suspend fun insertLord(lord: Lord): Long = withContext(Dispatchers.IO) {
        lordDao.insert(lord)
    }

    /**
     * The block body returns Unit, whatever lordDao.update returns.
     */
    suspend fun updateLord(lord: Lord) {
        withContext(Dispatchers.IO) {
            lordDao.update(lord)
        }
    }

    suspend fun getPlayerLord(): Lord? = withContext(Dispatchers.IO) {
        lordDao.getPlayerLord()
    }

    /**
     * The Flow is returned without switching dispatchers, so no IO work happens until a collector
     * subscribes.
     */
    fun getPlayerLordFlow(): Flow<Lord?> = lordDao.getPlayerLordFlow()

    suspend fun getLordById(id: Long): Lord? = withContext(Dispatchers.IO) {
        lordDao.getById(id)
    }

    suspend fun getAILords(): List<Lord> = withContext(Dispatchers.IO) {
        lordDao.getAILords()
    }

    suspend fun getAllLords(): List<Lord> = withContext(Dispatchers.IO) {
        lordDao.getAll()
    }

    // ==================== 城市操作 ====================
    suspend fun insertCity(city: City): Long = withContext(Dispatchers.IO) {
        cityDao.insert(city)
    }

    suspend fun updateCity(city: City) {
        withContext(Dispatchers.IO) {
            cityDao.update(city)
        }
    }

}
