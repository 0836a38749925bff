/*
 * Holds one unit kind's fixed stats, resource costs, unlock tech, faction and bonus tables as an
 * immutable value.
 */
package com.velvevo.game.utils

/**
 * Only id through moneyCost are required; iron and wood costs default to zero and move speed to
 * 20.
 */
data class UnitTemplate(
    val id: String,
    val name: String,
    val type: String,
    val description: String,
    val baseAttack: Int,
    val baseDefense: Int,
    val foodCost: Int,
    val moneyCost: Int,
    val ironCost: Int = 0,
    val woodCost: Int = 0,
    val unlockTechId: String? = null,
    val faction: FactionType = FactionType.GENERAL,
    val isElite: Boolean = false,
    val terrainBonus: Map<TerrainType, Double> = mapOf(),
    val restrainBonus: Map<String, Double> = mapOf(),
    val specialAbility: String? = null,
    val baseMoveSpeed: Float = 20f,
    val mandateBonusDescription: String = ""
)
