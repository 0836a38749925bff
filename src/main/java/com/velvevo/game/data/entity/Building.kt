/*
 * An immutable, serializable building whose level is checked to lie in 1..MAX_LEVEL on
 * construction. Its effect values scale linearly with that level, and upgrading returns a new copy
 * instead of changing this one.
 */
package com.velvevo.game.data.entity

/**
 * 建筑实体类
 */
data class Building(
    val id: Long = 0,
    
    val name: String,
    
    val type: String,
    
    val level: Int = 1,  // 1-5级
    
    val cityId: Long = 0,  // 所属城市ID
    
    val effect: String = ""  // 加成说明
) : java.io.Serializable {
    
    companion object {
        const val MAX_LEVEL = 5
    }
    
    /**
     * 获取建筑效果值（根据等级）
     * @param baseValue 基础效果值
     * @return 计算后的效果值
     */
    fun getEffectValue(baseValue: Int): Int {
        // For example, a base value of 10 at level 3 yields 30.
        return baseValue * level  // 简单线性增长
    }
    
    /**
     * 获取建筑效果百分比（根据等级）
     * @param baseValue 基础效果百分比（如0.1表示10%）
     * @return 计算后的效果百分比
     */
    fun getEffectValuePercent(baseValue: Float): Float {
        return baseValue * level  // 简单线性增长
    }
    
    /**
     * 检查是否可以升级
     */
    fun canUpgrade(): Boolean = level < MAX_LEVEL
    
    /**
     * 获取升级后的建筑
     */
    fun upgraded(): Building {
        // Because copy reruns the init checks, capping at MAX_LEVEL makes upgrading a level-5
        // building return level 5 rather than throwing.
        return copy(level = (level + 1).coerceAtMost(MAX_LEVEL))
    }
    
    init {
        require(level >= 1) { "建筑等级不能小于1" }
        require(level <= MAX_LEVEL) { "建筑等级不能超过$MAX_LEVEL" }
    }
}
