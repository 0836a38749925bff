package com.velvevo.game.logic

/**
 * Результат проверки возможности организовать провокацию.
 */
data class ProvocationCheckResult(
    val canExecute: Boolean,
    val message: String,
    val requiredMoney: Int,
    val requiredPrestige: Int
)
