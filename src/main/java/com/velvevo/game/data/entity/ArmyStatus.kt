package com.velvevo.game.data.entity

/**
 * 军队状态
 */
enum class ArmyStatus {
    /**
     * Army.status strings must match these names, and unknown strings read as IDLE.
     */
    IDLE,       // 空闲
    MOVING,     // 移动
    BATTLING    // 作战中
}
