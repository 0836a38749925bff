package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {
    // ========== 实体状态 ==========
    
    // 当前玩家君主
    private val _playerLord = MutableStateFlow<Lord?>(null)
    
    // 游戏状态
    private val _gameState = MutableStateFlow<GameState?>(null)
    
    // 待确认的怀孕信息缓存（spouseId -> PregnancyInfo）
    private val _pendingPregnancyConfirmations = ConcurrentHashMap<Long, PregnancyInfo>()
    
    // ========== 核心系统实例 ==========
    
    // 数据仓库
    private val repository = GameRepository.getInstance(application)
    
    // 辅助生子系统
    private val childbirthSystem = ChildbirthSystem()
    
    // ========== 回合处理子系统 ==========
    
    /**
     * 处理辅助生子：检查玩家君主的配偶是否怀孕，并将怀孕确认事件加入队列
     * 
     * @param currentTurn 当前回合
     * @param currentYear 当前游戏年份
     */
    private suspend fun processChildbirth(currentTurn: Int, currentYear: Int) {
        // Any exception aborts the remaining spouses for this turn; it is only logged, so turn
        // processing continues with whatever was already queued.
        try {
            val lord = _playerLord.value ?: return
            
            // 获取配偶列表
            val spouses = repository.getSpousesByLordId(lord.id)
            
            // 检查是否有配偶
            if (spouses.isEmpty()) return
            
            // 检查每个配偶是否怀孕
            for (spouse in spouses) {
                // 跳过已经怀孕的配偶（避免重复检查）
                if (spouse.isPregnant) continue
                
                // 检查怀孕
                val pregnancyResult = childbirthSystem.checkPregnancy(
                    lord = lord,
                    spouse = spouse,
                    turn = currentTurn,
                    currentYear = currentYear
                )
                
                if (pregnancyResult.isPregnant) {
                    // The probability is a fraction, so 0.125 is logged as "12.5%".
                    GameLogger.info("Childbirth", "辅助生子系统: ${pregnancyResult.spouseName}怀孕 (概率: ${"%.1f".format(pregnancyResult.probability * 100)}%)")
                    
                    // 记录待确认的怀孕信息
                    val existingPregnancy = _pendingPregnancyConfirmations.put(spouse.id, PregnancyInfo(
                        spouseId = spouse.id,
                        spouseName = spouse.name,
                        isGuaranteed = pregnancyResult.isGuaranteed,
                        pregnancyStartTurn = currentTurn
                    ))
                    // put returns the previous entry for the same spouseId, so a newer pregnancy
                    // replaces an unconfirmed one and only a warning is logged.
                    if (existingPregnancy != null) {
                        GameLogger.warn("Childbirth", "怀孕信息被覆盖: spouseId=${spouse.id}, 旧值=${existingPregnancy.spouseName}, 新值=${spouse.name}, 线程=${Thread.currentThread().name}")
                    } else {
                        GameLogger.debug("Childbirth", "添加怀孕信息: spouseId=${spouse.id}, name=${spouse.name}, 集合大小=${_pendingPregnancyConfirmations.size}, 线程=${Thread.currentThread().name}")
                    }
                    
                    // 创建待确认事件并加入队列
                    val confirmEvent = childbirthSystem.createPregnancyConfirmationEvent(
                        spouse = spouse,
                        lord = lord,
                        isGuaranteed = pregnancyResult.isGuaranteed
                    )
                    
                    // 加入事件队列
                    _gameState.value?.let { state ->
                        val updatedGameState = state.addEventToQueue(confirmEvent.id)
                        // The state is persisted before the flow is updated, so if the write
                        // throws, the UI keeps the old state.
                        repository.updateGameState(updatedGameState)  // 持久化
                        _gameState.value = updatedGameState  // 更新UI状态
                        GameLogger.info("Childbirth", "怀孕确认事件已加入队列: ${spouse.name}")
                    }
                }
            }
            
        } catch (e: Exception) {
            GameLogger.error("Childbirth", "辅助生子系统处理失败", e)
        }
    }
}
