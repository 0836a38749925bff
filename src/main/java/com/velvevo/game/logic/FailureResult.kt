/*
 * Outcome of a failure check: whether and why it failed, the turn, and realm statistics.
 */
package com.velvevo.game.logic

data class FailureResult(
    val isFailed: Boolean,
    val failureType: FailureType?,
    val turn: Int,
    val lordStatus: String,
    val cityCount: Int,
    val foodAmount: Int,
    val armyMorale: Int,
    val avgPopularity: Int
)
