/*
 * Treaty kinds with display texts; Treaty stores the constant name as a string, and fromString
 * resolves it by exact match, else null.
 */
package com.velvevo.game.data.entity

/**
 * 条约类型
 */
enum class TreatyType(val displayName: String, val description: String) {
    HORIZONTAL_ALLIANCE("合纵盟约", "多个势力联合对抗共同敌人的军事同盟"),
    VERTICAL_ALLIANCE("连横盟约", "强弱势力之间的战略同盟，强者保护弱者"),
    TRADE_AGREEMENT("贸易协定", "双方建立长期贸易关系"),
    NON_AGGRESSION("互不侵犯条约", "双方承诺在一定期限内不互相攻击");
    
    companion object {
        fun fromString(value: String): TreatyType? = entries.find { it.name == value }
    }
}
