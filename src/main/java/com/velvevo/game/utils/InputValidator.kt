/*
 * Checks raw user input strings and slider values against numeric ranges, length limits and a set
 * of forbidden characters. Each check returns a ValidationResult that pairs a validity flag and
 * message with a suggested corrected value. The tax rate, resource and army helpers all delegate
 * to validateInteger, and validateName builds on validateText. Most rejected inputs are reported
 * through GameLogger.logInvalidInput before returning. validateAll and getFirstError combine
 * results that were computed beforehand.
 */
package com.velvevo.game.utils

object InputValidator {
    
    /**
     * 验证整数输入
     */
    fun validateInteger(
        input: String,
        minValue: Int = Int.MIN_VALUE,
        maxValue: Int = Int.MAX_VALUE,
        fieldName: String = "数值"
    ): ValidationResult {
        if (input.isBlank()) {
            // Blank input is rejected without logging. The suggestion is minValue raised to at
            // least 0, so the default range suggests "0" and minValue 10 suggests "10".
            return ValidationResult(false, "$fieldName 不能为空", minValue.coerceAtLeast(0).toString())
        }
        
        // toIntOrNull does not trim, so " 5" is rejected. "3.0" and values beyond the Int range
        // are also rejected, and all of these fall into the parse-failure branch.
        val value = input.toIntOrNull()
        if (value == null) {
            GameLogger.logInvalidInput("UserInput", input, minValue.toString(), "无法解析为整数")
            return ValidationResult(false, "$fieldName 必须是有效的整数", minValue.coerceAtLeast(0).toString())
        }
        
        // Out-of-range values suggest the bound they crossed: for 0..100, "150" suggests "100" and
        // "-3" suggests "0".
        if (value < minValue) {
            GameLogger.logInvalidInput("UserInput", input, minValue.toString(), "小于最小值 $minValue")
            return ValidationResult(false, "$fieldName 不能小于 $minValue", minValue.toString())
        }
        
        if (value > maxValue) {
            GameLogger.logInvalidInput("UserInput", input, maxValue.toString(), "大于最大值 $maxValue")
            return ValidationResult(false, "$fieldName 不能大于 $maxValue", maxValue.toString())
        }
        
        // Success returns the parsed value as text, so "007" comes back as "7".
        return ValidationResult(true, correctedValue = value.toString())
    }
    
    /**
     * 验证浮点数输入
     */
    fun validateDouble(
        input: String,
        minValue: Double = -Double.MAX_VALUE,
        maxValue: Double = Double.MAX_VALUE,
        decimalPlaces: Int = 2,
        fieldName: String = "数值"
    ): ValidationResult {
        if (input.isBlank()) {
            // Suggestions use String.format with decimalPlaces digits in the default locale, so 2
            // places gives "0.00".
            return ValidationResult(false, "$fieldName 不能为空", String.format("%.${decimalPlaces}f", minValue.coerceAtLeast(0.0)))
        }
        
        val value = input.toDoubleOrNull()
        if (value == null) {
            GameLogger.logInvalidInput("UserInput", input, minValue.toString(), "无法解析为数字")
            return ValidationResult(false, "$fieldName 必须是有效的数字", String.format("%.${decimalPlaces}f", minValue.coerceAtLeast(0.0)))
        }
        
        if (value < minValue) {
            GameLogger.logInvalidInput("UserInput", input, minValue.toString(), "小于最小值 $minValue")
            return ValidationResult(false, "$fieldName 不能小于 $minValue", String.format("%.${decimalPlaces}f", minValue))
        }
        
        if (value > maxValue) {
            GameLogger.logInvalidInput("UserInput", input, maxValue.toString(), "大于最大值 $maxValue")
            return ValidationResult(false, "$fieldName 不能大于 $maxValue", String.format("%.${decimalPlaces}f", maxValue))
        }
        
        // The accepted value is rounded only in the returned text: 3.14159 with 2 places yields
        // "3.14".
        return ValidationResult(true, correctedValue = String.format("%.${decimalPlaces}f", value))
    }
    
    /**
     * 验证税率输入 (0-100)
     */
    fun validateTaxRate(input: String): ValidationResult {
        return validateInteger(input, 0, 100, "税率")
    }
    
