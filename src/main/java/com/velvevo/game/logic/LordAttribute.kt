/*
 * Enumerates six lord attributes, each paired with a Chinese display name for showing to players.
 */
package com.velvevo.game.logic

// ==================== 领主属性系统 ====================

/** 领主属性 */
enum class LordAttribute(val displayName: String) {
    FORCE("武力"),
    STRATEGY("智谋"),
    GOVERN("理政"),
    CHARM("魅力"),
    PRESTIGE("声望"),
    HEALTH("健康");
}
