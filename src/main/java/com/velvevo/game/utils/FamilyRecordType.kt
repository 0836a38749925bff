/*
 * Lists the kinds of family history record, each with a display name and a short description of
 * what it marks.
 */
package com.velvevo.game.utils

// 家族记录类型
enum class FamilyRecordType(val displayName: String, val description: String) {
    FOUNDING("开国记录", "新游戏开局记录"),
    MAJOR_BATTLE("重大战役", "参战兵力>5000或歼敌>2000"),
    INSTITUTIONAL_CHANGE("制度变革", "推行新制度"),
    DIPLOMATIC_MARRIAGE("联姻结盟", "重要联姻或同属-family"),
    FAMOUS_GENERAL("名将出世", "武将属性≥90"),
    MONARCH_DEATH("君主逝世", "领主死亡"),
    UNIFICATION("统一记录", "达成一统天下胜利")
}
