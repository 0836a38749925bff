package com.velvevo.game.logic

import com.velvevo.game.utils.FamilyEvaluation

/**
 * 家族评判结果
 */
data class FamilyEvaluationResult(
    val evaluation: FamilyEvaluation,
    val score: Int,
    val description: String,
    val highlights: List<String>,
    val regrets: List<String>,
    val unlockedTraits: List<String>
)
