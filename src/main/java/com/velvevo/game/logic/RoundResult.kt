/*
 * One round's damage and morale shifts for both sides, plus report.
 */
package com.velvevo.game.logic

data class RoundResult(
    val playerDamage: Int,
    val enemyDamage: Int,
    val playerMoraleChange: Int,
    val enemyMoraleChange: Int,
    val report: String
)
