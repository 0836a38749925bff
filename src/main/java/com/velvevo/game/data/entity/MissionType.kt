/*
 * Lists the four spy mission kinds, each carrying a display name and a longer description text.
 */
package com.velvevo.game.data.entity

/**
 * 密探任务类型
 */
enum class MissionType(val displayName: String, val description: String) {
    GATHER_INTEL("刺探情报", "派遣侠客潜入目标城池，收集敌方兵力部署、武将配置等情报"),
    DEFECT_GENERAL("策反武将", "尝试说服目标城池的武将叛逃，降低其忠诚度"),
    ASSASSINATE("暗杀行动", "针对敌方重要人物进行刺杀，成功后永久移除目标或使其重伤"),
    SABOTAGE_CITY("破坏城池", "潜入目标城池进行破坏，降低民心并损坏建筑")
}
