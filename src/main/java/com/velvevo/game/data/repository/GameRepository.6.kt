package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.ChildDao
import com.velvevo.game.data.dao.SaveFileDao
import com.velvevo.game.data.dao.SpouseDao
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.entity.Spouse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Every suspend method except getChildrenByFather wraps its DAO call in
 * withContext(Dispatchers.IO), so callers may invoke them from the main thread.
 */
class GameRepository(
    private val saveFileDao: SaveFileDao,
    private val childDao: ChildDao,
    private val spouseDao: SpouseDao
) {

    // ─── SaveFile ───
    suspend fun getSaveFiles(): List<SaveFile> =
        withContext(Dispatchers.IO) { saveFileDao.getAll() }

    /**
     * The DAO flow is returned without a dispatcher switch.
     */
    fun getSaveFilesFlow(): Flow<List<SaveFile>> = saveFileDao.getAllFlow()

    suspend fun getSaveFileById(id: Long): SaveFile? =
        withContext(Dispatchers.IO) { saveFileDao.getById(id) }

    /**
     * The explicit Unit type makes withContext discard whatever the DAO call returns.
     */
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

    /**
     * This is the only call routed through queryWithRetry; emptyList() is passed as its
     * defaultValue, and the father id is put in operationName.
     */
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

}
