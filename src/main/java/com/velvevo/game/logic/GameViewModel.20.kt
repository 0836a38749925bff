package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.Stratagem
import com.velvevo.game.utils.UnitTypes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    internal lateinit var repository: GameRepository
        private set
    
    // 玩家君王
    private lateinit var _playerLord: MutableStateFlow<Lord?>
    
    // 所有城池
    lateinit var allCities: StateFlow<List<City>>
        private set
    
    // 游戏状态
    private lateinit var _gameState: MutableStateFlow<GameState?>
    
    // 选中的城池
    private lateinit var _selectedCity: MutableStateFlow<City?>
    
    // 消息
    private lateinit var _message: MutableStateFlow<String?>
    
    // ========== 军队管理相关 ==========
    // 玩家的所有军队
    private lateinit var _playerArmies: MutableStateFlow<List<Army>>
    
    // 是否正在加载军队数据
    private lateinit var _isLoadingArmies: MutableStateFlow<Boolean>
    
    // 是否显示军队界面
    private lateinit var _showArmyScreen: MutableStateFlow<Boolean>
    
    // 当前选中的目标城池（用于出征）
    private lateinit var _selectedTargetCity: MutableStateFlow<String?>
    /**
     * Held alongside the name so the target can be resolved by id first, then by name.
     */
    private lateinit var _selectedTargetCityId: MutableStateFlow<Long?>
    
    // 出征选择的军队ID集合
    private lateinit var _selectedBattleArmies: MutableStateFlow<Set<Long>>
    
    // 选中的战斗阵法
    private lateinit var _selectedFormation: MutableStateFlow<Formation>
    
    // 选中的战斗计略
    private lateinit var _selectedStratagem: MutableStateFlow<Stratagem?>
    
    /**
     * 根据城池ID选择目标城池
     */
    fun selectTargetCityById(cityId: Long) {
        // An unknown id leaves the current target selection unchanged.
        viewModelScope.launch {
            val city = repository.getCityById(cityId)
            if (city != null) {
                _selectedTargetCity.value = city.name
                _selectedTargetCityId.value = city.id
            }
        }
    }
    
    /**
     * 切换出征军队选择
     */
    fun toggleBattleArmySelection(armyId: Long) {
        // Build a new set rather than mutating the current one: StateFlow skips emission when the
        // assigned value equals the previous one, so an in-place change would never reach
        // collectors.
        val currentSelected = _selectedBattleArmies.value.toMutableSet()
        if (currentSelected.contains(armyId)) {
            currentSelected.remove(armyId)
        } else {
            currentSelected.add(armyId)
        }
        _selectedBattleArmies.value = currentSelected
    }
    
    /**
     * 选择阵法
     */
    fun selectFormation(formation: Formation) {
        _selectedFormation.value = formation
    }
    
    /**
     * 选择计略
     */
    fun selectStratagem(stratagem: Stratagem?) {
        _selectedStratagem.value = stratagem
    }
    
    /**
     * 获取指定城池的军队列表
     */
    fun getArmiesAtCity(cityId: Long): List<Army> {
        // Reads the cached list, so the result reflects the last refresh, not the repository.
        return _playerArmies.value.filter { it.stationCityId == cityId }
    }
    
    /**
     * 发起战斗（军队移动）
     */
    fun startBattle(onComplete: (() -> Unit)? = null) {
        // If either city is unset, this returns without a message and without invoking onComplete.
        val city = _selectedCity.value
        val targetCityName = _selectedTargetCity.value
        val selectedArmyIds = _selectedBattleArmies.value
        
        if (city == null || targetCityName == null) {
            return
        }
        
        if (selectedArmyIds.isEmpty()) {
            _message.value = "请选择出征军队"
            return
        }
        
        viewModelScope.launch {
            // 优先通过ID获取目标城池，否则按名称查找
            val targetCityId = _selectedTargetCityId.value
            val allCitiesList = repository.getAllCities()
            val targetCity = if (targetCityId != null) {
                allCitiesList.find { it.id == targetCityId }
            } else {
                allCitiesList.find { it.name == targetCityName }
            }
            
            if (targetCity == null) {
                _message.value = "未找到目标城池：$targetCityName"
                onComplete?.invoke()
                return@launch
            }
            
            // 检查选中的军队中是否有正在移动的军队（不允许再次派遣）
            val movingArmies = _playerArmies.value.filter { 
                selectedArmyIds.contains(it.id) && it.isMoving 
            }
            if (movingArmies.isNotEmpty()) {
                _message.value = "选中的军队中有正在移动中的军队，无法再次派遣"
                onComplete?.invoke()
                return@launch
            }
            
            // 获取所有选中的军队，并启动移动
            val armiesToMove = _playerArmies.value.filter { selectedArmyIds.contains(it.id) }
            
            // 获取玩家已完成的科技列表
            val completedTechIds = _gameState.value?.getCompletedTechIdList() ?: emptyList()
            
            // Counts only the armies actually found in the cached list, which may be fewer than
            // the ids selected.
            var successCount = 0
            armiesToMove.forEach { army ->
                // 根据兵种计算移动速度（百分比）
                val moveSpeedPercent = UnitTypes.calculateMoveSpeed(army.type, completedTechIds)
                
                // 开启军队移动
                val movedArmy = army.copyWithMovement(targetCity.id, moveSpeedPercent)
                repository.updateArmy(movedArmy)
                
                successCount++
                GameLogger.info("GameViewModel", "军队 ${army.name} 从 ${city.name} 出征至 ${targetCity.name}，移动速度：${moveSpeedPercent}%/回合，预计${army.type.let { UnitTypes.calculateEstimatedTurns(it, completedTechIds) }}回合到达")
            }
            
            // 刷新军队列表
            refreshPlayerArmies()
            
            _message.value = "${successCount.toString()} 支军队已出征，正在向 ${targetCity.name} 移动"
            
            // 隐藏军队界面
            _showArmyScreen.value = false
            // Selection and target are cleared after dispatch so the next expedition starts empty.
            // The chosen formation and stratagem are kept.
            _selectedBattleArmies.value = emptySet()
            _selectedTargetCity.value = null
            _selectedTargetCityId.value = null
            
            onComplete?.invoke()
        }
    }
    
    /**
     * 刷新玩家军队列表
     */
    private suspend fun refreshPlayerArmies() {
        // Without a player lord the list is left as is and the loading flag is not touched.
        val playerLordId = _playerLord.value?.id ?: return
        _isLoadingArmies.value = true
        val armies = repository.getArmiesByOwner(playerLordId)
        _playerArmies.value = armies
        _isLoadingArmies.value = false
    }
    
    /**
     * 召回移动中的军队（停止移动）
     */
    fun recallArmy(armyId: Long) {
        viewModelScope.launch {
            // Looks up the cached list, so an army must have been loaded by a prior refresh to be
            // recalled.
            val army = _playerArmies.value.find { it.id == armyId }
            if (army == null) {
                _message.value = "未找到指定军队"
                return@launch
            }
            
            if (!army.isMoving) {
                _message.value = "该军队未处于移动状态，无法召回"
                return@launch
            }
            
            // 停止移动
            val recalledArmy = army.copyCancelMovement()
            repository.updateArmy(recalledArmy)
            
            // 刷新军队列表
            refreshPlayerArmies()
            
            // Uses the army read before recall. The station is shown as its numeric id.
            _message.value = "军队 ${army.name} 已召回，返回 ${army.stationCityId} 驻扎"
            GameLogger.info("GameViewModel", "军队 ${army.name} 被召回")
        }
    }

}
