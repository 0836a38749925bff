package com.velvevo.game.logic

import com.velvevo.game.data.entity.FamilyRecord

/**
 * 家族史导出数据
 */
data class FamilyHistoryExport(
    val dynastyName: String,
    val totalTurns: Int,
    val totalLords: Int,
    val records: List<FamilyRecord>,
    val finalEvaluation: FamilyEvaluationResult,
    val statistics: DynastyStatistics
)
