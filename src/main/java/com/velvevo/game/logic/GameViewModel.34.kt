package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// This file is an excerpt of GameViewModel: the save, load and clear-data actions
// and the dialog and message state they update. Members declared elsewhere in the class:
//   the initialization of repository
//   private suspend fun loadGameData(state1: GameState)
class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: GameRepository

    // Loading state
    private val _isLoading = MutableStateFlow(false)

    // ==================== 存档/读档管理 ====================

    private val _saveFiles = MutableStateFlow<List<SaveFile>>(emptyList())
    val saveFiles: StateFlow<List<SaveFile>> = _saveFiles.asStateFlow()

    private val _showSaveDialog = MutableStateFlow(false)
    val showSaveDialog: StateFlow<Boolean> = _showSaveDialog.asStateFlow()

    private val _showLoadDialog = MutableStateFlow(false)
    val showLoadDialog: StateFlow<Boolean> = _showLoadDialog.asStateFlow()

    private val _saveMessage = MutableStateFlow<String?>(null)

    /**
     * 加载自动存档
     */
    fun loadAutoSave() {
        // Any exception is turned into a user-facing message instead of escaping the scope.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                GameLogger.info("SaveLoad", "开始加载自动存档...")

                val autoSave = repository.getLatestAutoSave()
                if (autoSave != null) {
                    // 验证自动存档的有效性
                    if (autoSave.playerLordId <= 0L) {
                        GameLogger.error("SaveLoad", "自动存档playerLordId无效: ${autoSave.playerLordId}")
                        _saveMessage.value = "自动存档数据无效"
                        // Returning from the coroutine still runs the finally block, so the
                        // loading flag is cleared on this path too.
                        return@launch
                    }

                    // The lord record is checked before loadGameData runs, so a save whose lord
                    // row is gone never loads half a game.
                    val lord = repository.getLordById(autoSave.playerLordId)
                    if (lord != null) {
                        loadGameData(autoSave)
                        _saveMessage.value = "自动存档加载成功"
                        GameLogger.info("SaveLoad", "自动存档加载成功，领主: ${lord.name}")
                    } else {
                        GameLogger.error("SaveLoad", "自动存档领主数据缺失，lordId: ${autoSave.playerLordId}")
                        _saveMessage.value = "自动存档数据损坏，请尝试手动读档"
                    }
                } else {
                    GameLogger.info("SaveLoad", "无可用自动存档")
                    _saveMessage.value = "无可用自动存档"
                }
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "加载自动存档失败", e)
                _saveMessage.value = "加载自动存档失败：${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 加载存档列表
     */
    fun loadSaveFiles() {
        viewModelScope.launch {
            _saveFiles.value = repository.getSaveFiles()
        }
    }

    /**
     * 删除存档
     */
    fun deleteSaveFile(saveFile: SaveFile) {
        viewModelScope.launch {
            repository.deleteSaveFile(saveFile)
            // The delete is awaited before this, so the refreshed list no longer contains the
            // removed save.
            loadSaveFiles() // 刷新列表
        }
    }

    /**
     * 显示保存对话框
     */
    fun showSaveDialog() {
        _showSaveDialog.value = true
    }

    /**
     * 隐藏保存对话框
     */
    fun hideSaveDialog() {
        _showSaveDialog.value = false
    }

    /**
     * 显示读档对话框
     */
    fun showLoadDialog() {
        // loadSaveFiles only launches the fetch, so the dialog can open showing the previous list
        // until the new one arrives.
        loadSaveFiles()
        _showLoadDialog.value = true
    }

    /**
     * 隐藏读档对话框
     */
    fun hideLoadDialog() {
        _showLoadDialog.value = false
    }

    /**
     * 清除存档消息
     */
    fun clearSaveMessage() {
        _saveMessage.value = null
    }

    // 待执行的清除数据操作（用于确认后执行）
    private var pendingClearDataAction: (() -> Unit)? = null

    // 确认清除数据对话框状态
    private val _showConfirmClearData = MutableStateFlow(false)

    /**
     * 显示确认清除数据对话框
     * @param action 用户确认后要执行的清除操作
     */
    fun showConfirmClearDataDialog(action: () -> Unit) {
        // A new request replaces any pending action that was never confirmed or cancelled.
        pendingClearDataAction = action
        _showConfirmClearData.value = true
    }

    /**
     * 隐藏确认清除数据对话框并取消操作
     */
    fun hideConfirmClearDataDialog() {
        _showConfirmClearData.value = false
        pendingClearDataAction = null
    }

    /**
     * 确认执行清除数据操作
     */
    fun confirmClearData() {
        _showConfirmClearData.value = false
        // The action is read and then cleared, so each confirmation runs it at most once. A second
        // confirm without a new show does nothing.
        pendingClearDataAction?.invoke()
        pendingClearDataAction = null
    }
}
