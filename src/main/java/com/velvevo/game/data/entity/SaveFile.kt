package com.velvevo.game.data.entity

/**
 * 游戏存档元数据
 */
data class SaveFile(
    val id: Long = 0,
    val name: String,              // 存档名称
    val gameStateId: Long,         // 关联的游戏状态ID
    val turn: Int,                 // 游戏回合数
    val year: Int,                 // 游戏年份
    val month: Int,                // 游戏月份
    val playerName: String,        // 玩家名称
    val createdAt: Long = System.currentTimeMillis(),
    val version: Int = 2
)