    /**
     * 验证资源数量输入
     */
    fun validateResourceAmount(
        input: String,
        maxValue: Int = Int.MAX_VALUE,
        resourceName: String = "资源"
    ): ValidationResult {
        // Resource amounts must be non-negative, and maxValue defaults to the full Int range.
        return validateInteger(input, 0, maxValue, resourceName)
    }
    
    /**
     * 验证军队数量输入
     */
    fun validateArmyCount(input: String, maxValue: Int): ValidationResult {
        return validateInteger(input, 0, maxValue, "军队数量")
    }
    
    /**
     * 验证文本输入长度
     */
    fun validateText(
        input: String,
        maxLength: Int = 100,
        fieldName: String = "文本",
        allowEmpty: Boolean = false
    ): ValidationResult {
        // With allowEmpty true, blank text skips this check and passes when it is within
        // maxLength.
        if (!allowEmpty && input.isBlank()) {
            return ValidationResult(false, "$fieldName 不能为空", "")
        }
        
        // Length is counted in chars. With maxLength 20, a 25-char input is rejected and its first
        // 20 chars are suggested.
        if (input.length > maxLength) {
            val truncated = input.substring(0, maxLength)
            GameLogger.logInvalidInput("UserInput", input, truncated, "超过最大长度 $maxLength")
            return ValidationResult(false, "$fieldName 不能超过 $maxLength 个字符", truncated)
        }
        
        return ValidationResult(true, correctedValue = input)
    }
    
    /**
     * 验证角色/城市名称
     */
    fun validateName(
        input: String,
        maxLength: Int = 20,
        fieldName: String = "名称"
    ): ValidationResult {
        // Blank or overlong names return validateText's result unchanged, before any character
        // check runs.
        val baseResult = validateText(input, maxLength, fieldName, allowEmpty = false)
        if (!baseResult.isValid) {
            return baseResult
        }
        
        // 检查是否包含非法字符
        val invalidChars = listOf("<", ">", "&", "\"", "'", "\\", "/")
        // Only the first forbidden character found, in list order, is removed from the suggestion.
        // For example, "a<b>" suggests "ab>", which would fail again if revalidated.
        for (char in invalidChars) {
            if (input.contains(char)) {
                val sanitized = input.replace(char, "")
                GameLogger.logInvalidInput("UserInput", input, sanitized, "包含非法字符 '$char'")
                return ValidationResult(false, "$fieldName 包含非法字符", sanitized)
            }
        }
        
        // Trimming happens only for a valid name. Surrounding spaces still counted toward the
        // length check above.
        return ValidationResult(true, correctedValue = input.trim())
    }
    
    /**
     * 验证滑块值 (0-1 转换为 0-100)
     */
    fun validateSliderValue(value: Float): ValidationResult {
        // Slider values are fractions from 0 to 1. Out-of-range values suggest the nearer end, "0"
        // or "100".
        if (value < 0) {
            GameLogger.logInvalidInput("UserInput", value.toString(), "0", "滑块值小于0")
            return ValidationResult(false, "数值不能小于0", "0")
        }
        
        if (value > 1) {
            GameLogger.logInvalidInput("UserInput", value.toString(), "100", "滑块值大于1")
            return ValidationResult(false, "数值不能大于100", "100")
        }
        
        // Multiplying by 100 and converting to Int drops the fraction: 0.456 gives "45" and 0.999
        // gives "99".
        return ValidationResult(true, correctedValue = (value * 100).toInt().toString())
    }
    
    /**
     * 验证结果类
     */
    data class ValidationResult(
        val isValid: Boolean,
        val errorMessage: String = "",
        val correctedValue: String = ""
    )
    
    /**
     * 批量验证多个输入
     */
    fun validateAll(vararg validations: ValidationResult): Boolean {
        /**
         * Returns true when called with no arguments, since all over an empty array is true.
         */
        return validations.all { it.isValid }
    }
    
    /**
     * 获取第一个失败的验证信息
     */
    fun getFirstError(vararg validations: ValidationResult): String {
        // Returns the message of the earliest failing result in argument order, or an empty string
        // when all pass.
        return validations.firstOrNull { !it.isValid }?.errorMessage ?: ""
    }
}
