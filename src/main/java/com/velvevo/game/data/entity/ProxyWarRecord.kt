/*
 * Stores one proxy war: the factions and exiled lord involved, when it started, how long it runs,
 * what it has cost, its success odds and its result.
 */
package com.velvevo.game.data.entity

data class ProxyWarRecord(
    val id: Long = 0,
    val targetFactionId: Long,
    val puppetFactionId: Long? = null,
    val supporterId: Long,
    val exileLordId: Long,
    val startTurn: Int,
    val duration: Int = 3,
    val totalCostFood: Int = 0,
    val totalCostMoney: Int = 0,
    val totalCostIron: Int = 0,
    val successRate: Float = 0.2f,
    val isSuccess: Boolean? = null,
    val status: String = "ONGOING",
    val resultDescription: String = ""
)
