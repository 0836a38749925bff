package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = GameRepository(application)

            // ========== 怀孕系统 ==========
            private val childbirthSystem = ChildbirthSystem(repository)
            private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())
            private val _pendingChildbirthEvent = MutableStateFlow<ChildbirthCheckResult?>(null)

            private val _playerLord = MutableStateFlow<Lord?>(null)

    private val _message = MutableStateFlow<String>("")
    val message: StateFlow<String> = _message
    
    // ========== 派系列表 ==========
    private val _allFactions = MutableStateFlow<List<Faction>>(emptyList())

    // ========== 玩家关系 ==========
    private val _factionRelations = MutableStateFlow<Map<Long, Int>>(emptyMap())

    private fun updateFactionRelation(factionId1: Long, factionId2: Long, change: Int) {
        viewModelScope.launch {
            val currentRelation = _factionRelations.value[factionId2] ?: 0
            // Missing entries count as 0 and the result is clamped to -100..100, so 90 + 25 gives
            // 100.
            val newRelation = (currentRelation + change).coerceIn(-100, 100)
            // A new map is built and assigned so the StateFlow emits a new value instead of
            // mutating the one collectors hold.
            val updatedRelations = _factionRelations.value.toMutableMap()
            // Only the entry keyed by factionId2 changes; factionId1 is used only in the log.
            updatedRelations[factionId2] = newRelation
            _factionRelations.value = updatedRelations
            // The log always uses PROVOCATION, whatever the sign of change.
            AdvancedDiplomacyManager.addDiplomacyLog(
                factionId1.toString(),
                factionId2.toString(),
                DiplomacyAction.PROVOCATION,
                "关系变化: $change, 新关系值: $newRelation"
            )
        }
    }

    private fun updatePlayerRelationWithFaction(factionId: Long, change: Int) {
        viewModelScope.launch {
            val currentRelation = _factionRelations.value[factionId] ?: 0
            val newRelation = (currentRelation + change).coerceIn(-100, 100)
            val updatedRelations = _factionRelations.value.toMutableMap()
            updatedRelations[factionId] = newRelation
            _factionRelations.value = updatedRelations
        }
    }

    /**
     * Both factions get status "战争" independently; an id not in the list is skipped, but the log
     * entry is still written.
     */
    private fun setWarBetweenFactions(factionId1: Long, factionId2: Long) {
        viewModelScope.launch {
            val faction1 = _allFactions.value.find { it.id == factionId1 }
            val faction2 = _allFactions.value.find { it.id == factionId2 }
            
            faction1?.let {
                val updated = it.copy(status = "战争")
                // updateFaction launches its own coroutine, so the log below can be written before
                // this status is saved.
                updateFaction(updated)
            }
            faction2?.let {
                val updated = it.copy(status = "战争")
                updateFaction(updated)
            }
            
            AdvancedDiplomacyManager.addDiplomacyLog(
                factionId1.toString(),
                factionId2.toString(),
                DiplomacyAction.DECLARE_WAR,
                "因挑拨离间爆发战争"
            )
        }
    }

    private fun deductResources(money: Int, prestige: Int) {
        viewModelScope.launch {
            deductResourcesAndApply(money, prestige)
        }
    }

    /**
     * The local list is synced only after the repository write returns; an id absent from the list
     * leaves it unchanged.
     */
    private fun updateFaction(faction: Faction) {
        viewModelScope.launch {
            repository.updateFaction(faction)
            // 同步本地派系列表
            _allFactions.value = _allFactions.value.map { if (it.id == faction.id) faction else it }
        }
    }

    /**
     * Errors are logged and not rethrown, so a failed check leaves the pending event and children
     * list unchanged.
     */
    private suspend fun processChildbirthEvent(currentTurn: Int, currentYear: Int) {
        try {
            data class DbgState(val pendingExistsBefore: Boolean, val currentTurn: Int, val currentYear: Int)
            val dbgState = DbgState(_pendingChildbirthEvent.value != null, currentTurn, currentYear)
            // Without a player lord nothing is checked or logged.
            val lord = _playerLord.value ?: return

            val result = childbirthSystem.processChildbirth(lord, currentTurn, currentYear)
            postDebugLog(
                "{\"runId\":\"initial_debug\",\"hypothesisId\":\"H2_spawn_or_overwrite_pending\",\"location\":\"GameViewModel.processChildbirthEvent\",\"message\":\"turn_check\",\"data\":{\"pendingExistsBefore\":${dbgState.pendingExistsBefore},\"currentTurn\":$currentTurn,\"currentYear\":$currentYear,\"resultSuccess\":${result.success},\"resultRequiresUserChoice\":${result.requiresUserChoice},\"resultSpouseNameLen\":${result.spouseName.length},\"resultPityCount\":${result.pityCount},\"resultCurrentProbability\":${result.currentProbability}},\"timestamp\":${System.currentTimeMillis()}}"
            )
            
            // A new pending event replaces any earlier one still waiting for a choice.
            if (result.success && result.requiresUserChoice) {
                // 需要用户确认，保存待处理事件
                _pendingChildbirthEvent.value = result
                GameLogger.info("Childbirth", "触发待确认生子事件: ${result.spouseName}")
                return
            }
            
            if (result.success) {
                // 直接怀孕
                val child = result.child ?: return
                val childResult = childbirthSystem.confirmChildbirth(child, lord, currentYear)
                if (childResult.success) {
                    _message.value = childResult.message
                    // 更新子女列表
                    val children = repository.getChildrenByFather(lord.id)
                    _playerChildren.value = children
                }
            }
        } catch (e: Exception) {
            GameLogger.error("Childbirth", "处理生子事件失败", e)
        }
    }
}
