/*
 * Snapshot of an event chain in progress: its current stage, total stages and starting turn.
 */
package com.velvevo.game.logic

data class ActiveEventChainInfo(
    val chainId: String,
    val currentStage: Int,
    val totalStages: Int,
    val startTurn: Int,
    val description: String
)
