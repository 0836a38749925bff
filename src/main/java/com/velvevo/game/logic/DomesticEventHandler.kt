package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState

/**
 * 内政事件处理器接口
 * 负责触发和处理内政事件
 */
interface DomesticEventHandler {
    /**
     * 检查并触发城市相关事件
     * @param cityId 城市ID
     * @param gameState 当前游戏状态
     * @return 触发的事件，如果没有则返回null
     */
    fun shouldTriggerEvent(cityId: Long, gameState: GameState): DomesticEvent?
    
    /**
     * 处理事件选项
     * @param event 事件
     * @param optionIndex 选择的选项索引
     * @param cityId 城市ID
     */
    fun handleEventOption(event: DomesticEvent, optionIndex: Int, cityId: Long)
    
    /**
     * 获取待处理的事件列表
     */
    fun getPendingEvents(): List<DomesticEvent>
}
