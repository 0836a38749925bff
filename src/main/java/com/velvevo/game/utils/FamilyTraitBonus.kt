package com.velvevo.game.utils

/**
 * 家族特质加成
 */
data class FamilyTraitBonus(
    val id: String,
    val name: String,
    val description: String,
    val effect: String,
    val bonusType: String,
    val bonusValue: Double
)
