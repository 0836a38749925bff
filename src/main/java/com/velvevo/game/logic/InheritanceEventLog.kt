package com.velvevo.game.logic

/**
 * 继承事件日志
 */
data class InheritanceEventLog(
    val previousLordName: String,
    val newLordName: String,
    val heirName: String,
    val timestamp: Long,
    val inheritedAttributes: Map<String, Int>,
    val prestigeInherited: Int,
    val educationLevel: String
)
