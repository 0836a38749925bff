/*
 * Proxy war outcome: a success flag, a message, its cost and an effect duration, all zero by
 * default.
 */
package com.velvevo.game.logic

data class ProxyWarResult(
    val success: Boolean,
    val message: String,
    val cost: ProxyWarCost = ProxyWarCost(),
    val effectDuration: Int = 0
)
