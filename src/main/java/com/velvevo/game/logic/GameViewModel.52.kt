package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.database.GameDatabase
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val database = GameDatabase.getDatabase(application)
    internal val repository = GameRepository(
        database.gameStateDao(),
        database.lordDao(),
        database.officialDao(),
        database.cityDao(),
        database.troopDao(),
        database.generalDao(),
        database.eventDao(),
        database.relationDao(),
        database.rebellionDao(),
        database.lawDao(),
        database.officeDao(),
        database.taskDao(),
        database.buildingDao(),
        database.historyDao(),
        database.calendarEventDao(),
        database.playerAchievementDao(),
        database.treatReasonDao(),
        database.spouseDao(),
        database.childDao(),
        database.diplomacyDao()
    )

    private val childbirthSystem = ChildbirthSystem()

    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _gameState = MutableStateFlow<GameState?>(null)
    private val _message = MutableStateFlow("")
    private val _spouseCount = MutableStateFlow(0)
    private val _pendingChildbirthEvent = MutableStateFlow<ChildbirthCheckResult?>(null)
    /**
     * Keyed by spouse id, so each spouse holds at most one pending confirmation.
     */
    private val _pendingPregnancyConfirmations = ConcurrentHashMap<Long, PregnancyInfo>()

    private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())

    private val _educationCompleteEvents = MutableStateFlow<List<EducationCompleteEvent>>(emptyList())
    val educationCompleteEvents: StateFlow<List<EducationCompleteEvent>> = _educationCompleteEvents

    fun abandonChildbirth() {
        viewModelScope.launch {
            try {
                val event = _pendingChildbirthEvent.value ?: return@launch
                
                // With no child on the event, only the pending event is cleared and no message is
                // shown.
                event.child?.let { child ->
                                    childbirthSystem.abandonChildbirth(
                                        motherId = child.motherId,
                                        currentYear = _gameState.value?.year ?: 0
                                    )
                    _message.value = "您选择不让${event.spouseName}生下这个孩子"
                }
                _pendingChildbirthEvent.value = null
            } catch (e: Exception) {
                GameLogger.error("Childbirth", "放弃生子失败", e)
                // Clears the pending event on failure too, so the same birth prompt is not left
                // waiting.
                _pendingChildbirthEvent.value = null
            }
        }
    }

    
    private suspend fun refreshSpouses() {
        // Without a player lord the spouse count is left unchanged.
        val lord = _playerLord.value ?: return
        val spouses = repository.getSpousesByLordId(lord.id)
        _spouseCount.value = spouses.size
    }
    
    
    /**
     * Drops a confirmation only when more than 10 turns have passed since its pregnancy turn. With
     * pregnancyTurn 5, it is dropped at turn 16 and kept at turn 15. Does nothing when the map is
     * empty.
     */
    private fun cleanupStalePregnancyConfirmations(currentTurn: Int) {
        if (_pendingPregnancyConfirmations.isEmpty()) return
        
        val staleEntries = mutableListOf<Long>()
        val timeoutTurns = 10
        
        _pendingPregnancyConfirmations.forEach { (spouseId, pregnancyInfo) ->
            if (currentTurn - pregnancyInfo.pregnancyTurn > timeoutTurns) {
                staleEntries.add(spouseId)
            }
        }
        
        if (staleEntries.isNotEmpty()) {
            staleEntries.forEach { spouseId ->
                _pendingPregnancyConfirmations.remove(spouseId)
                GameLogger.warn("Childbirth", "清理过期怀孕信息: spouseId=$spouseId, 超过 $timeoutTurns 回合未处理")
            }
            GameLogger.info("Childbirth", "过期怀孕信息清理完成: 移除 ${staleEntries.size} 条，剩余 ${_pendingPregnancyConfirmations.size} 条")
        }
    }
    
    
    fun appointHeir(childId: Long) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                val children = _playerChildren.value

                // Looks only in the cached child list, so a child missing from it is reported as
                // not found even if stored.
                val targetChild = children.find { it.id == childId }
                if (targetChild == null) {
                    _message.value = "找不到指定的子嗣"
                    return@launch
                }

                if (!targetChild.isAdult) {
                    _message.value = "只有成年子嗣才能被任命为继承人"
                    return@launch
                }

                
                // Clears every current heir before marking the new one, so at most one child in
                // this list carries isHeir.
                children.forEach { child ->
                    if (child.isHeir) {
                        val updatedChild = child.copy(isHeir = false)
                        repository.updateChild(updatedChild)
                    }
                }

                
                val targetUpdated = targetChild.copy(isHeir = true, isAdult = true)
                repository.updateChild(targetUpdated)

                
                // Reloads from the repository so the flow reflects the stored heir flags, not the
                // local copies.
                _playerChildren.value = repository.getChildrenByFather(lord.id)

                _message.value = "${targetChild.name} 已被任命为继承人"
                GameLogger.info("Family", "任命继承人: ${targetChild.name} (ID: $childId)")
            } catch (e: Exception) {
                GameLogger.error("Family", "任命继承人失败", e)
                _message.value = "任命继承人失败: ${e.message}"
            }
        }
    }

    
    fun educateChild(childId: Long, teacherId: Long) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                // Turn 1 is used when no game state is loaded.
                val currentTurn = _gameState.value?.turn ?: 1
                val result = childbirthSystem.assignTeacher(childId, teacherId, currentTurn)
                // The result message is shown whether the assignment succeeds or fails; children
                // are reloaded only on success.
                _message.value = result.message
                
                if (!result.success) {
                    GameLogger.warn("Family", "子嗣 $childId 安排老师 $teacherId 失败: ${result.message}")
                    return@launch
                }

                
                _playerChildren.value = repository.getChildrenByFather(lord.id)
                
                GameLogger.info("Family", "子嗣 $childId 安排老师 $teacherId 成功: ${result.message}")
            } catch (e: Exception) {
                GameLogger.error("Family", "培养子嗣失败", e)
                _message.value = "培养子嗣失败: ${e.message}"
            }
        }
    }
    
    
    fun calculateExpectedAttributeGain(child: Child, teacher: General): Map<String, Pair<Int, Int>> {
        return childbirthSystem.calculateExpectedAttributeGainRange(child, teacher)
    }

    fun acknowledgeEducationCompleteEvent(event: EducationCompleteEvent) {
        // Assigns a new list so collectors see the change; every entry equal to the event is
        // removed, and an unknown event leaves the list as it was.
        _educationCompleteEvents.value = _educationCompleteEvents.value.filter { it != event }
    }

}
