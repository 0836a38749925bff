/*
 * Text scale options are stored as their ordinal, and fromId or fromOrdinal maps a stored integer
 * back, giving MEDIUM for any out-of-range value such as 3 or -1.
 */
package com.velvevo.game.utils

/**
 * 字体大小设置
 */
enum class FontSize(val scale: Float) {
    SMALL(0.85f),    // 小号字体
    MEDIUM(1.0f),    // 中号字体（默认）
    LARGE(1.15f);    // 大号字体
    
    // 存储的整数即声明顺序（SMALL=0, MEDIUM=1, LARGE=2）
    val id: Int get() = ordinal
    
    companion object {
        val DEFAULT = MEDIUM
        
        fun fromId(id: Int): FontSize = fromOrdinal(id)
        
        fun fromOrdinal(ordinal: Int): FontSize {
            return values().getOrElse(ordinal) { MEDIUM }
        }
    }
}
