package com.velvevo.game.logic

import com.velvevo.game.data.entity.Faction
import java.util.UUID

// ==================== 派系消息系统 ====================

data class FactionMessage(
    val id: String = UUID.randomUUID().toString(),
    val fromFaction: Faction,
    val toFactionId: Int, // 消息接收方势力 ID
    val messageType: FactionMessageType,
    val title: String,
    val content: String,
    val options: List<FactionMessageOption>,
    val timestamp: Long = System.currentTimeMillis(),
    val expiryTurn: Int = -1 // 过期回合，默认 -1
)
