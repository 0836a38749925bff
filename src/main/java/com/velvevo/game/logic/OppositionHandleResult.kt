package com.velvevo.game.logic

/**
 * 处理反对结果
 */
data class OppositionHandleResult(
    val success: Boolean,
    val message: String,
    val popularChange: Int = 0,
    val nobleSupportChange: Int = 0
)
