package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.ui.components.ActionSnackbarData
import com.velvevo.game.ui.components.SnackbarType
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository: GameRepository
    private val _gameState = MutableStateFlow<GameState?>(null)
    
    // 新手引导相关函数
    
    /**
     * 推进教程到下一步
     */
    fun nextTutorialStep() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            // Once the tutorial is completed, step, skip and complete calls do nothing. Only
            // resetTutorial can reopen it.
            if (currentState.tutorialCompleted) return@launch
            
            // 进度限制在 0..8 之间
            val newStep = (currentState.tutorialProgress + 1).coerceIn(0, 8)
            val updatedState = currentState.updateTutorialProgress(newStep)
            // The state is saved before it is published. If the save throws, _gameState keeps the
            // old value.
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导进度更新: ${currentState.tutorialProgress} -> $newStep")
        }
    }
    
    /**
     * 跳过教程
     */
    fun skipTutorial() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            if (currentState.tutorialCompleted) return@launch
            
            val updatedState = currentState.skipTutorial()
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导已跳过")
        }
    }
    
    /**
     * 完成教程
     */
    fun completeTutorial() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            if (currentState.tutorialCompleted) return@launch
            
            // 8 is the same upper bound that nextTutorialStep clamps to.
            val updatedState = currentState.updateTutorialProgress(8)
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导已完成")
        }
    }
    
    /**
     * 重置教程
     */
    fun resetTutorial() {
        viewModelScope.launch {
            // Unlike the other tutorial calls, this has no completed check, so it also works on a
            // finished tutorial. With no loaded state it does nothing.
            val currentState = _gameState.value ?: return@launch
            val updatedState = currentState.resetTutorial()
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导已重置")
        }
    }
    
    /**
     * 更新游戏状态并保存
     */
    fun updateGameState(gameState: GameState) {
        viewModelScope.launch {
            repository.updateGameState(gameState)
            _gameState.value = gameState
        }
    }
    
    // 清除当前显示的Tip
    fun clearCurrentTip() {
        TipManager.clearCurrentTip()
    }
    
    // 标记Tip为已显示
    fun markTipShown(tipId: String) {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            val updatedState = TipManager.markTipShown(tipId, currentState)
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
        }
    }
    
    // 行动前置提示管理
    private val _actionSnackbar = MutableStateFlow<ActionSnackbarData?>(null)
    
    // 记录本回合已显示的提示ID，避免重复显示
    private val shownActionSnackbarThisTurn = mutableSetOf<String>()
    
    /**
     * 显示操作前置提示
     * @param id 提示的唯一ID
     * @param title 提示标题（可选）
     * @param message 提示消息内容
     * @param actionLabel 动作按钮的文本（可选）
     * @param action 动作按钮的点击回调（可选）
     * @param type 提示的类型
     * @param dismissOnAction 点击动作按钮后是否关闭提示
     */
    fun showActionSnackbar(
        id: String,
        title: String? = null,
        message: String,
        actionLabel: String? = null,
        action: (() -> Unit)? = null,
        type: SnackbarType = SnackbarType.INFO,
        dismissOnAction: Boolean = true
    ) {
        // 如果此回合已显示过相同ID的提示，则不再显示
        if (shownActionSnackbarThisTurn.contains(id)) {
            return
        }
        
        _actionSnackbar.value = ActionSnackbarData(
            id = id,
            title = title,
            message = message,
            actionLabel = actionLabel,
            action = action,
            type = type,
            dismissOnAction = dismissOnAction
        )
        
        // The id is recorded only after the snackbar is set, and only when it was not already
        // shown this turn.
        shownActionSnackbarThisTurn.add(id)
        GameLogger.info("UI", "显示操作提示: $id - $message")
    }
    
    /**
     * 显示资源不足提示
     * @param resourceName 资源名称（如"钱币"、"粮草"、"木材"、"铁矿"）
     * @param currentAmount 当前资源数量
     * @param requiredAmount 所需资源数量
     * @param operation 操作名称
     */
    fun showResourceShortageSnackbar(
        resourceName: String,
        currentAmount: Int,
        requiredAmount: Int,
        operation: String
    ) {
        val resourceType = when (resourceName) {
            "钱币" -> "钱币"
            "粮草" -> "粮草"
            "木材" -> "木材"
            "铁矿" -> "铁矿"
            else -> resourceName
        }
        
        // The id holds the resource and operation but not the amounts. A second shortage for the
        // same pair in one turn is suppressed even if the numbers differ.
        showActionSnackbar(
            id = "resource_shortage_${resourceType}_$operation",
            title = "$resourceType 不足",
            message = "当前 $currentAmount，需要 $requiredAmount。无法完成${operation}。",
            actionLabel = "查看获取方式",
            action = { },
            type = SnackbarType.WARNING
        )
    }
    
    /**
     * 显示操作失败提示
     * @param operation 操作名称
     * @param reason 失败原因
     * @param suggestion 建议（可选）
     */
    fun showOperationFailedSnackbar(
        operation: String,
        reason: String,
        suggestion: String? = null
    ) {
        showActionSnackbar(
            id = "operation_failed_${operation.hashCode()}",
            title = "$operation 失败",
            message = if (suggestion != null) "$reason。$suggestion" else reason,
            type = SnackbarType.ERROR
        )
    }
    
    /**
     * 显示成功提示
     * @param message 提示消息内容
     * @param actionLabel 动作按钮的文本（可选）
     * @param action 动作按钮的点击回调（可选）
     */
    fun showSuccessSnackbar(
        message: String,
        actionLabel: String? = null,
        action: (() -> Unit)? = null
    ) {
        showActionSnackbar(
            id = "success_${message.hashCode()}",
            message = message,
            actionLabel = actionLabel,
            action = action,
            type = SnackbarType.SUCCESS
        )
    }
    
    /**
     * 清除操作提示
     */
    fun clearActionSnackbar() {
        // This hides the current snackbar but leaves its id in the shown set.
        _actionSnackbar.value = null
    }
    
    /**
     * 在新回合开始时清除操作提示记录
     */
    fun onNewTurnClearActionSnackbar() {
        // This clears only the per-turn record. Any snackbar on screen stays.
        shownActionSnackbarThisTurn.clear()
    }
}
