package com.velvevo.game.utils

// 技能信息（用于UI显示）
data class SkillInfo(
    val id: String,
    val name: String,
    val icon: String,
    val description: String,
    val effectDescription: String
)
