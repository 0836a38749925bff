package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.VelveVoApplication
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val app = application as VelveVoApplication
    
    internal val repository: GameRepository = app.repository
    val _gameState = MutableStateFlow<GameState?>(null)
    
    val _playerLord = MutableStateFlow<Lord?>(null)
    
    val _battleState = MutableStateFlow<BattleState?>(null)
    private val _saveMessage = MutableStateFlow<String?>(null)

    
    
    private val _isLoading = MutableStateFlow(false)
    
    private val _isProcessingTurn = MutableStateFlow(false)
    
    private val _isCalculatingBattle = MutableStateFlow(false)
    private val saveMutex = kotlinx.coroutines.sync.Mutex()
    fun autoSave(triggerReason: String) {
        viewModelScope.launch {
            // The mutex stops two auto-saves from interleaving their insert and cleanup steps.
            saveMutex.withLock {
                try {
                    // With no state loaded, the coroutine exits without saving, and withLock still
                    // releases the mutex.
                    val currentState = _gameState.value ?: return@launch
                    val saveName = "自动存档_${currentState.turn}_${triggerReason}"
                    GameLogger.info("SaveLoad", "开始自动存档[${triggerReason}]：回合${currentState.turn}")
                    val updatedState = currentState.copy(
                        updatedAt = System.currentTimeMillis(),
                        isAutoSave = true  // 标记为自动存档
                    )
                    repository.insertGameState(updatedState)
                    // Cleanup runs after the insert, so the save just written is already stored
                    // when old ones are trimmed.
                    repository.cleanupOldAutoSaves(keepCount = 20)
                    GameLogger.info("SaveLoad", "自动存档完成[${triggerReason}]：回合${currentState.turn}")
                    _saveMessage.value = "游戏已自动保存"
                } catch (e: Exception) {
                    GameLogger.error("SaveLoad", "自动存档失败[${triggerReason}]", e)
                }
            }
        }
    }
    private fun isGameStateValid(): Boolean {
        if (_gameState.value == null) {
            GameLogger.warn("SaveLoad", "游戏状态无效：gameState为null")
            return false
        }
        if (_playerLord.value == null) {
            GameLogger.warn("SaveLoad", "游戏状态无效：playerLord为null")
            return false
        }
        return true
    }
    private fun isGameStateStable(): Boolean {
        if (_isProcessingTurn.value) {
            GameLogger.warn("SaveLoad", "游戏状态不稳定：正在处理回合")
            return false
        }
        if (_isLoading.value) {
            GameLogger.warn("SaveLoad", "游戏状态不稳定：正在加载")
            return false
        }
        if (_isCalculatingBattle.value) {
            GameLogger.warn("SaveLoad", "游戏状态不稳定：正在计算战斗")
            return false
        }
        return true
    }
    fun onAppBackground() {
        viewModelScope.launch {
            try {
                // Both the game state and the player lord must be present, and this is checked
                // only once, before any waiting.
                if (!isGameStateValid()) {
                    GameLogger.warn("SaveLoad", "应用进入后台，但游戏状态无效，无法存档")
                    return@launch
                }
                GameLogger.info("SaveLoad", "应用进入后台，准备保存游戏状态...")
                if (!isGameStateStable()) {
                    GameLogger.warn("SaveLoad", "游戏状态不稳定，尝试等待后保存...")
                    // Polling every 100 ms for up to 3000 ms gives at most 30 waits before saving
                    // anyway.
                    val maxWaitTime = 3000L
                    val checkInterval = 100L
                    var waitedTime = 0L
                    // Poll until turn processing, loading and battle calculation are done, or time runs out
                    while (!isGameStateStable() && waitedTime < maxWaitTime) {
                        kotlinx.coroutines.delay(checkInterval)
                        waitedTime += checkInterval
                    }
                    // Saving goes ahead even after a timeout, so a background save can hold a
                    // state from partway through a turn, a load or a battle.
                    if (!isGameStateStable()) {
                        GameLogger.warn("SaveLoad", "等待超时，但将尝试保存当前状态")
                    } else {
                        GameLogger.info("SaveLoad", "等待完成，状态已稳定，继续保存")
                    }
                }
                // The state is read after the wait, so it includes any changes made while waiting.
                val currentState = _gameState.value?.copy()
                if (currentState != null) {
                    // A snapshot is taken only when a battle state exists and its calculation is
                    // still running. In every other case the empty string means no snapshot.
                    val snapshotJson = if (_battleState.value != null && _isCalculatingBattle.value) {
                        GameLogger.info("SaveLoad", "战斗进行中，保存战斗状态快照")
                        createBattleSnapshot(_battleState.value!!)?.toJson() ?: ""
                    } else {
                        ""
                    }
                    // With an empty snapshot the state is saved as read, keeping whatever
                    // battleSnapshotJson it already holds.
                    val finalState = if (snapshotJson.isNotEmpty()) {
                        currentState.copy(battleSnapshotJson = snapshotJson)
                    } else {
                        currentState
                    }
                    autoSaveWithSnapshot("后台", finalState)
                    GameLogger.info("SaveLoad", "后台保存完成")
                }
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "后台保存失败", e)
            }
        }
    }
    
    
    
}
