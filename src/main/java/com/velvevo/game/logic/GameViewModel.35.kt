package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.TechBranch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 游戏ViewModel类
 * 使用Android ViewModel架构组件
 */
class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal lateinit var repository: GameRepository
    
    private val _gameState = MutableStateFlow<GameState?>(null)
    
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    
    // 消息通知
    private val _message = MutableStateFlow("")
    val message: StateFlow<String> = _message.asStateFlow()
    
    private val _saveMessage = MutableStateFlow("")
    
    /**
     * 开始科技研发
     */
    fun startResearch(techId: String, branch: TechBranch) {
        viewModelScope.launch {
            try {
                // This snapshot is taken once. Every check and the copy below work on it, so
                // changes made to _gameState while the coroutine runs are not seen here.
                val currentGameState = _gameState.value
                if (currentGameState == null) {
                    _saveMessage.value = "游戏状态异常，请重试"
                    return@launch
                }
                
                // 获取科技信息
                val tech = Constants.getTechById(techId)
                if (tech == null) {
                    _saveMessage.value = "技术数据异常，请重试"
                    return@launch
                }
                
                // 检查资源是否足够
                val currentCities = _playerCities.value
                // Affordability is judged on the sum over all player cities, not on any single
                // city. Splitting the cost among cities is left to distributeResourceCost.
                val currentTotalFood = currentCities.sumOf { it.food }
                val currentTotalMoney = currentCities.sumOf { it.money }
                val currentTotalIron = currentCities.sumOf { it.iron }
                val currentTotalWood = currentCities.sumOf { it.wood }
                
                // Both resource checks give the same message, so the user is not told which
                // resource is short.
                if (currentTotalFood < tech.foodCost || currentTotalMoney < tech.moneyCost) {
                    _saveMessage.value = "资源不足，无法研发"
                    return@launch
                }
                if (currentTotalIron < tech.ironCost || currentTotalWood < tech.woodCost) {
                    _saveMessage.value = "资源不足，无法研发"
                    return@launch
                }
                
                // 检查前置科技
                val prerequisitesMet = tech.prerequisiteIds.all { prerequisiteId ->
                    currentGameState.isTechCompleted(prerequisiteId)
                }
                
                if (!prerequisitesMet) {
                    _saveMessage.value = "前置技术未完成"
                    return@launch
                }
                
                // 检查是否已有科技在研发（同分支互斥）
                val hasTechInProgress = when (branch) {
                    // A blank id means the branch is idle. Each branch runs at most one tech at a
                    // time, but a craft and a scholar tech can run side by side.
                    TechBranch.CRAFT -> currentGameState.currentCraftTech.isNotBlank()
                    TechBranch.SCHOLAR -> currentGameState.currentStudyTech.isNotBlank()
                }
                
                if (hasTechInProgress) {
                    _saveMessage.value = "当前已有${branch.displayName}技术在研发中"
                    return@launch
                }
                
                // 分配科技成本到城池
                val updatedCities = repository.distributeResourceCost(
                    currentCities, tech.foodCost, tech.moneyCost, tech.ironCost, tech.woodCost
                )
                
                // 更新游戏状态
                val tempGameState = when (branch) {
                    // The new tech always starts from progress 0, whatever the previous value was.
                    TechBranch.CRAFT -> currentGameState.copy(
                        currentCraftTech = techId,
                        currentCraftTechProgress = 0
                    )
                    TechBranch.SCHOLAR -> currentGameState.copy(
                        currentStudyTech = techId,
                        currentStudyTechProgress = 0
                    )
                }
                // Storage is written first and the local flows only afterwards, so if the
                // transaction throws, _gameState and _playerCities still hold the pre-research
                // values and the catch block reloads them.
                repository.updateCitiesAndGameStateTransaction(updatedCities, tempGameState)
                
                // 更新本地状态
                _gameState.value = tempGameState
                _playerCities.value = updatedCities
                
                // 计算更新后的总资源（用于显示）
                val newTotalFood = updatedCities.sumOf { it.food }
                val newTotalMoney = updatedCities.sumOf { it.money }
                val newTotalIron = updatedCities.sumOf { it.iron }
                val newTotalWood = updatedCities.sumOf { it.wood }
                
                // 更新资源显示
                if (tech.foodCost > 0) {
                    emitResourceChange("food", -tech.foodCost, newTotalFood)
                }
                if (tech.moneyCost > 0) {
                    emitResourceChange("money", -tech.moneyCost, newTotalMoney)
                }
                if (tech.ironCost > 0) {
                    emitResourceChange("iron", -tech.ironCost, newTotalIron)
                }
                if (tech.woodCost > 0) {
                    emitResourceChange("wood", -tech.woodCost, newTotalWood)
                }
                
                _saveMessage.value = "开始研发：${tech.name}"
                GameLogger.info("SaveLoad", "开始研发技术: ${tech.name} (ID: $techId), 分支: ${branch.displayName}")
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "开始研发失败: $techId", e)
                _saveMessage.value = "研发失败：${e.message ?: "未知错误"}"
                // 即使失败，也尝试刷新数据以恢复状态
                try {
                    // This resyncs the local flows with storage after any failure. A failure here
                    // is only logged, so the error message above stays visible.
                    refreshPlayerCities()
                    refreshGameState()
                    GameLogger.info("SaveLoad", "研发失败后已刷新数据恢复状态")
                } catch (refreshException: Exception) {
                    GameLogger.error("SaveLoad", "刷新数据恢复状态失败", refreshException)
                }
            }
        }
    }
    
    /**
     * 清除无效的技艺科技状态
     */
    fun clearInvalidCraftTech() {
        viewModelScope.launch {
            val currentGameState = _gameState.value ?: return@launch
            
            // Only an id that Constants no longer knows is cleared, and its progress is reset as
            // well. A valid in-progress tech is left alone.
            if (currentGameState.currentCraftTech.isNotBlank()) {
                val tech = Constants.getTechById(currentGameState.currentCraftTech)
                if (tech == null) {
                    val updatedGameState = currentGameState.copy(
                        currentCraftTech = "",
                        currentCraftTechProgress = 0
                    )
                    repository.updateGameState(updatedGameState)
                    _gameState.value = updatedGameState
                }
            }
        }
    }
    
    /**
     * 清除无效的学识科技状态
     */
    fun clearInvalidStudyTech() {
        viewModelScope.launch {
            val currentGameState = _gameState.value ?: return@launch
            
            if (currentGameState.currentStudyTech.isNotBlank()) {
                val tech = Constants.getTechById(currentGameState.currentStudyTech)
                if (tech == null) {
                    val updatedGameState = currentGameState.copy(
                        currentStudyTech = "",
                        currentStudyTechProgress = 0
                    )
                    repository.updateGameState(updatedGameState)
                    _gameState.value = updatedGameState
                }
            }
        }
    }
}
