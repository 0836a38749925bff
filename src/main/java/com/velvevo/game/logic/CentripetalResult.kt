package com.velvevo.game.logic

/**
 * 向心力变化结果
 */
data class CentripetalResult(
    val newCentripetal: Int,
    val change: Int,
    val factors: List<String>  // 影响因素说明
)
