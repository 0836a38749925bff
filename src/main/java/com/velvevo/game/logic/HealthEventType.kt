/*
 * Health event kinds, each pairing a display name with a base probability.
 */
package com.velvevo.game.logic

/**
 * 健康事件类型
 */
enum class HealthEventType(val displayName: String, val baseProbability: Double) {
    ILLNESS("染病", 0.05),
    INJURY("受伤", 0.02),
    BATTLE_INJURY("战伤", 0.15),
    DEATH("死亡", 0.0)
}
