/*
 * Wraps the game's Room database behind one repository: most suspending methods switch to
 * Dispatchers.IO and pass their argument straight to one DAO, while Flow getters hand back the
 * DAO's flow so collectors see table changes. A few list reads go through queryWithRetry, which
 * retries failures with a doubling delay and then returns an empty list rather than throwing.
 * Calls on the nullable DAOs fall back to -1, null, zero or empty results. Multi-table writes
 * share one database.withTransaction, and validateGeneral and distributeResourceCost only build
 * corrected or reduced entity copies without touching the database.
 */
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
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.Spouse
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.utils.PolicyType
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyRecordType
import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.ProxyWar
import kotlinx.coroutines.flow.flowOf
import com.velvevo.game.data.entity.Pass
import android.content.Context
import androidx.room.withTransaction
import com.velvevo.game.data.entity.EventHistoryEntity

/**
 * Every DAO defaults to the one [database] provides, so GameRepository(database) is enough; the last six
 * are nullable, and their members fall back to -1, null or empty results when one is null.
 */
class GameRepository(
    internal val database: GameDatabase,
    internal val lordDao: LordDao = database.lordDao(),
    internal val cityDao: CityDao = database.cityDao(),
    internal val armyDao: ArmyDao = database.armyDao(),
    internal val generalDao: GeneralDao = database.generalDao(),
    internal val buildingDao: BuildingDao = database.buildingDao(),
    internal val factionDao: FactionDao = database.factionDao(),
    internal val gameStateDao: GameStateDao = database.gameStateDao(),
    internal val saveFileDao: SaveFileDao = database.saveFileDao(),
    internal val childDao: ChildDao = database.childDao(),
    internal val spouseDao: SpouseDao = database.spouseDao(),
    internal val policyDao: PolicyDao = database.policyDao(),
    internal val familyTraitDao: FamilyTraitDao = database.familyTraitDao(),
    internal val familyHistoryDao: FamilyHistoryDao? = database.familyHistoryDao(),
    internal val missionDao: MissionDao? = database.missionDao(),
    internal val proxyWarDao: ProxyWarDao? = database.proxyWarDao(),
    internal val countyDao: CountyDao? = database.countyDao(),
    internal val passDao: PassDao? = database.passDao(),
    internal val eventHistoryDao: EventHistoryDao? = try { database.eventHistoryDao() } catch (e: Exception) { null }
) {
    // Tuning values for the retry helper, slow-query logging and the two cleanup routines; all are
    // compile-time constants.
    companion object {
        private const val TAG = "GameRepository"
        /**
         * Counts total attempts, not retries: with 3 the block runs at most three times before the
         * default value is returned.
         */
        private const val MAX_RETRY_COUNT = 3
        /**
         * First back-off wait; queryWithRetry doubles it after each failure, so the waits are 100
         * ms and then 200 ms.
         */
        private const val INITIAL_RETRY_DELAY_MS = 100L
        /**
         * A successful attempt that takes longer than this is only logged as a warning; its result
         * is still returned.
         */
        private const val SLOW_QUERY_THRESHOLD_MS = 500L
        /**
         * Default keepCount for cleanupEventHistories; histories are pruned only when their count
         * exceeds it.
         */
        private const val MAX_EVENT_HISTORIES = 1000
        /**
         * Internal, so code elsewhere in the module can read it; it is also the default keepCount
         * of cleanupOldAutoSaves.
         */
        internal const val AUTO_SAVE_KEEP_COUNT = 20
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
        // attempt counts failures so far and retryDelayMs holds the next wait. Trace with every
        // attempt failing: the first failure sets attempt to 1 and waits 100 ms, the second sets
        // it to 2 and waits 200 ms, and the third reaches MAX_RETRY_COUNT and returns
        // defaultValue. The block therefore runs three times, with about 300 ms spent waiting.
        var attempt = 0
        var retryDelayMs = INITIAL_RETRY_DELAY_MS
        while (true) {
            try {
                // Timing is taken per attempt, so earlier failed attempts and their delays do not
                // count toward the slow-query threshold.
                val startTime = System.currentTimeMillis()
                val result = block()
                val elapsed = System.currentTimeMillis() - startTime
                if (elapsed > SLOW_QUERY_THRESHOLD_MS) {
                    Log.w(TAG, "Slow query: $operationName took ${elapsed}ms")
                }
                return@withContext result
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the generic catch. A cancelled caller therefore
                // stops at once instead of being retried or handed defaultValue.
                throw e
            } catch (e: Exception) {
                attempt++
                if (attempt >= MAX_RETRY_COUNT) {
                    Log.e(TAG, "Query failed: $operationName", e)
                    // After the last failure the exception is logged with its stack trace and the
                    // caller receives defaultValue. For the list queries here, that is the same
                    // empty list a query with no rows would return.
                    return@withContext defaultValue
                }
                // 指数退避后重试
                delay(retryDelayMs)
                retryDelayMs *= 2
            }
        }
        @Suppress("UNREACHABLE_CODE")
        defaultValue
    }

    // ==================== 领主操作 ====================
    suspend fun insertLord(lord: Lord): Long = withContext(Dispatchers.IO) {
        lordDao.insert(lord)
    }

    suspend fun updateLord(lord: Lord) {
        withContext(Dispatchers.IO) {
            lordDao.update(lord)
        }
    }

    suspend fun getPlayerLord(): Lord? = withContext(Dispatchers.IO) {
        lordDao.getPlayerLord()
    }

    // Not suspending and not moved to Dispatchers.IO; the DAO's Flow is returned unchanged and
    // only queries when it is collected.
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


    /** 根据ID获取城市 */
    suspend fun getCityById(id: Long): City? = withContext(Dispatchers.IO) {
        cityDao.getById(id)
    }

    /** 获取玩家的所有城市（带防御性校验和重试） */
    suspend fun getCitiesByOwner(ownerId: Long): List<City> {
        // Ids of zero or below get an empty list at once, without touching the database or the
        // retry helper. The warning uses a literal tag equal to TAG.
        if (ownerId <= 0) {
            Log.w("GameRepository", "getCitiesByOwner: 无效的 ownerId=$ownerId，返回空列表")
            return emptyList()
        }
        // operationName embeds the id, so the slow-query and failure logs name the owner. A
        // failure on all three attempts also yields an empty list.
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
            // The fetched general passes through validateGeneral. A row with out-of-range health
            // or loyalty, or zeroed core stats, therefore comes back as a corrected copy. The copy
            // is only returned; nothing writes it back to the table.
            validateGeneral(generalDao.getById(id), "getGeneralById($id)")
        }

    /** 获取玩家的所有武将 (带重试) */
    suspend fun getGeneralsByOwner(ownerId: Long): List<General> =
        queryWithRetry("getGeneralsByOwner($ownerId)", emptyList()) {
            // Validation runs inside the retried block, so every attempt re-validates. The list
            // keeps its size and order, with corrected copies standing in for bad rows.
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

    // --- 武将 ---
    suspend fun deleteGeneral(general: General) = withContext(Dispatchers.IO) {
        generalDao.delete(general)
    }

    // --- 数据校验 ---
    // Logs out-of-range fields and returns a corrected copy when something was wrong.
    fun validateGeneral(general: General?, source: String): General? {
        // Null passes through unchanged, which lets getGeneralById feed a missing row straight in.
        if (general == null) return null
        val errors = mutableListOf<String>()
        // fixedGeneral collects corrections through successive copy calls. The checks themselves
        // always read the original general, so one fix never hides another field's error.
        var fixedGeneral = general

        if (general.name.isBlank()) errors.add("名称为空")
        // Each of the five attributes must lie in 1..100. These range errors are only logged,
        // never clamped, so force = 150 is reported and kept.
        val attrs = mapOf("武力" to general.force, "统率" to general.command, "智谋" to general.strategy, "内政" to general.govern, "魅力" to general.charm)
        for ((attrName, value) in attrs) {
            if (value < 1 || value > 100) errors.add("${attrName}=${value}（超出范围1-100）")
        }
        // A general with all five attributes at 0 gets this extra message on top of the five range
        // errors.
        if (general.force == 0 && general.command == 0 && general.strategy == 0 &&
            general.govern == 0 && general.charm == 0) {
            errors.add("所有属性为0")
        }
        // Age outside 15..100 is logged only; the age itself is not changed.
        if (general.age < 15 || general.age > 100) errors.add("年龄=${general.age}（不合理）")
        if (general.health < 0 || general.health > 100) {
            errors.add("健康=${general.health}（超出范围0-100）")
            // Health and loyalty are the two fields clamped into 0..100, so health -5 becomes 0
            // and loyalty 130 becomes 100.
            fixedGeneral = fixedGeneral.copy(health = general.health.coerceIn(0, 100))
        }
        if (general.loyalty < 0 || general.loyalty > 100) {
            errors.add("忠诚度=${general.loyalty}（超出范围0-100）")
            fixedGeneral = fixedGeneral.copy(loyalty = general.loyalty.coerceIn(0, 100))
        }

        if (errors.isNotEmpty()) {
            GameLogger.error("Recruit", "武将数据异常 [来源: $source, ID=${general.id}, 名称=${general.name}]: ${errors.joinToString(", ")}")
            // The reset test looks at force, command, strategy and govern only. Charm's value does
            // not decide whether the reset happens, though a zero charm is also replaced when it
            // does.
            val hasCriticalError = general.force == 0 && general.command == 0 && general.strategy == 0 && general.govern == 0
            if (hasCriticalError) {
                GameLogger.warn("Recruit", "尝试修正武将属性为默认值50: ${general.name}")
                // Only stats that are exactly 0 become 50. Example: force 0, command 0, strategy
                // 0, govern 0, charm 30 and health 120 logs four range errors and the health
                // error. The result has force, command, strategy and govern at 50, charm at 30 and
                // health at 100.
                fixedGeneral = fixedGeneral.copy(
                    force = if (general.force == 0) 50 else general.force,
                    command = if (general.command == 0) 50 else general.command,
                    strategy = if (general.strategy == 0) 50 else general.strategy,
                    govern = if (general.govern == 0) 50 else general.govern,
                    charm = if (general.charm == 0) 50 else general.charm
                )
            }
            // Returned whenever any error was found, even if nothing was corrected. For a blank
            // name alone it equals the input, since no copy was made.
            return fixedGeneral
        }
        // With no errors, the original instance itself is returned.
        return general
    }

    fun validateGeneralList(generals: List<General>, source: String): List<General> {
        if (generals.isEmpty()) return emptyList()
        var fixedCount = 0
        // mapNotNull drops nothing here: validateGeneral returns null only for a null input, and
        // this list holds non-null generals.
        val validated = generals.mapNotNull { general ->
            val fixed = validateGeneral(general, source)
            // The comparison uses equals, which compares field values for the copy-based entity. A
            // general with only logged problems, such as a blank name, is therefore not counted as
            // fixed.
            if (fixed != general) fixedCount++
            fixed
        }
        // The summary is logged only when at least one general changed; the per-general errors
        // were already logged by validateGeneral.
        if (fixedCount > 0) {
            GameLogger.info("Recruit", "验证武将列表完成 [来源: $source]: 共${generals.size}个，修正${fixedCount}个")
        }
        return validated
    }

    // --- 建筑 ---
    suspend fun insertBuilding(building: Building): Long = withContext(Dispatchers.IO) {
        buildingDao.insert(building)
    }
    suspend fun updateBuilding(building: Building) = withContext(Dispatchers.IO) {
        buildingDao.update(building)
    }
    suspend fun getBuildingById(id: Long): Building? = withContext(Dispatchers.IO) {
        buildingDao.getById(id)
    }
    suspend fun getBuildingsByCity(cityId: Long): List<Building> = withContext(Dispatchers.IO) {
        buildingDao.getByCityId(cityId)
    }
    suspend fun getBuildingsByIds(ids: List<Long>): List<Building> = withContext(Dispatchers.IO) {
        // Delegates the id list to getBuildingsByIdsBlock on the IO dispatcher.
        getBuildingsByIdsBlock(ids)
    }
    suspend fun deleteBuilding(building: Building) = withContext(Dispatchers.IO) {
        buildingDao.delete(building)
    }

    // --- 势力 ---
    suspend fun insertFaction(faction: Faction): Long = withContext(Dispatchers.IO) {
        factionDao.insert(faction)
    }
    suspend fun updateFaction(faction: Faction) = withContext(Dispatchers.IO) {
        factionDao.update(faction)
    }

    // Faction and game state accessors; each DAO call runs on the IO dispatcher
    // or through the retrying query helper.

    suspend fun getPlayerFaction() = withContext(Dispatchers.IO) { factionDao.getPlayerFaction() }

    fun getPlayerFactionFlow(): Flow<Faction?> = factionDao.getPlayerFactionFlow()

    suspend fun getAIFactions() = withContext(Dispatchers.IO) { factionDao.getAIFactions() }

    // Unlike the neighbouring faction reads, this one is retried, and after three failures it
    // returns an empty list instead of throwing.
    suspend fun getAllFactions(): List<Faction> =
            queryWithRetry("getAllFactions", emptyList()) { factionDao.getAll() }

    suspend fun getFactionById(id: Long): Faction? =
            withContext(Dispatchers.IO) { factionDao.getById(id) }

    suspend fun insertGameState(gameState: GameState): Long =
            withContext(Dispatchers.IO) { gameStateDao.insert(gameState) }

    suspend fun updateGameState(gameState: GameState): Unit = withContext(Dispatchers.IO) {
        gameStateDao.update(gameState)
    }

    suspend fun getLatestGameState(): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getLatest() }

    fun getLatestGameStateFlow(): Flow<GameState?> = gameStateDao.getLatestFlow()

    suspend fun getGameStateById(id: Long): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getById(id) }

    // Runs the same gameStateDao.getLatest query as getLatestGameState.
    suspend fun getGameState(): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getLatest() }

    suspend fun getLatestAutoSave(): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getLatestAutoSave() }

    suspend fun getManualSaves(): List<GameState> =
            withContext(Dispatchers.IO) { gameStateDao.getManualSaves() }

    fun getManualSavesFlow(): Flow<List<GameState>> = gameStateDao.getManualSavesFlow()

    suspend fun getAutoSaves(): List<GameState> =
            withContext(Dispatchers.IO) { gameStateDao.getAutoSaves() }

    // ========== 存档操作 ==========
    suspend fun cleanupOldAutoSaves(keepCount: Int = AUTO_SAVE_KEEP_COUNT): Pair<Int, Int>? {
        // keepCount defaults to 20, and the Pair from cleanupOldAutoSavesBlock (null on failure) is returned unchanged.
        return withContext(Dispatchers.IO) {
            cleanupOldAutoSavesBlock(keepCount)
        }
    }
    
    // The ten deleteAll calls run one after another, each as its own statement outside any
    // transaction. Policies, family traits, family history, missions, proxy wars, counties, passes
    // and event history are not cleared here.
    suspend fun clearAllData() {
        withContext(Dispatchers.IO) {
            lordDao.deleteAll()
            cityDao.deleteAll()
            armyDao.deleteAll()
            generalDao.deleteAll()
            buildingDao.deleteAll()
            factionDao.deleteAll()
            gameStateDao.deleteAll()
            saveFileDao.deleteAll()
            childDao.deleteAll()
            spouseDao.deleteAll()
        }
    }
    
    // ========== 军队操作 ==========
    suspend fun insertArmy(army: Army): Long = withContext(Dispatchers.IO) { armyDao.insert(army) }
    suspend fun updateArmy(army: Army): Unit = withContext(Dispatchers.IO) { armyDao.update(army) }
    suspend fun deleteArmy(army: Army): Unit = withContext(Dispatchers.IO) { armyDao.delete(army) }
    suspend fun getArmyById(id: Long): Army? = withContext(Dispatchers.IO) { armyDao.getById(id) }
    // The city and owner army lists are retried by queryWithRetry. The other army reads call the
    // DAO once and let exceptions reach the caller.
    suspend fun getArmiesByCity(cityId: Long): List<Army> = queryWithRetry("getArmiesByCity($cityId)", emptyList<Army>()) { armyDao.getByCityId(cityId) }
    suspend fun getArmiesByOwner(ownerId: Long): List<Army> = queryWithRetry("getArmiesByOwner($ownerId)", emptyList<Army>()) { armyDao.getByOwnerId(ownerId) }
    suspend fun getAllArmies(): List<Army> = withContext(Dispatchers.IO) { armyDao.getAll() }
    fun getArmiesByOwnerFlow(ownerId: Long): Flow<List<Army>> = armyDao.getByOwnerIdFlow(ownerId)
    
    // ========== 存档文件操作 ==========
    suspend fun insertSaveFile(saveFile: SaveFile): Long = withContext(Dispatchers.IO) { saveFileDao.insert(saveFile) }


    // ─── SaveFile ───
    suspend fun getSaveFiles(): List<SaveFile> =
        withContext(Dispatchers.IO) { saveFileDao.getAll() }

    fun getSaveFilesFlow(): Flow<List<SaveFile>> = saveFileDao.getAllFlow()

    suspend fun getSaveFileById(id: Long): SaveFile? =
        withContext(Dispatchers.IO) { saveFileDao.getById(id) }

    suspend fun deleteSaveFile(saveFile: SaveFile): Unit =
        withContext(Dispatchers.IO) { saveFileDao.delete(saveFile) }

    suspend fun clearSaveFiles(): Unit =
        withContext(Dispatchers.IO) { saveFileDao.deleteAll() }

    // ─── Child ───
    suspend fun insertChild(child: Child): Long =
        withContext(Dispatchers.IO) { childDao.insert(child) }

    suspend fun updateChild(child: Child): Unit =
        withContext(Dispatchers.IO) { childDao.update(child) }

    suspend fun getChildById(id: Long): Child? =
        withContext(Dispatchers.IO) { childDao.getById(id) }

    suspend fun getChildrenByFather(fatherId: Long): List<Child> =
        queryWithRetry(operationName = "getChildrenByFather($fatherId)", defaultValue = emptyList()) {
            childDao.getByFatherId(fatherId)
        }

    fun getChildrenByFatherFlow(fatherId: Long): Flow<List<Child>> =
        childDao.getByFatherIdFlow(fatherId)

    suspend fun getHeirByFatherId(fatherId: Long): Child? =
        withContext(Dispatchers.IO) { childDao.getHeirByFatherId(fatherId) }

    suspend fun getAllChildren(): List<Child> =
        withContext(Dispatchers.IO) { childDao.getAll() }

    // ─── Spouse ───
    suspend fun insertSpouse(spouse: Spouse): Long =
        withContext(Dispatchers.IO) { spouseDao.insert(spouse) }

    // Suspending and flow-based accessors that read and write spouse and policy records
    // through the two DAOs, running the suspending database calls on the IO dispatcher.
    
    // ==================== Spouse Operations ====================
    
    suspend fun updateSpouse(spouse: Spouse): Unit = withContext(Dispatchers.IO) {
        spouseDao.update(spouse)
    }
    
    suspend fun getSpouseById(id: Long): Spouse? = withContext(Dispatchers.IO) {
        spouseDao.getById(id)
    }
    
    suspend fun getSpousesByLordId(lordId: Long): List<Spouse> = withContext(Dispatchers.IO) {
        spouseDao.getByLordId(lordId)
    }
    
    fun getSpousesByLordIdFlow(lordId: Long): Flow<List<Spouse>> {
        return spouseDao.getByLordIdFlow(lordId)
    }
    
    suspend fun getAllSpouses(): List<Spouse> = withContext(Dispatchers.IO) {
        spouseDao.getAll()
    }
    
    // ==================== Policy Operations ====================
    
    suspend fun insertPolicy(policy: Policy): Long = withContext(Dispatchers.IO) {
        policyDao.insertPolicy(policy)
    }
    
    suspend fun updatePolicy(policy: Policy): Unit = withContext(Dispatchers.IO) {
        policyDao.updatePolicy(policy)
    }
    
    suspend fun deletePolicy(policy: Policy): Unit = withContext(Dispatchers.IO) {
        policyDao.deletePolicy(policy)
    }
    
    suspend fun getPolicyById(id: Long): Policy? = withContext(Dispatchers.IO) {
        policyDao.getPolicyById(id)
    }
    
    suspend fun getPolicyByDataId(policyDataId: String, ownerId: Long): Policy? =
        withContext(Dispatchers.IO) {
            policyDao.getPolicyByDataId(policyDataId, ownerId)
        }
    
    suspend fun getPoliciesByOwner(ownerId: Long): List<Policy> = withContext(Dispatchers.IO) {
        policyDao.getPoliciesByOwner(ownerId)
    }
    
    fun getPoliciesByOwnerFlow(ownerId: Long): Flow<List<Policy>> {
        return policyDao.getPoliciesByOwnerFlow(ownerId)
    }
    
    suspend fun getAllPolicies(): List<Policy> = withContext(Dispatchers.IO) {
        policyDao.getAllPolicies()
    }


    // Family Trait operations
    suspend fun insertFamilyTrait(familyTrait: FamilyTrait): Long = withContext(Dispatchers.IO) {
        familyTraitDao.insertFamilyTrait(familyTrait)
    }

    suspend fun updateFamilyTrait(familyTrait: FamilyTrait): Unit = withContext(Dispatchers.IO) {
        familyTraitDao.updateFamilyTrait(familyTrait)
    }

    suspend fun deleteFamilyTrait(familyTrait: FamilyTrait): Unit = withContext(Dispatchers.IO) {
        familyTraitDao.deleteFamilyTrait(familyTrait)
    }

    suspend fun getFamilyTraitById(id: Long): FamilyTrait? = withContext(Dispatchers.IO) {
        familyTraitDao.getFamilyTraitById(id)
    }

    suspend fun getFamilyTraitByTraitId(traitId: String): FamilyTrait? = withContext(Dispatchers.IO) {
        familyTraitDao.getFamilyTraitByTraitId(traitId)
    }

    suspend fun getAllFamilyTraits(): List<FamilyTrait> = withContext(Dispatchers.IO) {
        familyTraitDao.getAllFamilyTraits()
    }

    fun getAllFamilyTraitsFlow(): Flow<List<FamilyTrait>> = familyTraitDao.getAllFamilyTraitsFlow()

    // Policy operations
    suspend fun deleteAllPolicies(): Unit = withContext(Dispatchers.IO) {
        policyDao.deleteAllPolicies()
    }

    suspend fun deletePoliciesByOwner(ownerId: Long): Unit = withContext(Dispatchers.IO) {
        policyDao.deletePoliciesByOwner(ownerId)
    }

    suspend fun getPolicyCountByOwner(ownerId: Long): Int = withContext(Dispatchers.IO) {
        policyDao.getPolicyCountByOwner(ownerId)
    }

    suspend fun getPoliciesByOwnerAndType(ownerId: Long, type: PolicyType): List<Policy> = withContext(Dispatchers.IO) {
        policyDao.getPoliciesByOwnerAndType(ownerId, type)
    }


    // Family Trait operations
    suspend fun getUnlockedFamilyTraits(): List<FamilyTrait> =
        withContext(Dispatchers.IO) {
            familyTraitDao.getUnlockedFamilyTraits()
        }

    fun getUnlockedFamilyTraitsFlow(): Flow<List<FamilyTrait>> =
        familyTraitDao.getUnlockedFamilyTraitsFlow()

    suspend fun getLockedFamilyTraits(): List<FamilyTrait> =
        withContext(Dispatchers.IO) {
            familyTraitDao.getLockedFamilyTraits()
        }

    suspend fun isFamilyTraitUnlocked(traitId: String): Boolean =
        withContext(Dispatchers.IO) {
            familyTraitDao.isTraitUnlocked(traitId)
        }

    suspend fun unlockFamilyTrait(traitId: String, unlockedAt: Long, unlockGameId: Long): Int =
        withContext(Dispatchers.IO) {
            familyTraitDao.unlockTrait(traitId, unlockedAt, unlockGameId)
        }

    suspend fun deleteAllFamilyTraits() {
        withContext(Dispatchers.IO) {
            familyTraitDao.deleteAllFamilyTraits()
        }
    }

    suspend fun getUnlockedFamilyTraitCount(): Int =
        withContext(Dispatchers.IO) {
            familyTraitDao.getUnlockedTraitCount()
        }

    suspend fun getTotalFamilyTraitCount(): Int =
        withContext(Dispatchers.IO) {
            familyTraitDao.getTotalTraitCount()
        }

    // Family History operations
    suspend fun insertFamilyHistoryRecord(record: FamilyHistoryRecord): Long =
        withContext(Dispatchers.IO) {
            // -1L stands for "not inserted" when the DAO is absent; a real insert returns the
            // DAO's row id.
            familyHistoryDao?.insert(record) ?: -1L
        }

    // Returns null when no history DAO is available
    suspend fun updateFamilyHistoryRecord(record: FamilyHistoryRecord): Unit? =
        withContext(Dispatchers.IO) {
            // The Unit? return lets callers tell a performed update (Unit) from a skipped one
            // (null).
            familyHistoryDao?.update(record)
        }

    // Returns null when no history DAO is available
    suspend fun deleteFamilyHistoryRecord(record: FamilyHistoryRecord): Unit? =
        withContext(Dispatchers.IO) {
            familyHistoryDao?.delete(record)
        }

    /**
     * Repository access to the family history records. Each suspending lookup runs on
     * the IO dispatcher and yields null, an empty list or zero when the DAO is absent.
     */
    
    // ========== FamilyHistoryRecord CRUD ==========
    
    /**
     * Looks up a family history record by its id.
     */
    suspend fun getFamilyHistoryRecordById(id: Long): FamilyHistoryRecord? = withContext(Dispatchers.IO) {
        familyHistoryDao?.getById(id)
    }
    
    /**
     * Returns all family history records.
     */
    suspend fun getAllFamilyHistoryRecords(): List<FamilyHistoryRecord> = withContext(Dispatchers.IO) {
        familyHistoryDao?.getAll() ?: emptyList()
    }
    
    /**
     * Returns all family history records as a Flow, or null when the DAO is absent.
     */
    fun getAllFamilyHistoryRecordsFlow(): Flow<List<FamilyHistoryRecord>>? {
        // Returns null rather than an empty flow when the DAO is absent, so collectors must
        // null-check. The county, pass and event history flows use flowOf(emptyList()) instead.
        return familyHistoryDao?.getAllFlow()
    }
    
    /**
     * Returns the family history records of the given type.
     */
    suspend fun getFamilyHistoryRecordsByType(recordType: FamilyRecordType): List<FamilyHistoryRecord> = 
        withContext(Dispatchers.IO) {
            // The DAO filters on the enum constant's name string.
            familyHistoryDao?.getByType(recordType.name) ?: emptyList()
        }
    
    /**
     * Returns the victory records.
     */
    suspend fun getVictoryHistoryRecords(): List<FamilyHistoryRecord> = withContext(Dispatchers.IO) {
        familyHistoryDao?.getVictoryRecords() ?: emptyList()
    }
    
    /**
     * Returns the failure records.
     */
    suspend fun getFailureHistoryRecords(): List<FamilyHistoryRecord> = withContext(Dispatchers.IO) {
        familyHistoryDao?.getFailureRecords() ?: emptyList()
    }
    
    /**
     * Returns the latest records, at most [limit] of them.
     */
    suspend fun getLatestFamilyHistoryRecords(limit: Int): List<FamilyHistoryRecord> = 
        withContext(Dispatchers.IO) {
            familyHistoryDao?.getLatest(limit) ?: emptyList()
        }
    
    /**
     * Returns the total number of records.
     */
    suspend fun getFamilyHistoryRecordCount(): Int = withContext(Dispatchers.IO) {
        familyHistoryDao?.getCount() ?: 0
    }
    
    /**
     * Returns the number of victory records.
     */
    suspend fun getVictoryHistoryCount(): Int = withContext(Dispatchers.IO) {
        familyHistoryDao?.getVictoryCount() ?: 0
    }
    
    /**
     * Returns the number of failure records.
     */
    suspend fun getFailureHistoryCount(): Int = withContext(Dispatchers.IO) {
        familyHistoryDao?.getFailureCount() ?: 0
    }
    
    /**
     * Deletes all family history records.
     */
    suspend fun clearAllFamilyHistoryRecords() {
        withContext(Dispatchers.IO) {
            familyHistoryDao?.deleteAll()
        }
    }

    suspend fun insertMission(mission: Mission): Long = withContext(Dispatchers.IO) {
        // Here -1 is typed as Long by the declared return type; it is the same not-inserted
        // sentinel the other optional DAOs use.
        missionDao?.insert(mission) ?: -1
    }

    suspend fun updateMission(mission: Mission): Unit? = withContext(Dispatchers.IO) {
        missionDao?.update(mission)
    }

    suspend fun deleteMission(mission: Mission): Unit? = withContext(Dispatchers.IO) {
        missionDao?.delete(mission)
    }

    suspend fun getMissionById(id: Long): Mission? = withContext(Dispatchers.IO) {
        missionDao?.getMissionById(id)
    }

    // Like the history flow, both mission flows are null when the DAO is absent.
    fun getAllMissionsFlow(): Flow<List<Mission>>? = missionDao?.getAllMissions()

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

    // Mission and proxy war operations, each run on the IO dispatcher.

    // 진영의 모든 미션 삭제
    suspend fun deleteAllMissionsByFaction(factionId: Long) {
        withContext(Dispatchers.IO) {
            missionDao?.deleteAllMissionsByFaction(factionId)
        }
    }

    suspend fun deleteAllMissions() {
        withContext(Dispatchers.IO) {
            missionDao?.deleteAllMissions()
        }
    }

    suspend fun getMissionCount(factionId: Long): Int {
        return withContext(Dispatchers.IO) {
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
            proxyWarDao?.getById(id)
        }
    }

    suspend fun getProxyWarsBySupporter(factionId: Long): List<com.velvevo.game.data.entity.ProxyWar> {
        return withContext(Dispatchers.IO) {
            proxyWarDao?.getBySupporterFactionId(factionId) ?: emptyList()
        }
    }

    suspend fun getProxyWarsByTarget(factionId: Long): List<com.velvevo.game.data.entity.ProxyWar> {
        return withContext(Dispatchers.IO) {
            proxyWarDao?.getByTargetFactionId(factionId) ?: emptyList()
        }
    }

    // Database calls run on the IO dispatcher and fall back to empty results when a DAO is absent.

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
            countyDao?.getById(id)
        }
    }

    suspend fun getCountiesByCityId(cityId: Long): List<County> {
        return withContext(Dispatchers.IO) {
            countyDao?.getByCityId(cityId) ?: emptyList()
        }
    }

    fun getCountiesByCityIdFlow(cityId: Long): Flow<List<County>> {
        // flowOf(emptyList()) emits one empty list and completes, so a collector sees no counties
        // and receives no later updates.
        return countyDao?.getByCityIdFlow(cityId) ?: flowOf(emptyList())
    }

    /**
     * Both DAOs may be absent. Every method then falls back to an empty list, a one-item empty flow,
     * null or a no-op instead of throwing.
     */
    // County operations, each run on the IO dispatcher
    suspend fun getCountiesByOwnerId(ownerId: Long): List<County> = withContext(Dispatchers.IO) {
        countyDao?.getByOwnerId(ownerId) ?: emptyList()
    }

    suspend fun getAllCounties(): List<County> = withContext(Dispatchers.IO) {
        countyDao?.getAll() ?: emptyList()
    }

    fun getAllCountiesFlow(): Flow<List<County>> {
        return countyDao?.getAllFlow() ?: flowOf(emptyList())
    }

    suspend fun updateCountyOwner(countyId: Long, newOwnerId: Long) = withContext(Dispatchers.IO) {
        countyDao?.updateOwner(countyId, newOwnerId)
    }

    // Pass operations
    suspend fun insertPass(pass: Pass): Long = withContext(Dispatchers.IO) {
        passDao?.insert(pass) ?: -1L
    }

    suspend fun updatePass(pass: Pass) = withContext(Dispatchers.IO) {
        passDao?.update(pass)
    }

    suspend fun deletePass(pass: Pass) = withContext(Dispatchers.IO) {
        passDao?.delete(pass)
    }

    suspend fun getPassById(id: Long): Pass? = withContext(Dispatchers.IO) {
        passDao?.getById(id)
    }

    suspend fun getPassesByCityId(cityId: Long): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getByCityId(cityId) ?: emptyList()
    }

    fun getPassesByCityIdFlow(cityId: Long): Flow<List<Pass>> {
        return passDao?.getByCityIdFlow(cityId) ?: flowOf(emptyList())
    }

    suspend fun getPassesByCountyId(countyId: Long): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getByCountyId(countyId) ?: emptyList()
    }

    suspend fun getPassesByOwnerId(ownerId: Long): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getByOwnerId(ownerId) ?: emptyList()
    }

    // ========== 关隘操作 ==========

    suspend fun getAllPasses(): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getAll().orEmpty()
    }

    fun getAllPassesFlow(): Flow<List<Pass>> = passDao?.getAllFlow() ?: flowOf(emptyList())

    suspend fun updatePassOwner(passId: Long, newOwnerId: Long) = withContext(Dispatchers.IO) {
        passDao?.updateOwner(passId, newOwnerId)
    }

    suspend fun updatePassBesiegedStatus(passId: Long, besieged: Boolean) = withContext(Dispatchers.IO) {
        passDao?.updateBesiegedStatus(passId, besieged)
    }

    /**
     * 分配资源成本到多个城市
     */
    fun distributeResourceCost(
        cities: List<City>,
        foodCost: Int,
        moneyCost: Int,
        ironCost: Int,
        woodCost: Int
    ): List<City> {
        // With no cities there is nothing to charge, and the costs are dropped.
        if (cities.isEmpty()) {
            return emptyList()
        }
        // 资源较多的城市优先扣除
        val updatedCities = cities.sortedByDescending { it.food + it.wood + it.iron + it.money }.toMutableList()

        // Each resource is charged separately, walking the cities from richest to poorest and
        // taking as much as each can give. Example: A (food 80, total 100) and B (food 50, total
        // 90) with foodCost 100 puts A first. It takes 80 from A and 20 from B, leaving A with 0
        // food and B with 30.
        var remainingFood = foodCost
        for (i in updatedCities.indices) {
            // A zero or negative cost ends the loop immediately, leaving every city's stock of
            // that resource as it was.
            if (remainingFood <= 0) break
            val city = updatedCities[i]
            // minOf caps the deduction at the city's stock, so this step never drives a resource
            // below zero. A city already at or below zero yields nothing, because deductAmount is
            // then not positive.
            val deductAmount = minOf(remainingFood, city.food)
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(food = city.food - deductAmount)
                remainingFood -= deductAmount
            }
        }

        // The order fixed by the initial sort is reused for money, iron and wood, even though the
        // food step has already changed the totals.
        var remainingMoney = moneyCost
        for (i in updatedCities.indices) {
            if (remainingMoney <= 0) break
            val city = updatedCities[i]
            val deductAmount = minOf(remainingMoney, city.money)
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(money = city.money - deductAmount)
                remainingMoney -= deductAmount
            }
        }

        var remainingIron = ironCost
        for (i in updatedCities.indices) {
            if (remainingIron <= 0) break
            val city = updatedCities[i]
            val deductAmount = minOf(remainingIron, city.iron)
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(iron = city.iron - deductAmount)
                remainingIron -= deductAmount
            }
        }

        var remainingWood = woodCost
        for (i in updatedCities.indices) {
            if (remainingWood <= 0) break
            val city = updatedCities[i]
            val deductAmount = minOf(remainingWood, city.wood)
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(wood = city.wood - deductAmount)
                remainingWood -= deductAmount
            }
        }

        // The list comes back in richness order, not input order, and holds every city, changed or
        // not. If the cities together hold less than a cost, the unmet remainder is neither
        // deducted nor reported.
        return updatedCities
    }

    // ========== 事务支持 ==========

    /**
     * 在单个事务中更新城市和游戏状态
     * 这确保了两个操作要么都成功，要么都失败
     */
    suspend fun updateCitiesAndGameStateTransaction(cities: List<City>, gameState: GameState) {
        withContext(Dispatchers.IO) {
            // If any city update or the game state update throws, withTransaction rolls back every
            // write in the block and rethrows. No city is ever saved without the state.
            database.withTransaction {
                cities.forEach { cityDao.update(it) }
                gameStateDao.update(gameState)
            }
        }
    }

    /**
     * 执行原子事务操作
     * @param block 事务中要执行的挂起函数
     * @return 事务中block的返回值
     */
    suspend fun <T> runTransaction(block: suspend () -> T): T = withContext(Dispatchers.IO) {
        // The block's result is returned after commit; an exception from the block rolls back and
        // propagates to the caller.
        database.withTransaction {
            block()
        }
    }

    /**
     * 在单个事务中添加部队并更新城市资源
     * @param army 要添加的部队
     * @param city 要更新的城市
     */
    suspend fun insertArmyAndUpdateCityTransaction(army: Army, city: City) {
        withContext(Dispatchers.IO) {
            database.withTransaction {
                // The id returned by the insert is not passed back, because the method returns
                // Unit.
                armyDao.insert(army)
                cityDao.update(city)
            }
        }
    }

    /**
     * 更新部队并在单个事务中更新城市资源
     * @param army 要更新的部队
     * @param city 要更新的城市
     */
    suspend fun updateArmyAndCityTransaction(army: Army, city: City) {
        withContext(Dispatchers.IO) {
            database.withTransaction {
                // The army update and the city update commit together; a failure in either leaves
                // both rows as they were.
                armyDao.update(army)
                cityDao.update(city)
            }
        }
    }

    /**
     * 获取城市的部队数量
     */
    suspend fun getArmyCountByCityId(cityId: Long): Int = withContext(Dispatchers.IO) {
        armyDao.countByCityId(cityId)
    }

    // ========== Army (军队) ==========

    suspend fun getArmyCountByOwnerId(ownerId: Long): Int = withContext(Dispatchers.IO) {
        armyDao.countByOwnerId(ownerId)
    }

    suspend fun getArmyByCityAndType(cityId: Long, unitType: String, generalId: Long = 0L): Army? = withContext(Dispatchers.IO) {
        armyDao.getByCityAndType(cityId, unitType, generalId)
    }

    suspend fun getMaxFormationIdByCityAndType(cityId: Long, unitType: String): Int = withContext(Dispatchers.IO) {
        // A null maximum, for example when the city has no army of that type yet, is reported as
        // 0.
        armyDao.getMaxFormationIdByCityAndType(cityId, unitType) ?: 0
    }

    /**
     * 解散军队事务
     */
    suspend fun disbandArmyTransaction(army: Army, city: City) = withContext(Dispatchers.IO) {
        database.withTransaction {
            // All writes done by disbandArmyTransactionBlock share this one transaction.
            disbandArmyTransactionBlock(army, city)
        }
    }

    // ========== EVENT HISTORY (事件历史) ==========

    suspend fun insertEventHistory(history: EventHistoryEntity): Long = withContext(Dispatchers.IO) {
        // -1L when the event history DAO could not be obtained at construction or was passed as
        // null.
        eventHistoryDao?.insert(history) ?: -1L
    }

    suspend fun updateEventHistory(history: EventHistoryEntity) = withContext(Dispatchers.IO) {
        eventHistoryDao?.update(history)
    }

    suspend fun getEventHistoryById(eventId: String): EventHistoryEntity? = withContext(Dispatchers.IO) {
        eventHistoryDao?.getById(eventId)
    }

    suspend fun getAllEventHistories(): List<EventHistoryEntity> = withContext(Dispatchers.IO) {
        eventHistoryDao?.getAll() ?: emptyList()
    }

    fun getAllEventHistoriesFlow(): Flow<List<EventHistoryEntity>> =
        eventHistoryDao?.getAllFlow() ?: flowOf(emptyList())

    suspend fun getCooldownEventHistories(): List<EventHistoryEntity> = withContext(Dispatchers.IO) {
        eventHistoryDao?.getCooldownEvents() ?: emptyList()
    }


    suspend fun deleteEventHistory(history: EventHistoryEntity) = withContext(Dispatchers.IO) {
        eventHistoryDao?.delete(history)
    }

    suspend fun deleteEventHistoryById(eventId: String) = withContext(Dispatchers.IO) {
        eventHistoryDao?.deleteById(eventId)
    }

    suspend fun deleteAllEventHistories() = withContext(Dispatchers.IO) {
        eventHistoryDao?.deleteAll()
    }

    suspend fun recordEventTrigger(eventId: String, eventName: String, currentTurn: Int, currentYear: Int, cooldownTurns: Int): Long? = withContext(Dispatchers.IO) {
        // The existing record is read only to carry its trigger count forward: a first trigger
        // gets count 1, and a third gets 3.
        val existing = eventHistoryDao?.getById(eventId)
        // Built positionally from the id, name, turn, year, incremented count, a true flag,
        // cooldownTurns and the current wall-clock time in milliseconds.
        val history = EventHistoryEntity(
            eventId,
            eventName,
            currentTurn,
            currentYear,
            (existing?.triggerCount ?: 0) + 1,
            true,
            cooldownTurns,
            System.currentTimeMillis()
        )
        // The new entity goes to insert rather than update, so the DAO's insert decides what
        // happens to an existing row with this eventId. The result is the DAO's return value, or
        // null when no DAO exists.
        eventHistoryDao?.insert(history)
    }

    suspend fun updateEventCooldowns(currentTurn: Int) = withContext(Dispatchers.IO) {
        // With no DAO there are no cooldowns to advance, so the block returns early.
        val histories = eventHistoryDao?.getAll() ?: return@withContext
        histories.forEach { history ->
            if (history.isOnCooldown && history.cooldownRemaining > 0) {
                // Only records flagged on cooldown with turns left are touched, and each call
                // lowers their remaining count by exactly one. Example: 3 becomes 2 and stays on
                // cooldown; 1 becomes 0 and the flag turns false.
                val newRemaining = history.cooldownRemaining - 1
                val updated = history.copy(
                    cooldownRemaining = newRemaining.coerceAtLeast(0),
                    isOnCooldown = newRemaining > 0
                )
                // The !! cannot fail here, because the early return above has already shown the
                // val DAO is non-null.
                eventHistoryDao!!.update(updated)
            }
        }
    }

    suspend fun isEventOnCooldown(eventId: String): Boolean = withContext(Dispatchers.IO) {
        val history = eventHistoryDao?.getById(eventId)
        // Both the flag and a positive remaining count are required; a missing record or absent
        // DAO yields false.
        history?.isOnCooldown == true && history.cooldownRemaining > 0
    }

    suspend fun cleanupEventHistories(keepCount: Int = MAX_EVENT_HISTORIES) = withContext(Dispatchers.IO) {
        try {
            // Counts come from loading every row, so the cost grows with the table size. A missing
            // DAO counts as 0 and returns early.
            val beforeCount = eventHistoryDao?.getAll()?.size ?: 0
            // Pruning happens only above keepCount. With 1200 rows and the default 1000,
            // deleteOldHistories(1000) runs; with 900 rows, nothing runs or is logged.
            if (beforeCount <= keepCount) return@withContext
            eventHistoryDao?.deleteOldHistories(keepCount)
            val afterCount = eventHistoryDao?.getAll()?.size ?: 0
            // deletedCount is measured from the before and after reads rather than taken from the
            // DAO.
            val deletedCount = beforeCount - afterCount
            GameLogger.info("SaveLoad", "清理事件历史记录完成：删除 $deletedCount 条，保留 $afterCount 条")
        } catch (e: Exception) {
            // Failures are logged and swallowed, so the caller gets no exception from a failed
            // cleanup.
            GameLogger.error("SaveLoad", "清理事件历史记录失败", e)
        }
    }
}
