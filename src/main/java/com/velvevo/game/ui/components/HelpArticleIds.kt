package com.velvevo.game.ui.components

/**
 * 帮助文章 ID 常量
 * 统一管理所有页面的初次进入帮助文章 ID
 */
object HelpArticleIds {
    // 主要功能页面
    const val MAIN_GAME = "getting_started"
    /**
     * DOMESTIC uses this same id, so changing it changes the article for both pages.
     */
    const val CITY_DETAIL = "city_overview"
    const val DIPLOMACY = "diplomacy_overview"
    const val RESOURCES = "resource_production"
    
    // 其他页面（部分使用相关文章）
    const val DOMESTIC = "city_overview"  // 内政页面关联城市概览
    /**
     * FAMILY shares this id; both pages open the same article on first entry.
     */
    const val RECRUIT = "general_overview"  // 征募页面关联将领系统
    const val ARMY = "army_overview"  // 军队页面有独立文章
    const val FAMILY = "general_overview"  // 家族页面关联将领系统
    const val MARRIAGE = "marriage_system"  // 联姻页面有独立文章
    const val POLICY = "policy"  // 政策页面有独立文章
    const val SPY = "spy_overview"  // 间谍页面有独立文章
    const val EVENTS = "event_overview"  // 事件页面有独立文章
    const val VICTORY = "victory_conditions"  // 胜利条件页面有独立文章
    
    // 通用页面
    const val SETTINGS = "faq"
    const val MAP = "map_overview"  // 地图页面有独立文章
    const val GOAL = "goal_system"  // 目标页面有独立文章
    const val TECH = "tech_overview"  // 科技页面有独立文章
}
