/*
 * Outcome of a stratagem, with effects applied and a rate defaulting to 0.0.
 */
package com.velvevo.game.logic

data class StratagemResult(
    val success: Boolean,
    val message: String,
    val appliedEffects: List<AppliedEffect>,
    val successRate: Double = 0.0
)
