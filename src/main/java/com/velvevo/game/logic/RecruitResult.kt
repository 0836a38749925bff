package com.velvevo.game.logic

/**
 * 招募结果类
 */
data class RecruitResult(
    val isSuccess: Boolean,
    val message: String,
    val newLoyalty: Int = 50
)
