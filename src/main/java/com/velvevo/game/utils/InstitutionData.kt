package com.velvevo.game.utils

/**
 * Omitting unlockEra gives TechEra.PRIMITIVE; equality compares every field, not only id.
 */
data class InstitutionData(
    val id: String,
    val name: String,
    val type: InstitutionType,
    val description: String,
    val coreEffect: String,
    val nobleSupportEffect: Int,
    val popularEffect: Int,
    val unlockEra: TechEra = TechEra.PRIMITIVE
)
