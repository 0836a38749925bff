package com.velvevo.game.logic

import com.velvevo.game.data.entity.Child

/**
 * 生育结果
 */
data class ChildbirthResult(
    val success: Boolean,
    val child: Child?,
    val message: String
)
