/*
 * Immutable description of one policy category: its type, text, cooldown in rounds and six
 * resource costs, each defaulting to zero.
 */
package com.velvevo.game.utils

data class PolicyCategoryData(
    val id: String,
    val name: String,
    val type: PolicyCategoryType,
    val description: String,
    val effectsSummary: String,
    val cooldownRounds: Int,
    val foodCost: Int = 0,
    val moneyCost: Int = 0,
    val ironCost: Int = 0,
    val woodCost: Int = 0,
    val armyMoraleCost: Int = 0,
    val wantsCost: Int = 0
)
