package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Gender
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GameViewModel @Inject constructor(
    application: Application,
    internal val repository: GameRepository,
    private val childbirthSystem: ChildbirthSystem
) : AndroidViewModel(application) {

    private val _gameState = MutableStateFlow<GameState?>(null)

    private val _playerLord = MutableStateFlow<Lord?>(null)

    private val _message = MutableStateFlow("欢迎来到皇帝与贵族")

    /**
     * Keyed by spouse id, so each spouse holds at most one pending pregnancy confirmation and a
     * newer entry replaces an older one.
     */
    private val _pendingPregnancyConfirmations = ConcurrentHashMap<Long, PregnancyInfo>()

    private val _pendingChildbirthEvent = MutableStateFlow<ChildbirthCheckResult?>(null)

    private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())

    /**
     * 处理怀孕确认事件
     * 当玩家确认怀孕后，根据选择触发生子或放弃流程
     */
    fun handlePregnancyConfirmation(spouseId: Long, optionIndex: Int) {
        // Any exception is logged here rather than thrown, so a failure does not cancel
        // viewModelScope or crash the screen.
        viewModelScope.launch {
            try {
                // 取出怀孕信息（同时从map中移除）
                val pregnancyInfo = _pendingPregnancyConfirmations.remove(spouseId)
                // The atomic remove means that if the same confirmation arrives twice, only the
                // first call gets the info and the second stops here with a warning.
                if (pregnancyInfo == null) {
                    GameLogger.warn("Childbirth", "怀孕信息不存在或已被处理: spouseId=$spouseId, 线程=${Thread.currentThread().name}")
                    return@launch
                }
                
                GameLogger.debug("Childbirth", "处理怀孕确认: spouseId=$spouseId, name=${pregnancyInfo.spouseName}, 剩余=${_pendingPregnancyConfirmations.size}, 线程=${Thread.currentThread().name}")
                
                val lord = _playerLord.value
                if (lord == null) {
                    GameLogger.warn("Childbirth", "玩家领主为空，无法处理怀孕确认")
                    return@launch
                }
                
                // 获取配偶数据用于生子
                val spouse = repository.getSpouseById(spouseId)
                if (spouse == null) {
                    GameLogger.warn("Childbirth", "配偶不存在: spouseId=$spouseId")
                    return@launch
                }
                
                when (optionIndex) {
                    0 -> { // 生（生下孩子）
                        // Falls back to year 0 when no game state is loaded yet.
                        val currentYear = _gameState.value?.year ?: 0
                        val childbirthResult = childbirthSystem.createNewChild(
                            father = lord,
                            mother = spouse,
                            pregnancyTurn = pregnancyInfo.pregnancyTurn,
                            currentYear = currentYear
                        )
                        
                        // On failure nothing is shown or refreshed, but the pregnancy entry has
                        // already been removed.
                        if (childbirthResult.success) {
                            _message.value = childbirthResult.message
                            
                            // 刷新子嗣列表
                            val children = repository.getChildrenByFather(lord.id)
                            safeUpdateStateFlow(_playerChildren, children, "子嗣(生育后)")
                            
                            refreshSpouses()
                            
                            GameLogger.info("Childbirth", "玩家选择生下子嗣: ${childbirthResult.child?.name}")
                        }
                    }
                    
                    1 -> { // 不生（放弃胎儿，进入冷却期）
                        val currentYear = _gameState.value?.year ?: 0
                        
                        // 满意度下降20（不低于0），清除怀孕状态并记录冷却起始年份
                        val spouse1 = spouse.copy(
                            satisfaction = (spouse.satisfaction - 20).coerceAtLeast(0),
                            isPregnant = false,
                            pregnancyTurn = 0,
                            cooldownStartYear = currentYear
                        )
                        repository.updateSpouse(spouse1)
                        
                        _message.value = "您选择不让${spouse.name}生下这个孩子。此事在家族中引起了一些议论..."
                        
                        GameLogger.info("Childbirth", "玩家选择放弃子嗣: ${spouse.name}，已进入生育冷却期")
                    }
                }
                
            } catch (e: Exception) {
                GameLogger.error("Childbirth", "处理怀孕确认事件失败: spouseId=$spouseId", e)
            }
        }
    }

    /**
     * 确认生子决策
     */
    fun confirmChildbirth() {
        viewModelScope.launch {
            try {
                // These early returns leave the pending event set, so it can be confirmed again
                // once the lord, child or event is available.
                val pendingEvent = _pendingChildbirthEvent.value ?: return@launch
                val lord = _playerLord.value ?: return@launch
                val pendingChild = pendingEvent.child ?: return@launch
                
                val year = _gameState.value?.year ?: 0
                val result = childbirthSystem.confirmChildbirth(pendingChild, lord, year)
                
                if (result.success) {
                    _message.value = result.message
                    
                    val children = repository.getChildrenByFather(lord.id)
                    // The list is reloaded from the repository instead of appending the new child,
                    // so it matches what was persisted.
                    _playerChildren.value = children
                    refreshSpouses()
                    val loadedMale = _playerChildren.value.count { it.gender == Gender.MALE }
                    val loadedFemale = _playerChildren.value.count { gender -> gender.gender == Gender.FEMALE }
                    // #region agent log
                    postDebugLog("{\"runId\":\"initial_debug\",\"hypothesisId\":\"H3_gender_not_loading_after_persist\",\"location\":\"GameViewModel.confirmChildbirth\",\"message\":\"after_refresh_children_gender_counts\",\"data\":{\"pendingChildGender\":\"${pendingChild.gender.name}\",\"resultChildGender\":\"${result.child?.gender?.name ?: "null"}\",\"loadedMaleCount\":$loadedMale,\"loadedFemaleCount\":$loadedFemale,\"loadedTotal\":${_playerChildren.value.size},\"pendingSpouseNameLen\":${pendingEvent.spouseName.length}},\"timestamp\":${System.currentTimeMillis()}}")
                    // #endregion
                } else {
                    _message.value = "生子失败: ${result.message}"
                }
                
                // Cleared whether or not the birth succeeded, so the same pending event is never
                // confirmed twice.
                _pendingChildbirthEvent.value = null
                
            } catch (e: Exception) {
                GameLogger.error("Childbirth", "确认生子失败", e)
                _message.value = "生子过程发生错误"
                // Also cleared after an error, so a failing event does not stay pending.
                _pendingChildbirthEvent.value = null
            }
        }
    }

}
