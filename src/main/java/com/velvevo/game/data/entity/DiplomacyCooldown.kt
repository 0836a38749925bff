package com.velvevo.game.data.entity

/**
 * 外交动作冷却数据类
 * 
 * 记录某势力的外交动作冷却状态
 */
data class DiplomacyCooldown(
    val actionType: String,          // 动作类型
    val factionId: Long,             // 势力ID
    val availableAtTurn: Int,        // 冷却结束的回合
    val cooldownDuration: Int        // 冷却持续回合数
)
