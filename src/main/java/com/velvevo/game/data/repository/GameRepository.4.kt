package com.velvevo.game.data.repository

import com.velvevo.game.data.dao.FactionDao
import com.velvevo.game.data.dao.GameStateDao
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

// Faction and game state accessors; each DAO call runs on the IO dispatcher
// or through the retrying query helper.
class GameRepository(
        private val factionDao: FactionDao,
        private val gameStateDao: GameStateDao
) {

    suspend fun getPlayerFaction() = withContext(Dispatchers.IO) { factionDao.getPlayerFaction() }

    /**
     * Not suspending and not wrapped in withContext; it only hands back the DAO's Flow.
     */
    fun getPlayerFactionFlow(): Flow<Faction?> = factionDao.getPlayerFactionFlow()

    suspend fun getAIFactions() = withContext(Dispatchers.IO) { factionDao.getAIFactions() }

    /**
     * The name and an empty list go to queryWithRetry; every other DAO call here uses a plain
     * switch to Dispatchers.IO.
     */
    suspend fun getAllFactions(): List<Faction> =
            queryWithRetry("getAllFactions", emptyList()) { factionDao.getAll() }

    suspend fun getFactionById(id: Long): Faction? =
            withContext(Dispatchers.IO) { factionDao.getById(id) }

    suspend fun insertGameState(gameState: GameState): Long =
            withContext(Dispatchers.IO) { gameStateDao.insert(gameState) }

    /**
     * The explicit Unit return type keeps the DAO update's result from being returned.
     */
    suspend fun updateGameState(gameState: GameState): Unit = withContext(Dispatchers.IO) {
        gameStateDao.update(gameState)
    }

    suspend fun getLatestGameState(): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getLatest() }

    fun getLatestGameStateFlow(): Flow<GameState?> = gameStateDao.getLatestFlow()

    suspend fun getGameStateById(id: Long): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getById(id) }

    /**
     * Calls the same DAO method as getLatestGameState, so both return the same result.
     */
    suspend fun getGameState(): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getLatest() }

    suspend fun getLatestAutoSave(): GameState? =
            withContext(Dispatchers.IO) { gameStateDao.getLatestAutoSave() }

    suspend fun getManualSaves(): List<GameState> =
            withContext(Dispatchers.IO) { gameStateDao.getManualSaves() }

    fun getManualSavesFlow(): Flow<List<GameState>> = gameStateDao.getManualSavesFlow()

    suspend fun getAutoSaves(): List<GameState> =
            withContext(Dispatchers.IO) { gameStateDao.getAutoSaves() }

}
