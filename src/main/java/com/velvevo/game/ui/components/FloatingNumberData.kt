package com.velvevo.game.ui.components

/**
 * 浮动数字数据类
 * 
 * @property id 唯一标识
 * @property value 数值
 * @property resourceType 资源类型
 * @property startX 起始X位置
 * @property startY 起始Y位置
 */
data class FloatingNumberData(
    val id: String = java.util.UUID.randomUUID().toString(),
    val value: Int,
    val resourceType: String,
    val startX: Float = 0f,
    val startY: Float = 0f
)
