package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository = GameRepository(application)

    private val saveMutex = Mutex()
    
    // 加载对话框显示状态
    private val _showLoadDialog = MutableStateFlow(false)
    private val _isLoading = MutableStateFlow(false)
    private val _saveMessage = MutableStateFlow<String?>(null)
    /**
     * Starts collecting at once for the view model's lifetime, so the value is null until the
     * repository emits its first state.
     */
    val gameState: StateFlow<GameState?> = repository.getCurrentGameState()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    
    /**
     * Saves the snapshot passed in, not the current gameState value, which may have changed before
     * this coroutine runs.
     */
    private fun autoSaveWithSnapshot(triggerReason: String, stateSnapshot: GameState) {
        viewModelScope.launch {
            // Serializes auto-saves so the insert and cleanup of two triggers never interleave.
            saveMutex.withLock {
                try {
                    val autoSaveName = "自动存档_${stateSnapshot.turn}_$triggerReason"
                    GameLogger.info("SaveLoad", "开始自动存档[$triggerReason]：回合${stateSnapshot.turn}（使用快照）")

                    val savedState = stateSnapshot.copy(
                        isCurrent = true,
                        lastSaved = System.currentTimeMillis()
                    )
                    repository.insertGameState(savedState)
                    // Runs after the insert, so the new save already exists when older auto-saves
                    // are pruned.
                    repository.cleanupOldAutoSaves(20)

                    GameLogger.info("SaveLoad", "自动存档完成[$triggerReason]：回合${stateSnapshot.turn}")
                } catch (e: Exception) {
                    // Failures are only logged and never reach the UI.
                    GameLogger.error("SaveLoad", "自动存档失败[$triggerReason]", e)
                }
            }
        }
    }

    /**
     * 加载存档
     */
    fun loadGame(saveFile: SaveFile) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                
                val gameState = repository.getGameStateById(saveFile.gameStateId)

                // When no state is found, no message is set and the dialog stays open.
                if (gameState != null) {
                    // 更新游戏状态
                    loadGameData(gameState)
                    
                    _showLoadDialog.value = false
                    _saveMessage.value = "读档成功：${saveFile.name}"
                }
            } catch (e: Exception) {
                _saveMessage.value = "读档失败：${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

}
