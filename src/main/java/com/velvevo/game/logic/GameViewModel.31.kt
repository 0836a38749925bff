package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameEndingType
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.BackupManager
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository = GameRepository(application)
    
    // 备份管理器
    private val backupManager = BackupManager.getInstance(application)
    /**
     * Serialises saves so two overlapping calls cannot interleave their backup, state insert and
     * save-list insert.
     */
    private val saveMutex = Mutex()
    
    // UI状态
    private val _isLoading = MutableStateFlow(true)
    private val _hasExistingGame = MutableStateFlow(false)
    
    // 游戏数据
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _allCities = MutableStateFlow<List<City>>(emptyList())
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val _playerRetainers = MutableStateFlow<List<General>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())
    val playerArmies: StateFlow<List<Army>> = _playerArmies.asStateFlow()
    
    // 战斗状态
    private val _battleState = MutableStateFlow<BattleState?>(null)
    
    // 消息
    private val _saveMessage = MutableStateFlow<String?>(null)
    
    // 胜利条件
    private val _showVictoryScreen = MutableStateFlow(false)
    private val _achievedVictory = MutableStateFlow<VictoryType?>(null)
    
    // 失败条件
    private val _showFailureScreen = MutableStateFlow(false)
    private val _failureResult = MutableStateFlow<FailureResult?>(null)
    
    /**
     * 重新开始游戏
     * 清空所有游戏数据
     */
    private fun performRestartGame() {
        // Everything runs in one coroutine, so the outcome record is written before clearAllData
        // runs and before the state fields below are nulled.
        viewModelScope.launch {
            _isLoading.value = true
            
            // 保存当前玩家信息用于记录
            val currentLord = _playerLord.value
            // These values are read up front because the reset below clears the flows they come
            // from.
            val currentCities = _playerCities.value.size
            // With no game state, the record falls back to turn 1, and year and month also fall
            // back to 1.
            val currentTurn = _gameState.value?.turn ?: 1
            
            // 如果有游戏结局，保存到家族历史
            if (_achievedVictory.value != null || _failureResult.value != null) {
                // A victory takes precedence, and the failure type is only consulted when no
                // victory is set.
                val endingType = _achievedVictory.value?.let { mapVictoryTypeToEndingType(it) }
                    ?: _failureResult.value?.failureType?.let { mapFailureTypeToEndingType(it) }
                
                // No history record is written when there is no lord or no mappable ending, but
                // the data is still cleared.
                if (endingType != null && currentLord != null) {
                    val record = com.velvevo.game.data.entity.FamilyHistoryRecord(
                        recordType = if (endingType.isVictory) 
                            com.velvevo.game.data.entity.FamilyRecordType.VICTORY
                        else 
                            com.velvevo.game.data.entity.FamilyRecordType.FAILURE,
                        turn = currentTurn,
                        year = _gameState.value?.year ?: 1,
                        month = _gameState.value?.month ?: 1,
                        lordName = currentLord.name,
                        title = endingType.displayName,
                        gameEnding = endingType,
                        description = endingType.description,
                        citiesCount = currentCities
                    )
                    repository.insertFamilyHistoryRecord(record)
                }
            }
            
            // 清空数据库
            repository.clearAllData()
            
            // 重置所有状态
            _hasExistingGame.value = false
            _playerLord.value = null
            _playerCities.value = emptyList()
            _allCities.value = emptyList()
            _playerGenerals.value = emptyList()
            _playerRetainers.value = emptyList()
            _gameState.value = null
            _playerArmies.value = emptyList()
            _achievedVictory.value = null
            _showVictoryScreen.value = false
            _failureResult.value = null
            _showFailureScreen.value = false
            
            // Loading is cleared only after every flow is reset, so the UI never sees a
            // half-cleared game.
            _isLoading.value = false
        }
    }
    
    /**
     * 将失败类型映射到游戏结局类型
     */
    private fun mapFailureTypeToEndingType(failureType: FailureType): GameEndingType {
        // Failure types not listed here are recorded as LORD_DEATH_NO_HEIR.
        return when (failureType) {
            FailureType.LORD_DEATH_NO_HEIR -> GameEndingType.LORD_DEATH_NO_HEIR
            FailureType.NO_CITIES -> GameEndingType.NO_CITIES
            FailureType.NO_RESOURCES_AND_LOW_MORALE -> GameEndingType.NO_RESOURCES_AND_LOW_MORALE
            FailureType.ALL_LOW_POPULARITY -> GameEndingType.ALL_LOW_POPULARITY
            else -> GameEndingType.LORD_DEATH_NO_HEIR
        }
    }

    // Save logic
    fun saveGame(saveName: String, isAutoSave: Boolean = false) {
        viewModelScope.launch {
            saveMutex.withLock {
                try {
                    val currentState = _gameState.value
                    // With no current state, nothing is saved and no message is shown.
                    if (currentState != null) {
                        val turn = currentState.turn
                        GameLogger.info("SaveLoad", "开始存档：$saveName，回合$turn")

                        // 手动存档时：创建备份点
                        if (!isAutoSave) {
                            // The backup is taken before the new state row is inserted, and only
                            // for manual saves.
                            backupManager.createBackup(currentState, "manual")
                            GameLogger.info("SaveLoad", "手动存档前创建备份：回合$turn")
                        }
                        
                        // 创建战斗快照并序列化
                        val battleSnapshot = if (_battleState.value != null) {
                            val snapshot = createBattleSnapshot(_battleState.value!!)
                            // An empty string means either no battle is in progress or building
                            // the snapshot failed.
                            snapshot?.toJson() ?: ""
                        } else ""
                        
                        // The stamped copy is what gets stored, so the in-memory game state keeps
                        // its previous save time and flags.
                        val stateWithTime = currentState.copy(
                            lastSaveTime = System.currentTimeMillis(),
                            isAutoSave = isAutoSave,
                            battleSnapshotJson = battleSnapshot
                        )

                        // Insert GameState and get the new ID
                        val newGameStateId = repository.insertGameState(stateWithTime)

                        // 手动存档时才添加到存档列表
                        if (!isAutoSave) {
                            // Auto-saves still insert a state row but get no save-list entry, so
                            // they never appear in the save list.
                            val saveFile = SaveFile(
                                saveName = saveName,
                                gameStateId = newGameStateId,
                                turn = currentState.turn,
                                year = currentState.year,
                                month = currentState.month,
                                lordName = _playerLord.value?.name ?: "未知"
                            )
                            repository.insertSaveFile(saveFile)
                            // Refreshes the list so the new entry is visible before the success
                            // message appears.
                            loadSaveFiles()
                            _saveMessage.value = "存档成功：$saveName"
                            GameLogger.info("SaveLoad", "手动存档成功：$saveName，回合${currentState.turn}")
                        }
                        // 自动存档：不显示消息
                    }
                } catch (e: Exception) {
                    GameLogger.error("SaveLoad", "存档失败：$saveName", e)
                    // Every failure, including one from the backup, ends up as a user-visible
                    // message and leaves the save list unchanged.
                    _saveMessage.value = "存档失败：${e.message}"
                }
            }
        }
    }
    
    /**
     * 创建战斗快照用于存档
     */
    private fun createBattleSnapshot(battleState: BattleState): com.velvevo.game.data.entity.BattleSnapshot? {
        // The snapshot keeps only ids for cities, armies and generals, so restoring it depends on
        // those rows still existing.
        return try {
            com.velvevo.game.data.entity.BattleSnapshot(
                sourceCityId = battleState.sourceCity.id,
                targetCityId = battleState.targetCity.id,
                playerArmyIds = battleState.playerArmies.map { it.id },
                enemyArmyIds = battleState.enemyArmies.map { it.id },
                playerGeneralIds = battleState.playerGenerals.keys.toList(),
                enemyGeneralId = battleState.enemyGeneral?.id,
                currentRound = battleState.currentRound,
                maxRounds = battleState.maxRounds,
                battlePhase = battleState.battlePhase,
                weather = battleState.weather,
                weatherSeed = battleState.weatherSeed,
                playerMorale = battleState.playerMorale,
                enemyMorale = battleState.enemyMorale,
                playerInitialCount = battleState.playerInitialCount,
                enemyInitialCount = battleState.enemyInitialCount,
                isDuelInitiated = battleState.isDuelInitiated,
                duelResult = battleState.duelResult?.let {
                    // Remaining HP is always stored as 0, and challengerWon is false whenever
                    // winner is null.
                    com.velvevo.game.data.entity.DuelResultSnapshot(
                        challengerId = it.challenger.id,
                        defenderId = it.defender.id,
                        challengerWon = it.winner?.id == it.challenger.id,
                        challengerRemainingHpPercent = 0, // 简化处理
                        defenderRemainingHpPercent = 0,
                        description = it.report.firstOrNull() ?: "单挑结果"
                    )
                },
                isBattleEnded = battleState.isBattleEnded,
                battleReports = battleState.battleReports
            )
        } catch (e: Exception) {
            // Returning null here makes the save go ahead with an empty battle snapshot rather
            // than failing.
            GameLogger.error("SaveLoad", "创建战斗快照失败", e)
            null
        }
    }

}
