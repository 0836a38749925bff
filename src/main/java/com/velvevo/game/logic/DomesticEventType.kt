package com.velvevo.game.logic

/**
 * 内政事件类型枚举
 */
enum class DomesticEventType {
    /**
     * Declaration order sets each ordinal, so reordering changes comparisons.
     */
    HARVEST,            // 丰收
    FAMINE,             // 饥荒
    PLAGUE,             // 瘟疫
    REFUGEE,            // 流民
    NOBLE_REBELLION,    // 豪强造反
    PEOPLE_PETITION,    // 民愿
    BUILDING_COMPLETE,  // 政令完成
    GOVERNOR_REPORT     // 太守奏报
}
