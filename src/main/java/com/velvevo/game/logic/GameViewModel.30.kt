package com.velvevo.game.logic

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Spouse
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.ui.screen.MarriageCandidate
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository: GameRepository

    
    private val _playerLord = MutableStateFlow<Lord?>(null)

    private val _playerCities = MutableStateFlow<List<City>>(emptyList())

    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState

    
    private val _saveMessage = MutableStateFlow<String?>(null)
    
    // 是否已有存档
    private val _hasExistingGame = MutableStateFlow(false)

    // 势力关系映射
    private val _factionRelations = MutableStateFlow<Map<Long, Int>>(emptyMap())

    
    // 配偶数量
    private val _spouseCount = MutableStateFlow(0)
    
    // 配偶照顾冷却（配偶ID -> 最后照顾回合）
    private val spouseCareCooldowns = mutableMapOf<Long, Int>()
    
    // ==================== 胜利条件系统 ====================
    
    // 已达成的胜利类型
    private val _achievedVictory = MutableStateFlow<VictoryType?>(null)

    
    // 失败结果
    private val _failureResult = MutableStateFlow<FailureResult?>(null)
    
    // ==================== 家族史系统 ====================
    
    // 家族史册记录列表
    private val _familyHistoryRecords = MutableStateFlow<List<FamilyHistoryRecord>>(emptyList())

    
    // 是否显示家族史册弹窗
    private val _showFamilyHistoryScreen = MutableStateFlow(false)
    val showFamilyHistoryScreen: StateFlow<Boolean> = _showFamilyHistoryScreen


    
    // ==================== 配偶照顾系统 ====================
    
    /**
     * 配偶照顾领主
     * @param spouse 配偶
     * @return Pair<恢复健康值, 照顾消息>
     */
    fun requestSpouseCare(spouse: Spouse): Pair<Int, String> {
        // Without a game state, care is recorded against turn 0.
        val currentTurn = _gameState.value?.turn ?: 0
        
        // 检查冷却时间
        if (isSpouseCareOnCooldown(spouse.id)) {
            val remaining = getSpouseCareCooldownRemaining(spouse.id)
            return Pair(0, "配偶照顾冷却中，还需 $remaining 回合")
        }
        
        // 检查配偶健康值是否足够
        if (spouse.health < 50) {
            return Pair(0, "${spouse.name} 健康值过低，无法照顾你")
        }
        
        // 计算恢复健康值
        var healthRecovery = 5
        
        // 根据魅力值调整（魅力越高，效果越好）
        val bonusMessage = if (spouse.charm > 80) {
            healthRecovery += 3
            "，配偶魅力超群额外恢复+3"
        } else ""
        
        // 应用效果到领主（领主已死亡时无效）
        val lord = _playerLord.value?.takeIf { !it.isDead } ?: return Pair(0, "无法应用照顾效果")
        
        // 领主健康值不超过100
        val newHealth = minOf(lord.health + healthRecovery, 100)
        val updatedLord = lord.copy(health = newHealth)
        
        // 更新到数据库
        viewModelScope.launch {
            repository.updateLord(updatedLord)
            _playerLord.value = updatedLord
        }
        
        // 更新冷却时间
        spouseCareCooldowns[spouse.id] = currentTurn
        
        // 配偶满意度+5（仅记录日志）
        val satisfactionBonus = 5
        Log.d("GameViewModel", "${spouse.name} 照顾领主，满意度+$satisfactionBonus")
        
        return Pair(healthRecovery, "${spouse.name} 悉心照顾你，健康恢复+$healthRecovery$bonusMessage")
    }
    
    /**
     * 执行联姻
     */
    fun performMarriage(candidate: MarriageCandidate) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                val gameState = _gameState.value ?: return@launch
                val currentTurn = gameState.turn
                val marriageCost = candidate.marriageCost
                
                // 检查联姻费用
                val cities = _playerCities.value
                // Only the first city pays. With no cities, the marriage goes ahead with no
                // charge.
                if (cities.isNotEmpty()) {
                    val city = cities.first()
                    if (city.money < marriageCost) {
                        _saveMessage.value = "钱币不足，无法支付联姻费用"
                        return@launch
                    }
                    
                    // 扣除联姻费用
                    val updatedCity = city.copy(money = city.money - marriageCost)
                    repository.updateCity(updatedCity)
                    // The city is replaced by id so that the other cities keep their current
                    // values.
                    _playerCities.value = cities.map { if (it.id == updatedCity.id) updatedCity else it }
                }
                
                // 创建配偶
                val spouse = Spouse(
                    0L,
                    candidate.name,
                    lord.id,
                    candidate.factionId,
                    candidate.isLocalNoble,
                    candidate.age,
                    candidate.charm,
                    candidate.character,
                    currentTurn,
                    candidate.relationBonus,
                    50,
                    100,
                    false,
                    0,
                    candidate.factionName,
                    0,
                    currentTurn
                )
                
                // The id returned by the insert is what gets linked to the lord, so the insert
                // must come before the lord update.
                val spouseId = repository.insertSpouse(spouse)

                
                // 更新领主配偶列表
                val updatedLord = lord.addSpouseId(spouseId)

                repository.updateLord(updatedLord)

                _playerLord.value = updatedLord

                
                // 增加配偶数量
                _spouseCount.value += 1

                
                // 如果不是地方豪族，增加势力关系
                if (!candidate.isLocalNoble) {

                    val currentRelation = _factionRelations.value[candidate.factionId] ?: 0

                    _factionRelations.value = _factionRelations.value.toMutableMap().apply {

                        // The relation is clamped to the range -100..100. For example, 90 with a
                        // bonus of 20 stores 100.
                        this[candidate.factionId] = (currentRelation + candidate.relationBonus).coerceIn(-100, 100)

                    }

                }
                
                _saveMessage.value = "成功迎娶 ${candidate.name}！"
                GameLogger.info("Family", "联姻成功：${candidate.name}，费用：$marriageCost")

                
            } catch (e: Exception) {
                // The exception message is shown to the player as part of the text.
                _saveMessage.value = "联姻失败：${e.message}"

                GameLogger.error("Family", "联姻失败", e)

            }

        }

    }
    
    /**
     * 加载配偶数量
     */
    fun loadSpouseCount() {

        viewModelScope.launch {
            val lord = _playerLord.value ?: return@launch
            val spouses = repository.getSpousesByLordId(lord.id)

            _spouseCount.value = spouses.size

        }

    }
    
    // ==================== 胜利条件系统 ====================
    
    /**
     * 显示胜利条件界面
     */
    fun showVictoryConditionsScreen() {
        checkVictoryConditions()
    }
    
    // ==================== 家族史系统 ====================
    
    /**
     * 加载家族史册记录
     */
    fun loadFamilyHistoryRecords() {
        viewModelScope.launch {
            try {
                val records = repository.getAllFamilyHistoryRecords()
                _familyHistoryRecords.value = records
            } catch (e: Exception) {
                GameLogger.error("FamilyHistory", "加载家族史册记录失败", e)
                // A load failure shows an empty history instead of keeping the previous list.
                _familyHistoryRecords.value = emptyList()
            }
        }
    }
    
    /**
     * 显示家族史册弹窗
     */
    fun showFamilyHistoryScreen() {
        loadFamilyHistoryRecords()
        // The flag is set before the records finish loading, so the dialog may first show the old
        // or empty list.
        _showFamilyHistoryScreen.value = true
    }
    
    /**
     * 隐藏家族史册弹窗
     */
    fun hideFamilyHistoryScreen() {
        _showFamilyHistoryScreen.value = false
    }
    
    /**
     * 重新开始游戏 - 公开方法供外部调用
     */
    fun restartGame() {
        // 如果已有存档且未通关或失败，显示清档确认弹窗
        val hasExistingGame = _hasExistingGame.value
        val hasVictory = _achievedVictory.value != null
        val hasFailure = _failureResult.value != null
        
        // Confirmation is needed only when a save exists and the game has not yet ended in victory
        // or failure.
        if (hasExistingGame && !hasVictory && !hasFailure) {
            // 普通重新开始，显示确认弹窗
            showConfirmClearDataDialog {
                performRestartGame()
            }
            return
        }
        
        // 通关或失败后，直接重新开始，无需确认
        performRestartGame()
    }
    

}
