package com.velvevo.game.utils

/**
 * 结盟条件数据类
 */
data class AllianceData(
    val id: String,
    val name: String,
    val type: AllianceType,
    val description: String,
    val memberRequirement: Int,
    val targetPowerRatio: Double,
    val effects: List<String>
)
