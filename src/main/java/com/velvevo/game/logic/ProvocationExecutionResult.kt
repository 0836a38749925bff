package com.velvevo.game.logic

/**
 * Результат выполнения провокации.
 */
data class ProvocationExecutionResult(
    val success: Boolean,
    val message: String,
    val moneyCost: Int,
    val prestigeCost: Int,
    val targetRelationChange: Int, // Изменение отношения цели
    val playerRelationChange: Int, // Изменение отношения игрока
    val warTriggered: Boolean, // Вызвана ли война
    val exposed: Boolean, // Был ли игрок разоблачён
    val newRelationBetweenTargets: Int? = null, // Новые отношения между целевыми
    val cooldownEndTurn: Int? = null
)
