package com.velvevo.game.logic

/**
 * 预警数据类
 */
data class Warning(
    val id: String,
    val title: String,
    val message: String,
    val type: WarningType = WarningType.DANGER,
    val actionLabel: String? = "查看详情",
    val action: (() -> Unit)? = null,
    val helpTopic: String = ""
)
