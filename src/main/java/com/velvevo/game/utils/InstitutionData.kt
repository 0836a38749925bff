/*
 * Immutable institution record with a category, military and commoner support values, and an
 * unlock era that defaults to PRIMITIVE.
 */
package com.velvevo.game.utils

data class InstitutionData(
    val id: String,
    val name: String,
    val type: InstitutionType,
    val description: String,
    val effectsSummary: String,
    val militarySupport: Int,
    val commonersSupport: Int,
    val unlockEra: TechEra = TechEra.PRIMITIVE
)
