package com.velvevo.game.utils

/**
 * 天命效果类
 */
data class FateEffect(
    val type: FateEffectType,
    val value: Double,
    val description: String
)
