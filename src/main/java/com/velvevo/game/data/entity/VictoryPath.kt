/*
 * Routes to victory, each with a display name, description and icon. A path is found either from a
 * stored constant name through fromString, which returns null on any mismatch, or from the logic
 * layer's VictoryType through fromVictoryType.
 */
package com.velvevo.game.data.entity

/**
 * 胜利路径 - 多路线霸业
 */
enum class VictoryPath(val displayName: String, val description: String, val icon: String) {
    UNIFICATION("一统天下", "占领所有城池，统一天下", "⚔️"),
    DIPLOMATIC_SUPREMACY("天下共主", "与所有势力建立同盟或附庸关系", "🤝"),
    TRADE_MONOPOLY("商贾寡头", "控制贸易路线，富甲天下", "💰"),
    SCHOLAR_SAINT("学术圣人", "研究完成所有学术科技", "📚"),
    PUPPET_MASTER("幕后权相", "扶持傀儡政权，掌控天下", "🎭"),
    NOMAD_CONQUEROR("草原霸主", "统一草原部落并南下中原", "🐎");
    
    companion object {
        /**
         * Maps each handled VictoryType to the path of the same name; PUPPET_MASTER is never
         * returned here, so only fromString can yield it.
         */
        fun fromVictoryType(victoryType: com.velvevo.game.logic.VictoryType): VictoryPath {
            return when (victoryType) {
                com.velvevo.game.logic.VictoryType.UNIFICATION -> UNIFICATION
                com.velvevo.game.logic.VictoryType.DIPLOMATIC_SUPREMACY -> DIPLOMATIC_SUPREMACY
                com.velvevo.game.logic.VictoryType.TRADE_MONOPOLY -> TRADE_MONOPOLY
                com.velvevo.game.logic.VictoryType.SCHOLAR_SAINT -> SCHOLAR_SAINT
                com.velvevo.game.logic.VictoryType.NOMAD_CONQUEROR -> NOMAD_CONQUEROR
            }
        }
        
        fun fromString(value: String): VictoryPath? = entries.find { it.name == value }
    }
}
