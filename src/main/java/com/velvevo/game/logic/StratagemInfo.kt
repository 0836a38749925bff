/*
 * Pairs a stratagem with its availability, success rate and descriptive texts.
 */
package com.velvevo.game.logic

import com.velvevo.game.utils.Stratagem

data class StratagemInfo(
    val stratagem: Stratagem,
    val isAvailable: Boolean,
    val successRate: Double,
    val conditionDescription: String,
    val effectDescription: String
)
