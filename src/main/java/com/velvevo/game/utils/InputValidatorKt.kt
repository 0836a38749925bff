/*
 * Composable factory that builds a ValidatedInputState from the initial text, validator and change
 * callback. Because remember has no keys, the first instance is kept and later arguments are not
 * applied on recomposition.
 */
@file:JvmName("InputValidatorKt")

package com.velvevo.game.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 创建验证输入状态
 */
@Composable
fun rememberValidatedInputState(
    initialValue: String = "",
    validator: (String) -> InputValidator.ValidationResult,
    onValueChange: (String) -> Unit = {}
): ValidatedInputState {
    return remember {
        ValidatedInputState(
            initialValue = initialValue,
            validator = validator,
            onValueChange = onValueChange
        )
    }
}
