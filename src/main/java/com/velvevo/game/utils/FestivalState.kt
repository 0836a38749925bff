/*
 * Holds at most one running festival with a turn countdown: startFestival sets it, update runs
 * once per turn and calls endFestival when the count reaches zero, and getCurrentEffects returns
 * effects only while active.
 */
package com.velvevo.game.utils

/**
 * 节日管理器
 */
class FestivalState {
    var currentFestival: Festival? = null
    var isActive: Boolean = false
    var remainingTurns: Int = 0
    
    /**
     * 开始节日
     */
    fun startFestival(festival: Festival, duration: Int = 3) {
        currentFestival = festival
        isActive = true
        remainingTurns = duration
    }
    
    /**
     * 结束节日
     */
    fun endFestival() {
        currentFestival = null
        isActive = false
        remainingTurns = 0
    }
    
    /**
     * 更新节日状态（每回合调用）
     */
    fun update() {
        // A duration of zero or less leaves the festival active, because update only counts down
        // from a positive value.
        if (isActive && remainingTurns > 0) {
            remainingTurns--
            if (remainingTurns <= 0) {
                endFestival()
            }
        }
    }
    
    /**
     * 获取当前节日效果
     */
    fun getCurrentEffects(): FestivalEffects? {
        return if (isActive) currentFestival?.effects else null
    }
}
