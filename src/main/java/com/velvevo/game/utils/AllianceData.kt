package com.velvevo.game.utils

/**
 * 结盟条件数据类
 */
data class AllianceData(
    val id: String,
    val name: String,
    val type: AllianceType,
    val description: String,
    val minMembers: Int,
    val dissolveThreshold: Double,
    val benefits: List<String>
)
