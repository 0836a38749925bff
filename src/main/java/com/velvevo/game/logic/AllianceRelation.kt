/*
 * Pairs an alliance id and type with a membership flag and an integer relation bonus.
 */
package com.velvevo.game.logic

import com.velvevo.game.utils.AllianceType

data class AllianceRelation(
    val allianceId: String,
    val allianceType: AllianceType,
    val isMember: Boolean,
    val relationBonus: Int
)
