/*
 * Resource cost of one upgrade level; each omitted resource defaults to zero.
 */
package com.velvevo.game.utils

data class UpgradeCost(
    val level: Int,
    val foodCost: Int = 0,
    val moneyCost: Int = 0,
    val ironCost: Int = 0,
    val woodCost: Int = 0
)
