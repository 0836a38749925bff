/*
 * Stores one resolved game event as an immutable record: the event that fired, the option the
 * player chose, the resource and standing changes it caused, the in-game turn and season, and a
 * wall-clock timestamp. Helper methods build display strings, classify the event by its type
 * string, and compute an impact score for comparing entries by size.
 */
package com.velvevo.game.data.entity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

data class EventHistoryEntry(
    val id: String,
    
    // 事件基本信息
    val eventId: String,           // 事件ID
    val eventName: String,         // 事件名称
    val eventDescription: String,  // 事件描述
    val eventType: String,         // 事件类型，如 GOOD/BAD/WAR
    
    // 选项信息
    val selectedOptionIndex: Int,
    val selectedOptionText: String,
    
    // 效果信息
    val effectDescription: String,  // 效果描述
    val resourceEffects: Map<String, Int>,  // 资源变化
    val popularityChange: Int = 0,
    val prestigeChange: Int = 0,
    val nobleSupportChange: Int = 0,
    
    // 相关实体
    val relatedGeneralName: String? = null,
    val relatedFactionName: String? = null,
    
    // 游戏内时间
    val turnNumber: Int,
    val year: Int,
    val season: String,
    
    // 真实时间戳
    val timestamp: Long = System.currentTimeMillis(),
    
    // 特殊标记
    val isSignificant: Boolean = false,  // 是否重大事件
    val isChainEvent: Boolean = false,   // 是否连锁事件
    val chainId: String? = null,         // 连锁事件ID
    val chainOrder: Int = 0,             // 连锁事件顺序
    
    // 势力相关特殊标记
    val isFactionSpecific: Boolean = false,  // 是否势力特定事件
    val factionType: String? = null,         // 相关势力类型
    val nextEventId: String? = null,         // 后续事件ID
    
    // 备注
    val notes: String? = null
) {
    /**
     * 获取格式化的日期
     */
    fun getFormattedDate(): String {
        val date = Date(timestamp)
        // A new formatter is built on each call, so output follows the device's current locale and
        // time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return format.format(date)
    }
    
    /**
     * 获取游戏内时间描述
     */
    fun getGameTimeDescription(): String {
        return "第${turnNumber}回合 · ${year}年${season}"
    }
    
    /**
     * 是否为负面事件
     */
    fun isNegativeEvent(): Boolean {
        // Matching is exact and case-sensitive, so any type other than GOOD, BAD or WAR counts as
        // neither negative nor positive.
        return eventType == "BAD" || eventType == "WAR"
    }
    
    /**
     * 是否为正面事件
     */
    fun isPositiveEvent(): Boolean {
        return eventType == "GOOD"
    }
    
    /**
     * 获取事件影响评分
     */
    fun getImpactScore(): Int {
        var score = 0
        
        // 资源变化影响
        for ((_, value) in resourceEffects) {
            // Absolute values make gains and losses both raise the score; for example, {gold: -30,
            // food: 20} adds 50.
            score += abs(value)
        }
        
        // 民心、声望、贵族支持变化影响
        score += abs(popularityChange) * 10
        score += abs(prestigeChange) * 5
        score += abs(nobleSupportChange) * 8
        
        return score
    }
}
