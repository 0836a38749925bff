package com.velvevo.game.logic

/**
 * Результат проверки возможности организовать провокацию.
 */
data class ProvocationCheckResult(
    val canExecute: Boolean,
    val reason: String,
    val moneyCost: Int,
    val prestigeCost: Int
)
