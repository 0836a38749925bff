package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.BackupData
import com.velvevo.game.utils.BackupManager
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the player lord, game state, save-exists flag and user-facing save message. The backup
 * restore paths update all four together on success.
 */
class GameViewModel(
    application: Application,
    private val repository: GameRepository,
    private val backupManager: BackupManager  // 备份管理器
) : AndroidViewModel(application) {

    // 是否已有存档
    private val _hasExistingGame = MutableStateFlow(false)

    // 玩家领主数据
    private val _playerLord = MutableStateFlow<Lord?>(null)

    // 游戏状态数据
    private val _gameState = MutableStateFlow<GameState?>(null)

    // 存档操作反馈
    private val _saveMessage = MutableStateFlow<String?>(null)

    /**
     * 手动尝试从备份恢复（当自动恢复失败时）
     * 依次尝试所有备份，直到有一个恢复成功
     */
    private suspend fun tryRestoreFromBackupManual() {
        try {
            GameLogger.info("SaveLoad", "尝试手动选择备份恢复...")

            // 获取所有备份
            val allBackups = backupManager.getAllBackups()

            if (allBackups.isEmpty()) {
                GameLogger.error("SaveLoad", "没有可用的备份")
                _hasExistingGame.value = false
                _saveMessage.value = "存档损坏且没有可用备份，请新建游戏"
                return
            }

            // 尝试每个备份，直到成功
            var lastError: String? = ""
            // Backups are tried in the order getAllBackups returns them, and the first one that
            // fully restores wins.
            for (backup in allBackups) {
                GameLogger.info("SaveLoad", "尝试从备份索引${backup.index}恢复...")

                val (state, validationResult) = backupManager.tryRestoreFromBackup(backup)

                // A backup counts as restored only if it validates and its player lord is found. A
                // valid backup whose lord is missing falls through to the next backup without
                // changing lastError.
                if (state != null && validationResult.isValid) {
                    // 恢复成功
                    val lord = repository.getLordById(state.playerLordId)
                    if (lord != null) {
                        _playerLord.value = lord
                        _gameState.value = state
                        _hasExistingGame.value = true
                        _saveMessage.value = "游戏已从备份恢复（回合${state.turn}，备份${backup.index}）"
                        GameLogger.info("SaveLoad", "手动选择备份恢复成功：索引${backup.index}，回合${state.turn}")
                        return
                    }
                } else {
                    lastError = validationResult.errorMessage
                    GameLogger.warn("SaveLoad", "备份${backup.index}验证失败：${validationResult.errorMessage}")
                }
            }

            // 所有备份都失败
            GameLogger.error("SaveLoad", "所有备份均无法恢复")
            _hasExistingGame.value = false
            _saveMessage.value = "备份文件损坏或不完整，无法恢复。$lastError"

        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "手动备份恢复过程出错", e)
            _hasExistingGame.value = false
            _saveMessage.value = "备份恢复失败：${e.message}"
        }
    }

    /**
     * 允许用户手动选择备份进行恢复
     */
    suspend fun restoreFromSelectedBackup(backup: BackupData): Boolean {
        try {
            GameLogger.info("SaveLoad", "用户选择从备份${backup.index}恢复")

            val (state, validationResult) = backupManager.tryRestoreFromBackup(backup)

            if (state != null && validationResult.isValid) {
                val lord = repository.getLordById(state.playerLordId)
                if (lord != null) {
                    _playerLord.value = lord
                    _gameState.value = state
                    _hasExistingGame.value = true
                    _saveMessage.value = "游戏已从备份恢复（回合${state.turn}）"
                    GameLogger.info("SaveLoad", "用户选择备份恢复成功：回合${state.turn}")
                    return true
                }
                _saveMessage.value = "备份数据不完整：领主数据缺失"
                GameLogger.error("SaveLoad", "用户选择备份恢复失败：领主数据缺失")
                return false
            }

            // This is reached when the restored state is null or fails validation.
            _saveMessage.value = validationResult.errorMessage
            GameLogger.error("SaveLoad", "用户选择备份恢复失败：${validationResult.errorMessage}")
            return false

        } catch (e: Exception) {
            _saveMessage.value = "备份恢复失败：${e.message}"
            GameLogger.error("SaveLoad", "用户选择备份恢复过程出错", e)
            return false
        }
    }

    /**
     * 获取备份列表供用户选择
     */
    fun getAvailableBackups(): List<BackupData> {
        return backupManager.getAllBackups()
    }
}
