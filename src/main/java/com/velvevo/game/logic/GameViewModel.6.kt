package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.BackupManager
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast throws ClassCastException unless the Application is VelveVoApplication; the later
     * application.database calls rely on the smart cast it makes.
     */
    private val repository = GameRepository(
        lordDao = (application as VelveVoApplication).database.lordDao(),
        generalDao = application.database.generalDao(),
        gameStateDao = application.database.gameStateDao(),
        turnLogDao = application.database.turnLogDao(),
        eventChainDao = application.database.eventChainDao()
    )

    private val backupManager = BackupManager(application)

    private val _hasExistingGame = MutableStateFlow(false)

    private val _playerLord = MutableStateFlow<Lord?>(null)

    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())

    private val _gameState = MutableStateFlow<GameState?>(null)

    private val _saveMessage = MutableStateFlow("")

    /**
     * 验证存档数据完整性
     */
    private fun validateSaveData(state: GameState): Boolean {
        // 验证领主ID
        if (state.playerLordId <= 0) {
            GameLogger.warn("SaveLoad", "存档验证失败：playerLordId无效")
            return false
        }

        // 验证回合数
        if (state.turn < 1) {
            GameLogger.warn("SaveLoad", "存档验证失败：turn无效")
            return false
        }

        // 验证年份
        if (state.year < 1) {
            GameLogger.warn("SaveLoad", "存档验证失败：year无效")
            return false
        }

        return true
    }

    /**
     * 验证玩家武将列表，检测并修复异常属性
     */
    private suspend fun validatePlayerGenerals() {
        val generals = _playerGenerals.value
        if (generals.isEmpty()) return

        var abnormalCount = 0
        var fixedCount = 0

        val validatedGenerals = generals.map { general ->
            val issues = mutableListOf<String>()
            var result = general

            // 检查名称
            if (general.name.isBlank()) {
                issues.add("名称为空")
            }

            // 检查属性值
            if (general.force == 0 && general.command == 0 && general.strategy == 0 && general.govern == 0) {
                issues.add("所有属性为0")
                abnormalCount++

                // 修复属性：使用合理默认值
                val fixedGeneral = general.copy(
                    force = 50,
                    command = 50,
                    strategy = 50,
                    govern = 50,
                    charm = if (general.charm == 0) 50 else general.charm
                )

                fixedCount++

                // 持久化修复后的数据
                try {
                    repository.updateGeneral(fixedGeneral)
                    GameLogger.warn("Recruit", "已修复武将属性: ${fixedGeneral.name}, ID=${fixedGeneral.id}")
                } catch (e: Exception) {
                    GameLogger.error("Recruit", "修复武将属性失败: ${fixedGeneral.name}, ID=${fixedGeneral.id}", e)
                }

                // The repaired copy replaces the original in memory even when the database update
                // above failed.
                result = fixedGeneral
            }

            // 范围检查针对原始数据
            if (general.force < 1 || general.force > 100 ||
                       general.command < 1 || general.command > 100 ||
                       general.strategy < 1 || general.strategy > 100 ||
                       general.govern < 1 || general.govern > 100 ||
                       general.charm < 1 || general.charm > 100) {
                issues.add("属性超出范围(1-100)")
                abnormalCount++
            }

            // 记录异常武将详细信息
            if (issues.isNotEmpty()) {
                GameLogger.error("Recruit", "武将数据异常 [ID=${general.id}, 名称=${general.name}]: ${issues.joinToString(", ")}")
            }

            result
        }

        // The in-memory list is replaced only when something was repaired; a list with only range
        // problems is left as it was.
        if (fixedCount > 0) {
            // 更新内存中的武将列表
            _playerGenerals.value = validatedGenerals
            GameLogger.info("Recruit", "武将列表验证完成: 共${generals.size}个，异常${abnormalCount}个，修复${fixedCount}个")
        } else if (abnormalCount > 0) {
            GameLogger.info("Recruit", "武将列表验证完成: 共${generals.size}个，异常${abnormalCount}个")
        }
    }

    /**
     * 尝试从备份恢复游戏
     */
    private suspend fun tryRestoreFromBackup() {
        try {
            GameLogger.info("SaveLoad", "尝试从备份恢复游戏...")

            // 获取最新有效备份
            val latestBackup = backupManager.getLatestValidBackup()
            if (latestBackup == null) {
                GameLogger.error("SaveLoad", "备份恢复失败，无可用备份")
                _hasExistingGame.value = false
                _saveMessage.value = "存档损坏且无法从备份恢复，请新建游戏"
                return
            }

            // 从备份恢复
            val (restoredState, validationResult) = backupManager.tryRestoreFromBackup(latestBackup)

            // A backup is used only if it validates and its playerLordId still resolves to a
            // stored lord; otherwise control falls through to tryRestoreFromBackupManual.
            if (restoredState != null && validationResult.isValid) {
                // 验证领主数据
                val lord = repository.getLordById(restoredState.playerLordId)
                if (lord != null) {
                    _playerLord.value = lord
                    _gameState.value = restoredState
                    _hasExistingGame.value = true
                    _saveMessage.value = "游戏已从备份恢复（回合${restoredState.turn}）"
                    GameLogger.info("SaveLoad", "从备份恢复成功：回合${restoredState.turn}")
                    return
                } else {
                    GameLogger.warn("SaveLoad", "备份数据验证失败：领主数据不存在")
                }
            } else {
                GameLogger.error("SaveLoad", "备份验证失败：${validationResult.errorMessage}")
                // This message stays set while the manual fallback below runs.
                _saveMessage.value = validationResult.errorMessage
            }

            // 回退到手动恢复
            tryRestoreFromBackupManual()

        } catch (e: Exception) {
            // Any exception here, including one from the manual fallback, leaves hasExistingGame
            // false.
            GameLogger.error("SaveLoad", "备份恢复过程出错", e)
            _hasExistingGame.value = false
            _saveMessage.value = "存档恢复失败：${e.message}"
        }
    }
}
