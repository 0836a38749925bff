/*
 * Keeps a text input's raw value, validity and error in Compose state, remembering the corrected
 * value of each passing update so revertToLastValid can restore it.
 */
package com.velvevo.game.utils

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 验证后的输入状态包装器
 */
@Stable
class ValidatedInputState(
    initialValue: String = "",
    private val validator: (String) -> InputValidator.ValidationResult,
    private val onValueChange: (String) -> Unit = {}
) {
    var value by mutableStateOf(initialValue)
        private set

    var errorMessage by mutableStateOf("")
        private set

    var isValid by mutableStateOf(true)
        private set

    // Holds the validator's corrected value, not the raw text, so it may differ from value.
    var lastValidValue by mutableStateOf(initialValue)
        private set

    fun update(newValue: String) {
        value = newValue
        val result = validator(newValue)
        isValid = result.isValid
        if (result.isValid) {
            errorMessage = ""
            lastValidValue = result.correctedValue
            // The callback fires only on valid input, with the corrected text; invalid edits leave
            // lastValidValue unchanged.
            onValueChange(result.correctedValue)
        } else {
            errorMessage = result.errorMessage
        }
    }

    // Skips both the validator and the onValueChange callback.
    fun forceValidValue(validValue: String) {
        value = validValue
        lastValidValue = validValue
        errorMessage = ""
        isValid = true
    }

    fun revertToLastValid() {
        value = lastValidValue
        errorMessage = ""
        isValid = true
    }

    fun clearError() {
        errorMessage = ""
    }
}
