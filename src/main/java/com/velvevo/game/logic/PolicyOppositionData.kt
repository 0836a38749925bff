package com.velvevo.game.logic

/**
 * 政令反对数据
 */
data class PolicyOppositionData(
    val policyId: String,
    val policyName: String,
    val oppositionType: OppositionType,
    val oppositionStrength: Int,
    val delayTurns: Int = 0
)
