/*
 * Holds the result of a child's finished education: the gain and final value for each attribute,
 * plus timing. The summed gain selects a tiered encouragement message, and the positive gains are
 * joined into a summary.
 */
package com.velvevo.game.logic

/**
 * 教育完成事件
 */
data class EducationCompleteEvent(
    val childId: Long,
    val childName: String,
    val teacherName: String,
    val forceGain: Int,
    val strategyGain: Int,
    val governGain: Int,
    val charmGain: Int,
    val finalForce: Int,
    val finalStrategy: Int,
    val finalGovern: Int,
    val finalCharm: Int,
    val educationTurns: Int,
    val completedTurn: Int
) {
    /**
     * 获取总增长值
     */
    fun getTotalGain(): Int {
        return forceGain + strategyGain + governGain + charmGain
    }

    /**
     * 获取鼓励话语
     */
    fun getEncouragement(): String {
        val totalGain = getTotalGain()
        // Thresholds are checked from highest to lowest, so a total of 35 fails the 50 check and
        // gets the 30-tier message.
        return when {
            totalGain >= 50 -> "天资卓越，未来可期！"
            totalGain >= 30 -> "勤学苦练，终有所成！"
            totalGain >= 15 -> "稳步成长，继续加油！"
            else -> "尚需努力，不可懈怠！"
        }
    }

    /**
     * 获取属性增长描述
     */
    fun getAttributeGainDescription(): String {
        // Only positive gains are listed. For example, force 3 and charm -1 yield just "武力+3".
        val gains = mutableListOf<String>()
        if (forceGain > 0) gains.add("武力+$forceGain")
        if (strategyGain > 0) gains.add("智谋+$strategyGain")
        if (governGain > 0) gains.add("政治+$governGain")
        if (charmGain > 0) gains.add("魅力+$charmGain")
        
        // If no gain is positive, a fixed no-change text is returned instead of an empty string.
        return if (gains.isEmpty()) "属性无变化" else gains.joinToString("，")
    }
}
