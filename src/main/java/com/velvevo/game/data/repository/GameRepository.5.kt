package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.ArmyDao
import com.velvevo.game.data.dao.BuildingDao
import com.velvevo.game.data.dao.ChildDao
import com.velvevo.game.data.dao.CityDao
import com.velvevo.game.data.dao.FactionDao
import com.velvevo.game.data.dao.GameStateDao
import com.velvevo.game.data.dao.GeneralDao
import com.velvevo.game.data.dao.LordDao
import com.velvevo.game.data.dao.SaveFileDao
import com.velvevo.game.data.dao.SpouseDao
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.SaveFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class GameRepository(
    private val lordDao: LordDao,
    private val cityDao: CityDao,
    private val armyDao: ArmyDao,
    private val generalDao: GeneralDao,
    private val buildingDao: BuildingDao,
    private val factionDao: FactionDao,
    private val gameStateDao: GameStateDao,
    private val saveFileDao: SaveFileDao,
    private val childDao: ChildDao,
    private val spouseDao: SpouseDao
) {
    // ========== 存档操作 ==========
    suspend fun cleanupOldAutoSaves(keepCount: Int = 20): Pair<Int, Int> {
        // keepCount defaults to 20, and the Pair from deleteOldAutoSaves is returned unchanged.
        return withContext(Dispatchers.IO) {
            saveFileDao.deleteOldAutoSaves(keepCount)
        }
    }
    
    suspend fun clearAllData() {
        // Each deleteAll is a separate call with no transaction here, so an exception part way
        // through leaves the earlier tables already emptied. Save files are wiped too.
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
    /**
     * The declared Unit makes withContext infer Unit, so any value the DAO call returns is
     * discarded.
     */
    suspend fun updateArmy(army: Army): Unit = withContext(Dispatchers.IO) { armyDao.update(army) }
    suspend fun deleteArmy(army: Army): Unit = withContext(Dispatchers.IO) { armyDao.delete(army) }
    suspend fun getArmyById(id: Long): Army? = withContext(Dispatchers.IO) { armyDao.getById(id) }
    /**
     * These two reads go through queryWithRetry with an empty list as the second argument, unlike
     * the direct IO reads around them.
     */
    suspend fun getArmiesByCity(cityId: Long): List<Army> = queryWithRetry("getArmiesByCity($cityId)", emptyList<Army>()) { armyDao.getByCityId(cityId) }
    suspend fun getArmiesByOwner(ownerId: Long): List<Army> = queryWithRetry("getArmiesByOwner($ownerId)", emptyList<Army>()) { armyDao.getByOwnerId(ownerId) }
    suspend fun getAllArmies(): List<Army> = withContext(Dispatchers.IO) { armyDao.getAll() }
    /**
     * No dispatcher switch here; the Flow comes straight from the DAO.
     */
    fun getArmiesByOwnerFlow(ownerId: Long): Flow<List<Army>> = armyDao.getByOwnerIdFlow(ownerId)
    
    // ========== 存档文件操作 ==========
    suspend fun insertSaveFile(saveFile: SaveFile): Long = withContext(Dispatchers.IO) { saveFileDao.insert(saveFile) }
    
}
