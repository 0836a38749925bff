/*
 * Groups compile-time constants that give lower and upper limits for name lengths, tax rate, army
 * size, resource counts and free-text length.
 */
package com.velvevo.game.utils

/**
 * 输入范围常量
 * 定义各种输入的有效范围
 */
object InputRanges {
    // 城名称长度限制
    const val CITY_NAME_MIN_LENGTH = 1
    const val CITY_NAME_MAX_LENGTH = 20
    
    // 君主姓名长度限制
    const val LORD_NAME_MIN_LENGTH = 1
    const val LORD_NAME_MAX_LENGTH = 20
    
    // 税率范围
    const val TAX_RATE_MIN = 0
    const val TAX_RATE_MAX = 100
    
    // 军队数量范围
    const val ARMY_MIN = 0
    const val ARMY_MAX = 100000
    
    // 资源数量范围
    const val RESOURCE_MIN = 0
    /**
     * RESOURCE_MAX stays below Int.MAX_VALUE (2147483647), so it fits in an Int.
     */
    const val RESOURCE_MAX = 999999999
    
    // 文本输入最大长度
    const val TEXT_MAX_LENGTH = 500
}
