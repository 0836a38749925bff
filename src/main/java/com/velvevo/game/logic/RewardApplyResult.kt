/*
 * Reports whether a reward applied, with optional updated city and lord.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord

data class RewardApplyResult(
    val success: Boolean,
    val updatedCity: City?,
    val updatedLord: Lord?,
    val message: String
)
