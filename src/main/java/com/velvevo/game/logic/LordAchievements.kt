package com.velvevo.game.logic

// ==================== 统治阶段系统 ====================

/** 领主统治成就数据 */
data class LordAchievements(
    val lordName: String,
    val reignTurns: Int,
    val battlesWon: Int,
    val battlesLost: Int,
    val citiesConquered: Int,
    val citiesLost: Int,
    val alliancesFormed: Int,
    val technologiesResearched: Int,
    val policiesEnacted: Int,
    val avgPopularity: Int,
    val avgNobleSupport: Int,
    val notableEvents: List<String>
)
