/*
 * Answer to whether promulgation is possible, with a reason and any unmet requirements.
 */
package com.velvevo.game.logic

data class CanPromulgateResult(
    val canPromulgate: Boolean,
    val reason: String = "",
    val missingRequirements: List<String> = emptyList()
)
