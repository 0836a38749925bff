package com.velvevo.game.logic

/**
 * A per-child snapshot: canStartEducation and isAdult are stored as given, not derived from age
 * here.
 */
data class EducationReport(
    val childName: String, // 子嗣姓名
    val age: Int, // 年龄
    val ageMonths: Int, // 月龄
    val educationStatus: String, // 教育状态
    val educationProgress: Int, // 教育进度
    val educationQuality: String, // 教育质量
    val teacherName: String, // 老师名字
    val attributes: Map<String, Int>, // 属性映射
    val learnedSkills: List<String>, // 已学军略列表
    val canStartEducation: Boolean, // 是否可以开始教育
    val isAdult: Boolean // 是否成年
)
