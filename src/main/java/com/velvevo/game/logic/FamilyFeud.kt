/*
 * Stores one family's relationship score and record history, and maps the score to a relationship
 * level using fixed thresholds.
 */
package com.velvevo.game.logic

/**
 * 家族关系数据类
 */
data class FamilyFeud(
    val familyName: String,
    val value: Int,
    val history: List<FeudRecord>,
) {
    /**
     * 获取关系等级
     */
    val relationshipLevel: RelationshipLevel
        get() = when {
            // Thresholds are checked from highest to lowest and the first match wins, with
            // inclusive bounds: a value of 30 passes neither 80 nor 50 and gives CORDIAL, while
            // exactly -20 gives NEUTRAL.
            this.value >= 80 -> RelationshipLevel.GRACIOUS    // 亲善
            this.value >= 50 -> RelationshipLevel.FRIENDLY    // 友好
            this.value >= 20 -> RelationshipLevel.CORDIAL     // 和睦
            this.value >= -20 -> RelationshipLevel.NEUTRAL    // 中立
            this.value >= -50 -> RelationshipLevel.STRAINED   // 紧张
            this.value >= -80 -> RelationshipLevel.HOSTILE    // 敌对
            else -> RelationshipLevel.VENGEFUL               // 仇恨
        }
}
