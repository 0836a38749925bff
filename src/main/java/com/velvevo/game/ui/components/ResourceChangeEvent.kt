package com.velvevo.game.ui.components

/**
 * 资源变化事件
 */
data class ResourceChangeEvent(
    val resourceType: String,
    val changeAmount: Int,
    val newValue: Int
)
