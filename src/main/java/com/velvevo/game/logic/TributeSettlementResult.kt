package com.velvevo.game.logic

/**
 * Plain counts, total and logs; no relation between the counts is enforced.
 */
data class TributeSettlementResult(
    val processedCount: Int,
    val successCount: Int,
    val refusedCount: Int,
    val warTriggeredCount: Int,
    val totalTributeAmount: Int,
    val logs: List<String>
)
