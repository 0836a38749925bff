/*
 * Holds a recruitment outcome: success, message, optional general, money and prestige costs.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

data class GeneralRecruitResult(
    val success: Boolean,
    val message: String,
    val recruitedGeneral: General?,
    val moneyCost: Int,
    val prestigeCost: Int
)
