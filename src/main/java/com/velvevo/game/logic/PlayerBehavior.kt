/*
 * Lists player behaviors, each pairing a Chinese display name with a weight multiplier that ranges
 * from 0.8 to 2.0.
 */
package com.velvevo.game.logic

/**
 * 玩家行为类型枚举
 */
enum class PlayerBehavior(val displayName: String, val weightMultiplier: Double) {
    // 经济行为
    HIGH_TAX("重税", 1.5),
    TAX_CUT("减税", 1.2),
    
    // 外交行为
    BREAK_ALLIANCE("背盟毁约", 2.0),
    /**
     * KEEP_PROMISE and TRADE_EXPANSION are the only entries weighted exactly 1.0.
     */
    KEEP_PROMISE("信守承诺", 1.0),
    
    // 军事行为
    CONTINUOUS_WAR("连年征战", 1.8),
    /**
     * Only this entry and DIPLOMATIC_SUCCESS carry multipliers below 1.0.
     */
    LONG_PEACE("长期和平", 0.8),
    
    // 制度行为
    PROMOTE_INSTITUTION("推行新制度", 1.6),
    
    // 民心行为
    HIGH_POPULARITY("高民心", 1.3),
    LOW_POPULARITY("低民心", 1.7),
    
    // 士族关系
    HIGH_NOBLE_SUPPORT("高士族支持", 1.2),
    LOW_NOBLE_SUPPORT("低士族支持", 1.6),
    
    // 军事行为
    RECRUIT_MASSIVE("大规模征兵", 1.4),
    
    // 内政行为
    BUILD_INFRASTRUCTURE("大兴土木", 1.1),
    TRADE_EXPANSION("扩张贸易", 1.0),
    
    // 外交行为
    DIPLOMATIC_SUCCESS("外交成功", 0.9),
    DIPLOMATIC_FAILURE("外交失败", 1.4)
}
