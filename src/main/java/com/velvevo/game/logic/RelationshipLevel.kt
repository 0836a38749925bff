/*
 * Seven relationship tiers, each with only a display name and a description and no numeric
 * threshold, so declaration order is their only ordering.
 */
package com.velvevo.game.logic

/**
 * 阵营间关系等级定义
 */
enum class RelationshipLevel(val displayName: String, val description: String) {
    GRACIOUS("恩深义重", "世代交好，生死与共"),
    FRIENDLY("友好", "关系融洽，互帮互助"),
    CORDIAL("和睦", "表面和睦，有来有往"),
    NEUTRAL("中立", "无恩无怨，井水不犯河水"),
    STRAINED("紧张", "心存芥蒂，摩擦不断"),
    HOSTILE("敌对", "积怨已深，势同水火"),
    VENGEFUL("血海深仇", "不共戴天，不死不休")
}
