package com.velvevo.game.logic

/**
 * 战斗类型枚举
 * 定义游戏中不同类型的战斗
 */
enum class BattleType {
    /**
     * Exactly two battle kinds, so an exhaustive when needs both branches.
     */
    FIELD_BATTLE,     // 野战
    SIEGE_BATTLE      // 攻城战
}
