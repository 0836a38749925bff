/*
 * Plain immutable record pairing one faction's behavior entry with its result text.
 */
package com.velvevo.game.logic

data class AIBehaviorLog(
    val timestamp: String,
    val factionId: Long,
    val factionName: String,
    val behaviorType: String,
    val description: String,
    val result: String
)
