/*
 * Each personality holds a display name and a description behind getters. fromString falls back to
 * NEUTRAL when nothing matches.
 */
package com.velvevo.game.logic

/**
 * Faction personality with display name and description.
 */
enum class FactionPersonality(
    private val displayName: String,
    private val description: String
) {
    AGGRESSIVE("好战", "倾向于主动进攻，不易议和"),
    DIPLOMATIC("外交", "善于外交斡旋，倾向和平"),
    MERCHANT("商贸", "重视贸易，追求经济利益"),
    SCHOLAR("学术", "重视文化学术，追求知识"),
    NOMAD("游牧", "草原势力，机动性强"),
    NEUTRAL("中立", "态度温和，不主动挑起争端");
    
    fun getDescription(): String = description
    fun getDisplayName(): String = displayName
    
    companion object {
        fun fromString(value: String): FactionPersonality {
            // Matching is case-sensitive against the constant name, not displayName, so "好战" or
            // "aggressive" both give NEUTRAL.
            return values().find { it.name == value } ?: NEUTRAL
        }
    }
}
