/*
 * Holds one spouse of the lord given by lordId, with stats for charm, satisfaction, health,
 * pregnancy and childbirth timing. Every field is a val, so an update means making a changed copy.
 * Two helpers give a display label and the marriage length in turns.
 */
package com.velvevo.game.data.entity

data class Spouse(
    val id: Long = 0,
    val name: String,
    val lordId: Long,
    val factionId: Long = 0,
    val isLocalNoble: Boolean = false,
    val age: Int = 20,
    val charm: Int = 50, // 魅力
    val character: String = "贤淑", // 性格
    val marriageTurn: Int = 0,
    val relationBonus: Int = 0,
    val satisfaction: Int = 50, // 配偶满意度
    val health: Int = 100, // 健康状况
    val isPregnant: Boolean = false, // 是否怀孕
    val pregnancyTurn: Int = 0, // 怀孕回合
    val familyName: String = "", // 家族名称
    val childrenCount: Int = 0, // 子女数量
    val lastInteractionTurn: Int = 0, // 上次互动回合
    val turnsWithoutChildbirth: Int = 0, // 连续未生育的回合数
    val lastChildbirthYear: Int = 0 // 上次生育年份
) : java.io.Serializable {
    // 配偶类型显示名称
    fun getSpouseTypeDisplayName(): String {
        return if (isLocalNoble) "本地士族" else "势力联姻"
    }
    
    // 婚姻时长（回合数）
    fun getMarriageDuration(currentTurn: Int): Int {
        // With marriageTurn 5 and currentTurn 12, this returns 7. It returns a negative number if
        // currentTurn is earlier than marriageTurn.
        return currentTurn - marriageTurn
    }
}
