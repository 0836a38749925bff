package com.velvevo.game.logic

/**
 * 本轮达成
 */
data class RunAchievements(
    val turns: Int = 0,
    val cities: Int = 0,
    val armies: Int = 0,
    val prestige: Int = 0
)
