package com.velvevo.game.logic

/**
 * 生育检查结果
 */
data class ChildbirthCheckResult(
    val success: Boolean,
    val child: PendingChild?,
    val message: String,
    val requiresUserChoice: Boolean,
    val spouseName: String = "",
    val isGuaranteed: Boolean = false,
    val currentProbability: Double = 0.0,
    val pityCount: Int = 0
)
