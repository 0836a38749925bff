package com.velvevo.game.logic

/**
 * 外交日志
 */
data class DiplomacyLog(
    val turn: Int,
    val year: Int,
    val month: Int,
    val fromFaction: String,
    val toFaction: String,
    val action: DiplomacyAction,
    val result: String,
    val relationChange: Int
)
