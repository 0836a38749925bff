package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState

/**
 * 行为驱动事件触发器接口
 * 根据玩家行为生成和触发随机事件
 *
 * 核心能力：
 * 1. 行为权重计算 - 根据玩家历史行为分配事件类型权重
 * 2. 概率调整 - 动态调整事件触发概率
 * 3. 事件链系统 - 管理多步骤事件连锁
 * 4. 事件推荐 - 预测可能触发的事件
 */
interface BehaviorDrivenEventTrigger {
    
    /**
     * 计算事件类型权重
     * 根据玩家的行为计算事件类型的触发权重
     * @param behavior 玩家行为类型
     * @return 事件类型权重值
     */
    fun getBehaviorWeight(behavior: PlayerBehavior): Int
    
    /**
     * 计算事件触发概率
     * 根据基础概率和事件类别计算最终触发概率
     * @param baseProbability 基础概率 (0.0-1.0)
     * @param eventCategory 事件类别
     * @return 调整后的触发概率
     */
    fun calculateTriggerProbability(baseProbability: Double, eventCategory: EventCategory): Double
    
    /**
     * 注册玩家行为
     * 记录玩家行为及其影响强度，用于后续权重和概率计算
     * @param behavior 玩家行为类型
     * @param intensity 行为强度
     * @param turn 发生回合
     */
    fun registerPlayerBehavior(behavior: PlayerBehavior, intensity: Int, turn: Int)
    
    /**
     * 获取推荐事件列表
     * 根据玩家当前状态生成推荐的事件列表
     * @param gameState 当前游戏状态
     * @param currentTurn 当前回合
     * @return 推荐的事件列表及权重
     */
    fun getRecommendedEvents(gameState: GameState, currentTurn: Int): List<WeightedEvent>
    
    /**
     * 推进事件链
     * 根据玩家选择推进事件链进度
     * @param chainId 事件链ID
     * @param selectedOption 玩家选择的选项索引
     * @return 事件链推进结果
     */
    fun advanceEventChain(chainId: String, selectedOption: Int): EventChainAdvanceResult
    
    /**
     * 获取活跃事件链
     * 获取当前所有活跃的事件链及其状态
     * @return 活跃事件链列表
     */
    fun getActiveEventChains(): List<ActiveEventChainInfo>
    
    /**
     * 检查事件链触发条件
     * 验证指定事件链的触发条件是否满足
     * @param chainId 事件链ID
     * @param gameState 当前游戏状态
     * @return 触发条件是否满足
     */
    fun checkEventChainTrigger(chainId: String, gameState: GameState): Boolean
    
    /**
     * 清理过期行为数据
     * 移除指定回合之前的行为记录
     * @param beforeTurn 指定回合之前的行为将被清理
     */
    fun cleanupBehaviorHistory(beforeTurn: Int)
}
