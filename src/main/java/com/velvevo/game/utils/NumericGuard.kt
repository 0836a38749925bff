package com.velvevo.game.utils

/**
 * 数值防护工具类
 * 
 * 提供统一的数值验证和防护方法，防止变量变成负数
 */
object NumericGuard {
    
    /**
     * 确保数值不小于0
     * @param value 待检查的数值
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return 修正后的数值（不小于0）
     */
    fun ensureNonNegative(
        value: Int, 
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        return if (value < 0) {
            // An empty variableName only suppresses the log. The value is still corrected, and 0
            // passes through unchanged.
            if (variableName.isNotEmpty()) {
                GameLogger.logValueProtection(tag, variableName, value, 0)
            }
            0
        } else {
            value
        }
    }
    
    /**
     * 确保数值不小于0（Long版本）
     */
    fun ensureNonNegative(
        value: Long, 
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Long {
        return if (value < 0) {
            if (variableName.isNotEmpty()) {
                // toInt keeps only the low 32 bits, so for a value outside Int range the logged
                // original differs from value. The returned 0L is unaffected.
                GameLogger.logValueProtection(tag, variableName, value.toInt(), 0)
            }
            0L
        } else {
            value
        }
    }
    
    /**
     * 确保数值在指定范围内
     * @param value 待检查的数值
     * @param min 最小值
     * @param max 最大值
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return 修正后的数值（在[min, max]范围内）
     */
    fun clamp(
        value: Int, 
        min: Int, 
        max: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        // The lower bound is checked first, so if min > max every value below min returns min.
        return when {
            value < min -> {
                if (variableName.isNotEmpty()) {
                    GameLogger.warning(tag, "数值越界：[$variableName] = $value 小于最小值 $min，已修正为 $min")
                }
                min
            }
            value > max -> {
                if (variableName.isNotEmpty()) {
                    GameLogger.warning(tag, "数值越界：[$variableName] = $value 大于最大值 $max，已修正为 $max")
                }
                max
            }
            else -> value
        }
    }
    
    /**
     * 安全加法：确保结果不小于0
     * @param a 加数
     * @param b 被加数
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return a + b（确保不小于0）
     */
    fun safeAdd(
        a: Int, 
        b: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        // 检查整数溢出
        return try {
            // addExact throws instead of wrapping, so Int.MAX_VALUE + 1 ends up in the catch and
            // returns Int.MAX_VALUE.
            val sum = Math.addExact(a, b)
            if (sum < 0) {
                if (variableName.isNotEmpty()) {
                    GameLogger.logValueProtection(tag, variableName, sum, 0)
                }
                0
            } else {
                sum
            }
        } catch (e: ArithmeticException) {
            // 整数溢出
            if (variableName.isNotEmpty()) {
                GameLogger.warning(tag, "数值溢出：[$variableName] $a + $b 发生溢出，已限制为最大值")
            }
            Int.MAX_VALUE
        }
    }
    
    /**
     * 安全减法：确保结果不小于0
     * @param a 被减数
     * @param b 减数
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return a - b（确保不小于0）
     */
    fun safeSubtract(
        a: Int, 
        b: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        // Any shortfall clamps to 0, e.g. 3 - 5 gives 0.
        val result = a - b
        return if (result < 0) {
            if (variableName.isNotEmpty()) {
                GameLogger.logValueProtection(tag, variableName, result, 0)
            }
            0
        } else {
            result
        }
    }
    
    /**
     * 安全乘法：确保结果不小于0
     * @param a 乘数
     * @param b 被乘数
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return a * b（确保不小于0）
     */
    fun safeMultiply(
        a: Int, 
        b: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        // 检查整数溢出
        return try {
            // A negative product becomes 0, e.g. -3 * 4 gives 0. An overflow is caught below and
            // returns Int.MAX_VALUE.
            val product = Math.multiplyExact(a, b)
            if (product < 0) {
                if (variableName.isNotEmpty()) {
                    GameLogger.logValueProtection(tag, variableName, product, 0)
                }
                0
            } else {
                product
            }
        } catch (e: ArithmeticException) {
            // 整数溢出
            if (variableName.isNotEmpty()) {
                GameLogger.warning(tag, "数值溢出：[$variableName] $a * $b 发生溢出，已限制为最大值")
            }
            Int.MAX_VALUE
        }
    }
    
    /**
     * 安全除法：确保除数不为0
     * @param a 被除数
     * @param b 除数
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return a / b（确保b不为0）
     */
    fun safeDivide(
        a: Int, 
        b: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        return if (b == 0) {
            if (variableName.isNotEmpty()) {
                GameLogger.warning(tag, "除零错误：[$variableName] $a / $b，除数为0，返回0")
            }
            0
        } else {
            // This truncates toward zero, e.g. 7 / 2 = 3 and -7 / 2 = -3.
            a / b
        }
    }
    
    /**
     * 安全取模：确保除数不为0
     * @param a 被除数
     * @param b 除数
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return a % b（确保b不为0）
     */
    fun safeModulo(
        a: Int, 
        b: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        return if (b == 0) {
            if (variableName.isNotEmpty()) {
                GameLogger.warning(tag, "除零错误：[$variableName] $a % $b，除数为0，返回0")
            }
            0
        } else {
            // The result takes the sign of a, e.g. -7 % 3 = -1.
            a % b
        }
    }
    
    /**
     * 安全平均值计算：确保分母不为0
     * @param values 数值列表
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return 平均值（列表为空时返回0）
     */
    fun safeAverage(
        values: List<Int>,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        return if (values.isEmpty()) {
            if (variableName.isNotEmpty()) {
                GameLogger.warning(tag, "空列表：[$variableName] 计算平均值时列表为空，返回0")
            }
            0
        } else {
            // size is at least 1 here. Integer division truncates, so [1, 2] averages to 1.
            val sum = values.sum()
            safeDivide(sum, values.size, variableName, tag)
        }
    }
    
    /**
     * 安全求和：确保结果不小于0
     * @param values 数值列表
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return 总和（确保不小于0）
     */
    fun safeSum(
        values: List<Int>,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        var sum = 0
        for (value in values) {
            // The running total is clamped after every element, so order matters: [-5, 3] gives 3
            // but [3, -5] gives 0.
            sum = safeAdd(sum, value, variableName, tag)
        }
        return sum
    }
    
    /**
     * 资源数值保护：确保资源不小于0且不超过上限
     * @param value 资源值
     * @param resourceType 资源类型（用于日志）
     * @param maxValue 资源上限（可选）
     * @param tag 日志标签
     * @return 修正后的资源值
     */
    fun protectResourceValue(
        value: Int,
        resourceType: String,
        maxValue: Int? = null,
        tag: String = "Resource"
    ): Int {
        // Negative values are raised to 0 before the upper cap applies. The cap warning is logged
        // even when resourceType is empty.
        var result = ensureNonNegative(value, resourceType, tag)
        
        if (maxValue != null && result > maxValue) {
            GameLogger.warning(tag, "资源上限保护：[$resourceType] = $result 超过最大值 $maxValue，已修正为 $maxValue")
            result = maxValue
        }
        
        return result
    }
    
    /**
     * 百分比计算保护：确保百分比在0-100范围内
     * @param numerator 分子
     * @param denominator 分母
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return 百分比值（在0-100范围内）
     */
    fun safePercentage(
        numerator: Int,
        denominator: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): Int {
        // A negative denominator also returns 0 here, unlike safeDivide, which only rejects zero.
        return if (denominator <= 0) {
            if (variableName.isNotEmpty()) {
                GameLogger.warning(tag, "百分比计算错误：[$variableName] 分母为 $denominator，返回0%")
            }
            0
        } else {
            // This truncates toward zero and is then clamped, e.g. 1 of 3 gives 33, 150 of 100
            // gives 100, and -5 of 10 gives 0.
            val percentage = ((numerator.toLong() * 100) / denominator)
                .coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
            clamp(percentage, 0, 100, variableName, tag)
        }
    }
    
    /**
     * 防御性布尔检查：处理空值情况
     * @param value 待检查的布尔值（可能为null）
     * @param defaultValue 默认值
     * @return 安全的布尔值
     */
    fun safeBoolean(
        value: Boolean?,
        defaultValue: Boolean = false
    ): Boolean {
        return value ?: defaultValue
    }
    
    /**
     * 防御性字符串检查：处理空值情况
     * @param value 待检查的字符串（可能为null）
     * @param defaultValue 默认值
     * @return 安全的字符串
     */
    fun safeString(
        value: String?,
        defaultValue: String = ""
    ): String {
        return value ?: defaultValue
    }
    
    /**
     * 防御性列表访问：处理越界情况
     * @param list 待访问的列表
     * @param index 索引
     * @param variableName 变量名（用于日志）
     * @param tag 日志标签
     * @return 列表元素，越界返回null
     */
    fun <T> safeGet(
        list: List<T>,
        index: Int,
        variableName: String = "",
        tag: String = "GameViewModel"
    ): T? {
        // null is returned both for a bad index and for a stored null element, so callers cannot
        // tell the two apart.
        if (index < 0 || index >= list.size) {
            if (variableName.isNotEmpty()) {
                GameLogger.warning(tag, "索引越界：[$variableName] 索引 $index 超出范围 [0, ${list.size})")
            }
            return null
        }
        return list[index]
    }
}
