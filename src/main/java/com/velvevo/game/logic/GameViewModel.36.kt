package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.R
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.TechData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 游戏核心逻辑ViewModel
 */
class GameViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val repository: GameRepository = GameRepository.getInstance(application)

    // 核心数据流 - 使用StateFlow提供响应式数据
    private val _gameState = MutableStateFlow<GameState?>(null)

    private val _playerLord = MutableStateFlow<Lord?>(null)

    // UI状态显示
    private val _message = MutableStateFlow(application.getString(R.string.empire_era_welcome))

    private val _saveMessage = MutableStateFlow<String?>(null)

    // techEffectsUpdated: StateFlow变化时自动触发UI重组，用于实时刷新科技效果显示
    private val techEffectsUpdated: StateFlow<Long> = _techEffectsUpdated
    
    /**
     * 处理科技研发进度
     */
    private suspend fun processTechResearch(gameState: GameState): GameState {
        var updatedState = gameState
        
        // An id with no tech data clears the slot and its progress.
        if (gameState.currentCraftTech.isNotBlank()) {
            val tech = Constants.getTechById(gameState.currentCraftTech)
            if (tech == null) {
                updatedState = updatedState.copy(currentCraftTech = "", craftProgress = 0)
            } else {
                // Progress counts this turn, so with researchTurns 3 the tech completes on the
                // third call.
                val newProgress = gameState.craftProgress + 1
                if (newProgress >= tech.researchTurns) {
                    updatedState = completeTech(updatedState, tech)
                    // Cleared after completeTech, which returns a state still naming this tech.
                    updatedState = updatedState.copy(currentCraftTech = "", craftProgress = 0)
                    _saveMessage.value = "技术研发完成：${tech.name}"
                } else {
                    updatedState = updatedState.copy(craftProgress = newProgress)
                }
            }
        }
        
        // Both slots run in one call and can both complete. Study's completeTech builds on craft's
        // result, and its message replaces craft's.
        if (gameState.currentStudyTech.isNotBlank()) {
            val tech = Constants.getTechById(gameState.currentStudyTech)
            if (tech == null) {
                updatedState = updatedState.copy(currentStudyTech = "", studyProgress = 0)
            } else {
                val newProgress = gameState.studyProgress + 1
                if (newProgress >= tech.researchTurns) {
                    updatedState = completeTech(updatedState, tech)
                    updatedState = updatedState.copy(currentStudyTech = "", studyProgress = 0)
                    _saveMessage.value = "技术研究完成：${tech.name}"
                } else {
                    updatedState = updatedState.copy(studyProgress = newProgress)
                }
            }
        }
        
        return updatedState
    }
    
    /**
     * 完成科技研究，应用效果
     */
    private fun completeTech(gameState: GameState, tech: TechData): GameState {
        var updatedState = gameState.addCompletedTechId(tech.id)
        
        // 更新效果缓存
        val currentEffects = updatedState.getTechEffectsCacheMap().toMutableMap()
        // Effects of the same type add up, e.g. a cached 0.1 plus 0.05 gives 0.15.
        tech.effects.forEach { effect ->
            currentEffects[effect.type] = (currentEffects[effect.type] ?: 0.0) + effect.value
        }
        updatedState = updatedState.updateTechEffectsCache(currentEffects)
        // The new state is passed in because _gameState does not hold it yet, and the default
        // argument would read the old one.
        updateTechEffects(updatedState)
        
        return updatedState
    }
    
    // ========== 科技效果缓存方法 - 供其他系统查询==========
    
    /**
     * 更新科技效果缓存
     */
    fun updateTechEffects(gameState: GameState? = _gameState.value) {
        // No loaded state means nothing to refresh.
        if (gameState == null) return
        viewModelScope.launch {
            updateTechEffectsSync(gameState, this@GameViewModel)
        }
    }
    
    /**
     * 获取科技效果变化通知（用于UI响应式刷新）
     */
    fun getTechEffectsUpdated(): StateFlow<Long> = techEffectsUpdated
    
    /**
     * 获取科技效果加成值
     */
    fun getTechEffectBonus(type: com.velvevo.game.utils.TechEffectType): Double {
        // 0.0 when no game state is loaded.
        return _gameState.value?.getTechEffectValue(type) ?: 0.0
    }

    /**
     * 获取科技效果应用映射（提供给UI组件使用）
     */
    fun getTechEffectsMap(): Map<String, Float> {
        val state = _gameState.value ?: return emptyMap()
        // Keyed by enum name and narrowed to Float for UI use.
        return state.getTechEffectsCacheMap().mapKeys { (type, _) -> type.name }
            .mapValues { (_, value) -> value.toFloat() }
    }

    // ==================== 配偶互动事件系统 ====================
    
    /**
     * 触发配偶互动事件（每回合检查）
     * 使用保底机制，确保配偶互动能规律触发
     */
    private fun triggerSpouseInteractionEvents(currentTurn: Int) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                val repository = getRepository()
                val spouses = repository.getSpousesByLordId(lord.id)
                
                if (spouses.isEmpty()) return@launch
                
                for (spouse in spouses) {
                    // 增加未生子回合数
                    val updatedSpouse = spouse.copy(turnsWithoutChildbirth = spouse.turnsWithoutChildbirth + 1)
                    // Saved before the cooldown check, so the counter grows on cooldown turns too.
                    repository.updateSpouse(updatedSpouse)
                    
                    // 检查互动冷却
                    if (FamilySystem.isSpouseInteractionOnCooldown(spouse.id, currentTurn)) {
                        GameLogger.debug("Family", "配偶${spouse.name}互动冷却中，跳过")
                        continue
                    }
                    
                    // 保底机制：随着未触发回合数增加，触发概率增加
                    val totalProbability = calculateSpouseInteractionProbability(updatedSpouse.turnsWithoutChildbirth)
                    
                    val random = Math.random()
                    if (random < totalProbability) {
                        // 互动事件类型选择（保底机制影响）
                        // 如果长时间未生子，提高生子事件概率
                        val isPityTriggered = updatedSpouse.turnsWithoutChildbirth >= 10
                        // From 10 turns without a child, childbirth's share rises from 0.35 to
                        // 0.8.
                        val childbirthProbability = if (isPityTriggered) 0.8 else 0.35
                        
                        val interactionEvent = generateSpouseInteractionEventWithPity(
                            spouse.id, spouse.name, currentTurn, childbirthProbability, updatedSpouse.turnsWithoutChildbirth
                        )
                        
                        if (interactionEvent != null) {
                            // 记录互动
                            FamilySystem.recordSpouseInteraction(spouse.id, currentTurn)
                            
                            // 如果是生子事件，重置保底计数器
                            if (interactionEvent.name.contains("喜得")) {
                                val resetSpouse = updatedSpouse.copy(turnsWithoutChildbirth = 0)
                                // This second write replaces the incremented copy saved above.
                                repository.updateSpouse(resetSpouse)
                                GameLogger.info("Family", "配偶${spouse.name}生子，保底计数器重置为0")
                            }
                            
                            // 将事件加入队列
                            val newState = _gameState.value?.addEventToQueue(interactionEvent.id) ?: return@launch
                            // Persisted first, then published, so observers never see a state that
                            // was not stored.
                            repository.updateGameState(newState)
                            _gameState.value = newState
                            
                            // The hint shows from a counter of 5, while the childbirth boost
                            // starts at 10.
                            val pityHint = if (updatedSpouse.turnsWithoutChildbirth >= 5) "【保底触发】" else ""
                            _message.value = "$pityHint 配偶互动：${spouse.name} - ${interactionEvent.name}"
                            GameLogger.info("Family", "配偶互动事件触发：[${spouse.name}] - ${interactionEvent.name} (保底计数: ${updatedSpouse.turnsWithoutChildbirth}, 触发概率: ${"%.1f".format(totalProbability * 100)}%)")
                        }
                    } else {
                        GameLogger.debug("Family", "配偶${spouse.name}互动未触发 (保底计数: ${updatedSpouse.turnsWithoutChildbirth}, 触发概率: ${"%.1f".format(totalProbability * 100)}%)")
                    }
                }
            } catch (e: Exception) {
                // A failure stops the loop. Spouse updates already written stay saved.
                GameLogger.error("Family", "触发配偶互动事件失败", e)
            }
        }
    }

    /**
     * 计算配偶互动触发概率
     * 基础30%，每过一个回合增加15%，满5回合直接90%，最高90%
     */
    private fun calculateSpouseInteractionProbability(turnsWithoutInteraction: Int): Double {
        var probability = 0.3
        val pityBonus = turnsWithoutInteraction * 0.15
        probability += pityBonus
        // Chance by counter: 0→0.3, 1→0.45, 2→0.6, 3→0.75, 4 and up→0.9. Math.random() below 0.9
        // means a trigger is never certain.
        if (turnsWithoutInteraction >= 5) {
            probability = 0.9
        }
        return probability.coerceIn(0.0, 0.9)
    }
    
    /**
     * 生成配偶互动事件（带保底机制支持）
     */
    private fun generateSpouseInteractionEventWithPity(
        spouseId: Long, 
        spouseName: String, 
        currentTurn: Int,
        childbirthProbability: Double,
        pityCount: Int
    ): RandomEvent? {
        // 检查互动冷却
        if (FamilySystem.isSpouseInteractionOnCooldown(spouseId, currentTurn)) {
            // Null means no event and no recorded interaction for this spouse.
            return null
        }
        
        // 根据概率决定事件类型
        val totalProbability = 100
        val childbirthThreshold = (childbirthProbability * totalProbability).toInt()
        val otherEventProb = ((1.0 - childbirthProbability) * totalProbability / 4).toInt()
        
        val totalWeight = childbirthThreshold + otherEventProb * 4
        // Weights are whole percentages, and the three truncations land in the last bucket. At
        // 0.35 childbirth gets 35 and each other event gets 16, so the total is 99. At 0.8
        // childbirth gets 80 and each other gets 4, because 1.0 - 0.8 is slightly under 0.2, so
        // the total is 96.
        val randomValue = (1..totalWeight).random()
        
        return when {
            randomValue <= childbirthThreshold -> createChildbirthEvent(spouseName)
            randomValue <= childbirthThreshold + otherEventProb -> createSpouseIllnessEvent(spouseName)
            randomValue <= childbirthThreshold + otherEventProb * 2 -> createFamilyPromotionRequestEvent(spouseName)
            randomValue <= childbirthThreshold + otherEventProb * 3 -> createSpouseGiftEvent(spouseName)
            else -> createFamilyConflictEvent(spouseName)
        }
    }
    
}
