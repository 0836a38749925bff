/*
 * Holds one family trait: its display strings plus a typed effect category and fractional
 * magnitude.
 */
package com.velvevo.game.utils

data class FamilyTraitData(
    val traitId: String,
    val name: String,
    val description: String,
    val effect: String,
    val unlockCondition: String,
    val effectType: FamilyTraitEffectType,
    val effectValue: Double
)
