package com.velvevo.game.logic

/**
 * 特质选择验证结果
 */
data class TraitSelectionValidation(
    val isValid: Boolean,
    val errorMessage: String? = null
)
