/*
 * Carries the outcome of dissolving an alliance; reputationPenalty defaults to 0 when not given.
 */
package com.velvevo.game.logic

data class AllianceDissolveResult(
    val success: Boolean,
    val message: String,
    val reputationPenalty: Int = 0
)
