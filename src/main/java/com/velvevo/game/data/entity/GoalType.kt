/*
 * Defines three goal durations, each with a display name and a description.
 */
package com.velvevo.game.data.entity

enum class GoalType(val displayName: String, val description: String) {
    SHORT("短期任务", "1-5回合内完成，奖励较小"),
    MEDIUM("中期任务", "10-20回合内完成，奖励中等"),
    LONG("长期任务", "贯穿全程，奖励丰厚");

    companion object {
        fun fromString(value: String): GoalType? {
            // Matches the exact, case-sensitive constant name and returns null for anything else.
            return entries.find { it.name == value }
        }
    }
}
