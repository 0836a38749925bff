package com.velvevo.game.logic

/**
 * 条件验证结果
 */
data class ConditionValidationResult(
    val isValid: Boolean,
    val errorMessage: String? = null
)
