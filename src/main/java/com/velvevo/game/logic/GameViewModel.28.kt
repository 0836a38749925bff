package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    private val repository = GameRepository(application)
    
    // 游戏状态
    private val _playerLord = MutableStateFlow<Lord?>(null)
    
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState
    
    /**
     * 生成新的可招募武将
     */
    private suspend fun generateNewRecruits() {
        // Without a loaded game state or lord, nothing is generated or cleared.
        val currentGameState = _gameState.value ?: return
        val playerLord = _playerLord.value ?: return
        
        // 获取应该清理的旧武将ID（在更新GameState之前）
        val oldRecruitIds = currentGameState.availableRecruitIdList
        
        // 据点目前不提供招募所加成，始终为false
        val hasRecruitmentOffice = _playerCities.value.any { false }
        
        // 生成新的待招募武将
        val newRecruits = com.velvevo.game.logic.RecruitManager.generateRecruits(
            playerLord.charm,
            hasRecruitmentOffice,
            currentGameState.turn
        )
        
        // 验证并修正武将属性（确保至少有一个属性不为0）
        val validatedRecruits = newRecruits.map { recruit ->
            if (recruit.force == 0 && recruit.command == 0 && recruit.strategy == 0 && recruit.govern == 0) {
                // 所有属性都为0，给默认值
                GameLogger.error("Recruit", "生成的武将属性异常(全为0): ${recruit.name}，尝试修正为默认值")
                // Only the zero fields become 50, charm included; e.g. force, command, strategy
                // and govern all 0 with charm 30 gives 50/50/50/50/30.
                recruit.copy(
                    force = if (recruit.force == 0) 50 else recruit.force,
                    command = if (recruit.command == 0) 50 else recruit.command,
                    strategy = if (recruit.strategy == 0) 50 else recruit.strategy,
                    govern = if (recruit.govern == 0) 50 else recruit.govern,
                    charm = if (recruit.charm == 0) 50 else recruit.charm
                )
            } else {
                recruit
            }
        }
        
        // 记录所有生成的武将属性用于调试
        validatedRecruits.forEach { general ->
            GameLogger.info("Recruit", "生成武将待插入: ${general.name}, 武力=${general.force}, 统率=${general.command}, 智谋=${general.strategy}, 内政=${general.govern}, 魅力=${general.charm}")
        }
        
        // 收集招募成功的武将ID
        var tempGameState = currentGameState.clearAvailableRecruits()
        // Mirrors the IDs added to tempGameState and is used only for the success count in the
        // log.
        val finalRecruitIds = mutableListOf<Long>()
        val failedRecruits = mutableListOf<com.velvevo.game.data.entity.General>() // 记录失败的武将
        
        // 保存新生成的待招募武将到数据库
        validatedRecruits.forEach { recruit ->
            // 再次验证属性
            if (recruit.force == 0 && recruit.command == 0 && recruit.strategy == 0 && recruit.govern == 0) {
                GameLogger.error("Recruit", "拒绝插入属性全为0的武将: ${recruit.name}")
                failedRecruits.add(recruit)
                return@forEach
            }
            
            try {
                val newId = repository.insertGeneral(recruit)
                // An ID of zero or below counts as a failed insert, and the general goes to the
                // retry list.
                if (newId <= 0) {
                    failedRecruits.add(recruit)
                    GameLogger.error("Recruit", "插入武将失败，返回无效ID: ${recruit.name}")
                } else {
                    // tempGameState starts from a cleared recruit list, so it holds only the IDs
                    // inserted this turn.
                    tempGameState = tempGameState.addAvailableRecruit(newId)
                    finalRecruitIds.add(newId)
                    GameLogger.info("Recruit", "成功生成待招募武将: ${recruit.name}, ID: $newId")
                }
            } catch (e: Exception) {
                failedRecruits.add(recruit)
                GameLogger.error("Recruit", "插入武将时发生异常: ${recruit.name}, 错误: ${e.message}")
            }
        }
        
        // 如果有失败的武将，尝试重新生成
        if (failedRecruits.isNotEmpty()) {
            GameLogger.info("Recruit", "尝试重新生成 ${failedRecruits.size} 个失败的武将")
            // Each failed general gets one retry, using the first general of a fresh batch; a
            // retry that fails again is only logged, so the final list can be shorter than the
            // batch.
            failedRecruits.forEach { 
              failedRecruit ->
                try {
                    // 重新生成一个武将
                    val newRecruit = com.velvevo.game.logic.RecruitManager.generateRecruits(
                        playerLord.charm,
                        hasRecruitmentOffice,
                        currentGameState.turn
                    ).firstOrNull() ?: return@forEach
                    
                    val newId = repository.insertGeneral(newRecruit)
                    if (newId > 0) {
                        tempGameState = tempGameState.addAvailableRecruit(newId)
                        finalRecruitIds.add(newId)
                        GameLogger.info("Recruit", "重新生成武将成功: ${newRecruit.name}, ID: $newId")
                    }
                } catch (e: Exception) {
                    GameLogger.error("Recruit", "重新生成武将失败: ${e.message}")
                }
            }
        }
        
        // 一次性更新GameState
        try {
            // The state is saved first and published second; if saving throws, the flow keeps the
            // previous state.
            repository.updateGameState(tempGameState)
            _gameState.value = tempGameState
            GameLogger.info("Recruit", "GameState已更新，成功招募武将数量: ${finalRecruitIds.size}")
        } catch (e: Exception) {
            GameLogger.error("Recruit", "保存GameState失败: ${e.message}")
        }
        
        // 清理上回合未被招募的武将（在更新GameState之后）
        oldRecruitIds.forEach { oldId ->
            try {
                val oldGeneral = repository.getGeneralById(oldId)
                // Only generals still unowned (ownerId 0) are deleted, so one recruited since the
                // old IDs were read keeps its record.
                if (oldGeneral != null && oldGeneral.ownerId == 0L) {
                    repository.deleteGeneral(oldGeneral)
                    GameLogger.info("Recruit", "清理旧待招募武将: ${oldGeneral.name}, ID: $oldId")
                }
            } catch (e: Exception) {
                GameLogger.error("Recruit", "清理旧武将失败 ID=$oldId: ${e.message}")
            }
        }
        
        // 重新加载可招募武将
        loadAvailableRecruits(tempGameState, playerLord)
    }
}
