package com.velvevo.game.logic

/**
 * 继承成就
 * @param maxTurns 最大游戏回合数
 * @param maxCities 最大城池数量
 * @param maxArmies 最大军队数量
 * @param maxPrestige 最大声望值
 * @param bestEnding 最佳结局类型
 */
data class InheritanceAchievements(
    val maxTurns: Int = 0,
    val maxCities: Int = 0,
    val maxArmies: Int = 0,
    val maxPrestige: Int = 0,
    val bestEnding: String = ""
)
