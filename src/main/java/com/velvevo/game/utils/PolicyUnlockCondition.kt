package com.velvevo.game.utils

/**
 * 政策解锁条件数据类
 */
data class PolicyUnlockCondition(
    val minPopular: Int = 0,        // 最低民望要求
    val minNobleSupport: Int = 0,   // 最低贵族支持度要求
    val minPrestige: Int = 0,       // 最低威望要求
    val requiredTechId: String? = null,  // 需要前置科技
    val minTurn: Int = 1,           // 最早解锁回合
    val description: String = ""    // 解锁条件描述
)
