package com.velvevo.game.utils

/**
 * 科技效果
 */
data class TechEffect(
    val type: TechEffectType,
    val value: Double,
    val description: String
)
