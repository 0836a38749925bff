package com.velvevo.game.utils

// 谋略效果
data class StratagemEffect(
    val effectType: StratagemEffectType,
    val target: StratagemTarget,
    val value: Double,
    val duration: Int = 1
)
