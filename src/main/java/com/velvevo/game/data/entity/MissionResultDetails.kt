package com.velvevo.game.data.entity

/**
 * 任务结果详情数据类
 */
data class MissionResultDetails(
    val success: Boolean,           // 是否成功
    val message: String,            // 结果消息
    val effects: List<MissionEffect>, // 任务效果列表
    val intelData: IntelData? = null     // 情报数据
)
