package com.velvevo.game.logic

/**
 * 王朝统计数据
 */
data class DynastyStatistics(
    val totalTurns: Int,
    val totalLords: Int,
    val totalBattles: Int,
    val battlesWon: Int,
    val battlesLost: Int,
    val maxCitiesHeld: Int,
    val totalTechnologies: Int,
    val avgPopularity: Int,
    val avgNobleSupport: Int,
    val peakPrestige: Int,
    val dynastyDuration: String
)
