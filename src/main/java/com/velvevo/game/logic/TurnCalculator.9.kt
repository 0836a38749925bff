package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TurnCalculator(private val repository: GameRepository, private val eventLogger: EventLogger? = null) {
    
    companion object {
        private const val TAG = "TurnCalculator"
    }
    
    /**
     * 升级事件数据类
     */
    data class LevelUpEvent(
        val characterType: CharacterType,
        val characterName: String,
        val oldLevel: Int,
        val newLevel: Int,
        val experienceGained: Int
    )
    
    /**
     * 回合处理结果
     */
    data class TurnProcessResult(
        val levelUpEvents: List<LevelUpEvent> = emptyList()
    )
    
    /**
     * 角色类型（用于升级事件）
     */
    enum class CharacterType {
        LORD,
        GENERAL
    }
    
    /**
     * 处理年龄/健康回合（异步）
     */
    suspend fun processHealthTurn(): HealthTurnResult = withContext(Dispatchers.Default) {
        val healthSystem = HealthSystem()
        val deadLords = mutableListOf<Lord>()
        val deadGenerals = mutableListOf<General>()
        val healthEvents = mutableListOf<HealthEvent>()
        
        try {
            // 获取游戏状态
            val gameState = repository.getGameState()
            val currentTurn = gameState?.turn ?: 1
            
            // 处理领主年龄增长和健康检查（每12回合增长一岁）
            val aiLords = repository.getAILords()
            aiLords.forEach { lord ->
                if (!lord.isDead) {
                    // Age rises by one only on turns divisible by 12, e.g. turn 24 adds a year and
                    // turn 25 adds none. With no game state the turn counts as 1, so nobody ages.
                    val newAge = lord.age + (if (currentTurn % 12 == 0) 1 else 0)
                    // Health is computed from the age before this turn's increment, not from
                    // newAge.
                    val newHealth = healthSystem.calculateTurnHealthChange(
                        lord.age,
                        lord.maxAge,
                        lord.health
                    )
                    
                    val updatedLord = lord.copy(
                        age = newAge,
                        health = newHealth
                    )
                    repository.updateLord(updatedLord)
                    
                    // 检查是否死亡
                    if (updatedLord.isDead) {
                        deadLords.add(updatedLord)
                    }
                }
            }
            
            // 处理将领年龄增长和健康检查
            val allGenerals = repository.getAllGenerals()
            allGenerals.forEach { general ->
                if (!general.isDead) {
                    val newAge = general.age + (if (currentTurn % 12 == 0) 1 else 0)
                    val newHealth = healthSystem.calculateTurnHealthChange(
                        general.age,
                        general.maxAge,
                        general.health
                    )
                    
                    val updatedGeneral = general.copy(
                        age = newAge,
                        health = newHealth
                    )
                    repository.updateGeneral(updatedGeneral)
                    
                    // 检查是否死亡
                    if (updatedGeneral.isDead) {
                        deadGenerals.add(updatedGeneral)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        HealthTurnResult(deadLords, deadGenerals, healthEvents)
    }
    
    /**
     * 处理军队疲劳度恢复（回合末）
     * @return 恢复了疲劳度的军队列表
     */
    suspend fun processArmyFatigueRecovery(): List<Army> = withContext(Dispatchers.Default) {
        val recoveredArmies = mutableListOf<Army>()
        try {
            val allArmies = repository.getAllArmies()
            
            allArmies.forEach { army ->
                // 只处理不在移动中的军队
                if (!army.isMoving) {
                    val updatedArmy = army.copyAfterTurnRest()
                    
                    // 如果疲劳度有变化，更新军队
                    if (updatedArmy.fatigue != army.fatigue) {
                        repository.updateArmy(updatedArmy)
                        recoveredArmies.add(updatedArmy)
                        GameLogger.debug(TAG, "军队 ${army.name} 疲劳度恢复: ${army.fatigue} -> ${updatedArmy.fatigue}")
                    }
                }
            }
        } catch (e: Exception) {
            GameLogger.logExceptionCaught(TAG, "处理军队疲劳度恢复", e)
        }
        recoveredArmies
    }
    
    /**
     * 战斗后增加军队疲劳度
     * @param armyId 军队ID
     * @return 更新后的军队，如果军队不存在则返回null
     */
    suspend fun increaseArmyFatigueAfterBattle(armyId: Long): Army? = withContext(Dispatchers.Default) {
        try {
            // A missing army yields null without touching the repository.
            val army = repository.getArmyById(armyId) ?: return@withContext null
            
            val updatedArmy = army.copyAfterBattle()
            repository.updateArmy(updatedArmy)
            GameLogger.info(TAG, "军队 ${army.name} 战斗后疲劳度增加: ${army.fatigue} -> ${updatedArmy.fatigue}")
            updatedArmy
        } catch (e: Exception) {
            GameLogger.logExceptionCaught(TAG, "增加军队疲劳度", e)
            null
        }
    }
    
    /**
     * 批量战斗后增加所有参战军队的疲劳度
     * @param armyIds 参战军队ID列表
     * @return 更新后的军队列表
     */
    suspend fun increaseArmiesFatigueAfterBattle(armyIds: List<Long>): List<Army> = withContext(Dispatchers.Default) {
        val updatedArmies = mutableListOf<Army>()
        // Ids are handled one after another. Missing or failing ids are dropped, so the list can
        // be shorter than armyIds. A repeated id gets the battle fatigue applied once for each
        // occurrence.
        armyIds.forEach { armyId ->
            increaseArmyFatigueAfterBattle(armyId)?.let { updatedArmies.add(it) }
        }
        updatedArmies
    }
    
}
