package com.velvevo.game.logic

/**
 * 基本验证结果
 * 
 * @property success 验证是否成功
 * @property message 验证消息
 */
data class BasicCheckResult(
    val success: Boolean,
    val message: String
)
