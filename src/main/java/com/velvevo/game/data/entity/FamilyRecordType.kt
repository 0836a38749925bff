/*
 * Fixed set of history-entry categories, each pairing a Chinese display label with an emoji icon
 * for showing the entry.
 */
package com.velvevo.game.data.entity

enum class FamilyRecordType(val displayName: String, val icon: String) {
    FOUNDING("开国记录", "👑"),
    MAJOR_BATTLE("重大战役", "⚔️"),
    INSTITUTIONAL_CHANGE("制度变革", "📜"),
    DIPLOMATIC_MARRIAGE("联姻结盟", "💑"),
    FAMOUS_GENERAL("名将出世", "🎖️"),
    MONARCH_DEATH("君主逝世", "⚰️"),
    UNIFICATION("统一记录", "🏆"),
    VICTORY("胜利结局", "🎉"),
    FAILURE("失败结局", "💀")
}
