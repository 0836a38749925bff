/*
 * Holds Chinese string constants naming the five retainer types, one each.
 */
package com.velvevo.game.utils

/**
 * 门客类型常量
 */
object RetainerTypes {
    /**
     * 门客类型定义
     */
    const val WARRIOR = "侠客"
    const val SCHOLAR = "文人"
    const val CRAFTSMAN = "工匠"
    const val STRATEGIST = "谋士"
    const val DOCTOR = "医师"
}
