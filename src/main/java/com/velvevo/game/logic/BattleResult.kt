/*
 * Outcome of one battle: losses and survivors for each side, captured food and money, general
 * experience and report lines, with no duels and a field battle by default.
 */
package com.velvevo.game.logic

data class BattleResult(
    val isVictory: Boolean,
    val playerLoss: Int,
    val enemyLoss: Int,
    val playerRemaining: Int,
    val enemyRemaining: Int,
    val capturedFood: Int,
    val capturedMoney: Int,
    val generalExp: Int,
    val restrainBonus: String?,
    val battleReport: List<String>,
    val duelResults: List<DuelResult> = emptyList(),
    val battleType: BattleType = BattleType.FIELD_BATTLE,
    val capturedCityId: Long? = null // ID of the city if conquered
)
