/*
 * One marriage candidate with faction link, age, charm, character, cost and relation bonus.
 */
package com.velvevo.game.ui.screen

data class MarriageCandidate(
    val id: Long,
    val name: String,
    val factionName: String,
    val factionId: Long,
    val age: Int,
    val charm: Int,
    val character: String,
    val marriageCost: Int,
    val relationBonus: Int,
    val isLocalNoble: Boolean
)
