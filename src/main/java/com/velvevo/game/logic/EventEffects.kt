/*
 * Groups seven integer change amounts, each defaulting to zero so unset fields mean no change.
 */
package com.velvevo.game.logic

data class EventEffects(
    val foodChange: Int = 0,
    val moneyChange: Int = 0,
    val ironChange: Int = 0,
    val woodChange: Int = 0,
    val popularChange: Int = 0,
    val nobleSupportChange: Int = 0,
    val populationChange: Int = 0
)
