package com.velvevo.game.logic

// ==================== 制度系统数据类 ====================

/** 制度颁布结果 */
data class InstitutionPromulgateResult(
    val success: Boolean,
    val message: String,
    val oppositionRisk: Int = 0,
    val cost: Int = 0
)
