package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    private val repository: GameRepository
    private val childbirthSystem: ChildbirthSystem
    
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _message = MutableStateFlow<String?>(null)
    
    private val _pendingChildbirthEvent = MutableStateFlow<ChildbirthCheckResult?>(null)
    
    private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())
    
    // 教育完成事件状态流
    private val _educationCompleteEvents = MutableStateFlow<List<EducationCompleteEvent>>(emptyList())
    
    /**
     * 处理子嗣年龄增长和教育
     */
    private suspend fun processChildrenGrowthAndEducation(currentTurn: Int) {
        try {
            // Without a player lord the whole turn step is skipped, including the children
            // refresh.
            val lord = _playerLord.value ?: return
            
            // 处理年龄增长
            childbirthSystem.processChildrenGrowth(lord.id, currentTurn)
            
            // 处理教育
            val educationResult = childbirthSystem.processChildrenEducation(lord.id, currentTurn)
            
            // 显示教育进展消息
            educationResult.logs.forEach { log ->
                val hasGain = log.forceGain >= 2 || log.strategyGain >= 2 || 
                              log.governGain >= 2 || log.charmGain >= 2 ||
                              log.eventDescription != null
                              
                if (hasGain) {
                    // _message holds one value, so each qualifying log overwrites the last and
                    // only the final one remains visible.
                    _message.value = log.fullDescription
                    GameLogger.info("Education", "教育进展: ${log.fullDescription}")
                }
            }
            
            // 显示教育完成消息
            if (educationResult.completedEvents.isNotEmpty()) {
                // Completion events are appended, not replaced, so earlier ones stay in the list
                // until something else resets it.
                _educationCompleteEvents.value = _educationCompleteEvents.value + educationResult.completedEvents
                educationResult.completedEvents.forEach { event ->
                    val message = "${event.childName} 教育完成！${event.attributeGainDescription}"
                    // Completion messages are set after the progress logs, so the last completed
                    // child's message wins over them.
                    _message.value = message
                    GameLogger.info("Education", "教育完成: $message")
                }
            }
            
            // 刷新子嗣列表
            _playerChildren.value = repository.getChildrenByFather(lord.id)
                
        } catch (e: Exception) {
            // Errors are only logged; a failure after growth ran leaves that growth applied and
            // the children list unrefreshed.
            GameLogger.error("Childbirth", "处理子嗣成长和教育失败", e)
        }
    }
    
    /**
     * 处理配偶年龄增长（每月0.08333岁）
     */
    private suspend fun processSpousesAgeIncrement() {
        try {
            val lord = _playerLord.value ?: return
            val spouses = repository.getSpousesByLordId(lord.id)
            
            // With no spouses there is nothing to update, so the spouse list is not refreshed
            // either.
            if (spouses.isEmpty()) return
            
            // 计算年龄增加量（每月0.08333岁）
            val ageIncrement = 1.0 / 12.0
            
            // 更新每个配偶的年龄
            spouses.forEach { spouse ->
                val newAge = (spouse.age + ageIncrement).toInt()
                val updatedSpouse = spouse.copy(age = newAge)
                repository.updateSpouse(updatedSpouse)
                GameLogger.debug("Family", "配偶 ${spouse.name} 年龄增长: ${spouse.age} -> $newAge")
            }
            
            // 刷新配偶列表
            refreshSpouses()
            
        } catch (e: Exception) {
            GameLogger.error("Family", "处理配偶年龄增长失败", e)
        }
    }
    
    /**
     * 清除待处理的生子事件
     */
    fun clearPendingChildbirthEvent() {
        // Null means no childbirth event is waiting to be shown.
        _pendingChildbirthEvent.value = null
    }
    
    /**
     * 获取配偶的保底计数
     */
    fun getSpousePityCount(spouseId: Long) {
        // The count is only logged; callers get no value back.
        viewModelScope.launch {
            val pityCount = childbirthSystem.getSpousePityCount(spouseId)
            GameLogger.info("Childbirth", "配偶$spouseId 保底计数: $pityCount")
        }
    }
}
