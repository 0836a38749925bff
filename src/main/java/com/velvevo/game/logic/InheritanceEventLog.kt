package com.velvevo.game.logic

/**
 * 继承事件日志
 */
data class InheritanceEventLog(
    val oldLordName: String,
    val newLordName: String,
    val heirName: String,
    val inheritanceTime: Long,
    val inheritedAttributes: Map<String, Int>,
    val inheritedPrestige: Int,
    val educationQuality: String
)
