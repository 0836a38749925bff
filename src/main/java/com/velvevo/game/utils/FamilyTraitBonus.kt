package com.velvevo.game.utils

/**
 * 家族特质加成
 */
data class FamilyTraitBonus(
    val traitId: String,
    val traitName: String,
    val description: String,
    val effect: String,
    val effectType: String,
    val effectValue: Double
)
