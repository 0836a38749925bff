/*
 * Records one diplomatic action between two factions: turn and date, resource costs, result and
 * relation change. The timestamp defaults to the creation time in milliseconds.
 */
package com.velvevo.game.data.entity

data class DiplomacyLogEntry(
    val id: Long = 0,
    val turn: Int,
    val year: Int,
    val month: Int,
    val actionType: String,
    val fromFactionId: Long,
    val toFactionId: Long,
    val description: String,
    val costFood: Int = 0,
    val costMoney: Int = 0,
    val costIron: Int = 0,
    val costWood: Int = 0,
    val result: String,
    val relationChange: Int = 0, // 关系变化幅度
    val timestamp: Long = System.currentTimeMillis()
)
