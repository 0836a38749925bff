/*
 * Five victory kinds, each pairing a display name with a description text.
 */
package com.velvevo.game.logic

/**
 * 胜利类型枚举
 */
enum class VictoryType(val displayName: String, val description: String) {
    UNIFICATION("一统天下", "占领所有城池，统一天下"),
    DIPLOMATIC_SUPREMACY("天下共主", "与所有势力建立同盟或附庸关系"),
    TRADE_MONOPOLY("商贸寡头", "控制80%以上的贸易路线"),
    SCHOLAR_SAINT("学术圣人", "研究完成所有学术科技"),
    NOMAD_CONQUEROR("草原霸主", "以游牧势力统一北方草原");
    
    companion object {
        /**
         * Matches the exact, case-sensitive constant name, such as "UNIFICATION", not the display
         * name; any other string gives null.
         */
        fun fromString(value: String): VictoryType? {
            return values().find { it.name == value }
        }
    }
}
