/*
 * Summary of a faction's name, city count, troops and relation label.
 */
package com.velvevo.game.logic

data class AIFactionStatus(
    val name: String,
    val cityCount: Int,
    val totalTroops: Int,
    val relation: String
)
