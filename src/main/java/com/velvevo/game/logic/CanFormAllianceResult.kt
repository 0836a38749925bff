/*
 * Answer to whether an alliance can be formed, with a reason and any unmet requirements.
 */
package com.velvevo.game.logic

data class CanFormAllianceResult(
    val canForm: Boolean,
    val reason: String = "",
    val missingRequirements: List<String> = emptyList()
)
