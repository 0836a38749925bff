/*
 * Lists the ways a game can end, each with a Chinese display name, a short description and an
 * isVictory flag separating the five winning endings from the four losing ones.
 */
package com.velvevo.game.data.entity

enum class GameEndingType(
    val displayName: String,
    val description: String,
    val isVictory: Boolean
) {
    // 胜利结局
    UNIFICATION("一统天下", "占领所有城池，统一天下", true),
    DIPLOMATIC_SUPREMACY("天下共主", "与所有势力建立同盟或附庸关系", true),
    TRADE_MONOPOLY("商贾寡头", "控制经济命脉，成为商业霸主", true),
    SCHOLAR_SAINT("学术圣人", "研究完成所有学术科技", true),
    NOMAD_CONQUEROR("草原霸主", "以游牧势力统一北方草原", true),
    
    // 失败结局
    LORD_DEATH_NO_HEIR("领主离世无嗣", "领主死亡且无子嗣继承", false),
    NO_CITIES("失去所有城池", "所有城池已被敌方占领", false),
    NO_RESOURCES_AND_LOW_MORALE("资源枯竭", "粮草耗尽且军队士气低落", false),
    ALL_LOW_POPULARITY("民心尽失", "所有城池民心持续为负", false)
}
