/*
 * Each tag is a const string that is inlined at every use site, so all callers log a subsystem
 * under one shared spelling.
 */
package com.velvevo.game.utils

/**
 * 日志标签常量定义
 */
object LogTags {
    /**
     * Each value is the constant name written in camel case, e.g. GAME_VIEW_MODEL is
     * "GameViewModel".
     */
    const val GAME_VIEW_MODEL = "GameViewModel"
    const val RESOURCE = "Resource"
    const val BATTLE = "Battle"
    const val RECRUIT = "Recruit"
    const val DIPLOMACY = "Diplomacy"
    const val INHERITANCE = "Inheritance"
    const val SAVE_LOAD = "SaveLoad"
    const val SETTINGS = "Settings"
    const val UI = "UI"
    const val TURN_CALCULATOR = "TurnCalculator"
    const val BATTLE_CALCULATOR = "BattleCalculator"
    const val SPY = "Spy"
    const val HEALTH_SYSTEM = "HealthSystem"
    const val USER_INPUT = "UserInput"
}
