/*
 * Describes an enemy city by its name, garrison size, defending general and terrain.
 */
package com.velvevo.game.logic

data class EnemyCityInfo(
    val cityName: String,
    val garrisonCount: Int,  // 驻军数
    val defenderGeneral: String,  // 守将
    val terrain: String
)
