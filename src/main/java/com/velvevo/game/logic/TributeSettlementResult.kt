/*
 * Summarizes a batch of tribute settlements as counts, a summed tribute amount and log lines.
 */
package com.velvevo.game.logic

data class TributeSettlementResult(
    val totalProcessed: Int,
    val successfulPayments: Int,
    val refusedPayments: Int,
    val warsTriggered: Int,
    val totalTributeAmount: Int,
    val logs: List<String>
)
