/*
 * Holds an alliance attempt's outcome, message, optional id and relation changes keyed by Long.
 */
package com.velvevo.game.logic

data class AllianceFormationResult(
    val success: Boolean,
    val message: String,
    val allianceId: String? = null,
    val memberRelationsChange: Map<Long, Int> = emptyMap()
)
