package com.velvevo.game.logic

// Результат проверки найма
data class RecruitCheckResult(
    val canRecruit: Boolean,
    val message: String,
    val moneyCost: Int,
    val prestigeCost: Int
)
