package com.velvevo.game.logic

/**
 * 特质应用效果
 */
data class TraitAppliedEffect(
    val traitName: String,
    val description: String,
    val bonusType: InitialBonusType,
    val value: Int
)
