/*
 * Immutable record of one alliance: its type, member ids, optional target id, formation turn,
 * duration and remaining turns.
 */
package com.velvevo.game.logic

import com.velvevo.game.utils.AllianceType

data class AllianceInfo(
    val allianceId: String,
    val allianceType: AllianceType,
    val memberFactionIds: List<Long>,
    val targetFactionId: Long?,
    val formationTurn: Int,
    val duration: Int,
    val remainingTurns: Int
)
