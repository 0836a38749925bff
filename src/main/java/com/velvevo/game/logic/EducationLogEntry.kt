/*
 * Holds one turn's education outcome for a child and renders it as text; getFullDescription embeds
 * the summary from getAttributeGainText, then appends the event description when there is one.
 */
package com.velvevo.game.logic

data class EducationLogEntry(
    val childName: String, // 子嗣姓名
    val teacherName: String, // 老师名字
    val forceGain: Int, // 武力增加
    val strategyGain: Int, // 智力增加
    val governGain: Int, // 政治增加
    val charmGain: Int, // 魅力增加
    val progressGain: Int, // 教育进度增长
    val totalProgress: Int, // 当前总进度
    val eventDescription: String?, // 随机教育事件描述（可能为null）
    val turn: Int // 当前回合数
) {
    /**
     * 获取属性增长文本
     */
    fun getAttributeGainText(): String {
        val gains = mutableListOf<String>()
        if (forceGain > 0) gains.add("武+$forceGain")
        if (strategyGain > 0) gains.add("智+$strategyGain")
        if (governGain > 0) gains.add("政+$governGain")
        if (charmGain > 0) gains.add("魅+$charmGain")
        // Gains of zero or less are left out; e.g. force 3, strategy 2 and the rest 0 yields 武+3
        // 智+2, and all zero yields 属性无变化.
        return if (gains.isEmpty()) "属性无变化" else gains.joinToString(" ")
    }
    
    /**
     * 获取完整描述
     */
    fun getFullDescription(): String {
        val baseText = "您的子嗣${childName}在${teacherName}的指导下，${getAttributeGainText()}，教育进度+${progressGain}%（当前${totalProgress}%）"
        // A null event leaves the base sentence as it is, with no trailing separator.
        return if (eventDescription != null) {
            "$baseText，$eventDescription"
        } else {
            baseText
        }
    }
}
