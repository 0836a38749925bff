package com.velvevo.game.data.entity

/**
 * 任务效果数据类
 */
data class MissionEffect(
    val type: EffectType,           // 效果类型
    val targetId: Long,             // 目标 ID
    val value: Int,                 // 效果值
    val description: String         // 效果描述
)
