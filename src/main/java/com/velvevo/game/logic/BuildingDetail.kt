/*
 * Carries one building's upgrade view: its level against the cap, current and next effect,
 * optional cost, and whether it can be upgraded.
 */
package com.velvevo.game.logic

import com.velvevo.game.utils.UpgradeCost

data class BuildingDetail(
    val id: Long,
    val name: String,
    val type: String,
    val description: String,
    val level: Int,
    val maxLevel: Int,
    val currentEffect: String,
    val nextLevelEffect: String?,
    val upgradeCost: UpgradeCost?,
    val canUpgrade: Boolean
)
