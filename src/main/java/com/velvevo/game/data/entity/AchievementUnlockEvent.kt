package com.velvevo.game.data.entity

/**
 * 成就解锁事件
 */
data class AchievementUnlockEvent(
    val achievement: Achievement,
    val unlockTime: Long = System.currentTimeMillis()
)
