package com.velvevo.game.data.entity

/**
 * 战斗状态实体
 */
data class BattleState(
    val attackerArmyId: Long,
    val defenderCityId: Long,
    val defenderArmyId: Long?,
    val currentRound: Int = 1,  // 当前回合
    val attackerMorale: Int = 100,  // 攻击方士气
    val defenderMorale: Int = 100,  // 防守方士气
    val attackerCasualties: Int = 0,
    val defenderCasualties: Int = 0,
    val isFinished: Boolean = false,
    val winner: String? = null
)
