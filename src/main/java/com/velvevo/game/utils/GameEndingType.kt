/*
 * Enumerates the possible game endings, each carrying a Chinese display name, a one-line
 * description and a flag telling whether the ending counts as a victory. Entries that pass no
 * third argument take the default of true, so only the eight entries under the two failure
 * headings are marked as defeats.
 */
package com.velvevo.game.utils

/**
 * isVictory defaults to true, so a newly added ending is treated as a win unless false is passed
 * explicitly.
 */
enum class GameEndingType(val displayName: String, val description: String, val isVictory: Boolean = true) {
    // 现有结局
    UNIFICATION("天下统一", "成功统一所有势力，建立不朽王朝"),
    DIPLOMATIC_VICTORY("外交胜利", "通过外交手段实现和平统一"),
    ALLIANCE_LEADER("联盟领袖", "成为最强联盟的领袖"),
    DIPLOMATIC_SUPREMACY("外交霸权", "通过外交手段称霸天下"),
    MILITARY_CONQUEST("军事征服", "通过武力征服所有敌人"),
    DEFENSIVE_VICTORY("防御胜利", "成功抵御所有外敌入侵"),
    NOMAD_CONQUEROR("游牧征服者", "以游牧民族身份征服中原"),
    ECONOMIC_DOMINATION("经济霸权", "通过经济实力控制天下"),
    TRADE_EMPIRE("商业帝国", "建立庞大的贸易网络"),
    TRADE_MONOPOLY("贸易垄断", "垄断天下贸易"),
    CULTURAL_ENLIGHTENMENT("文化启蒙", "通过文化影响力统一思想"),
    SCHOLARLY_RULE("文治天下", "以文化和教育治理国家"),
    SCHOLAR_SAINT("学术圣人", "以学术成就流芳百世"),

    // 失败结局
    DEFEAT("战败灭亡", "被敌军攻破都城，势力灭亡", false),
    BETRAYAL("众叛亲离", "失去所有支持者，孤独终老", false),
    ECONOMIC_COLLAPSE("经济崩溃", "国库空虚，无法维持统治", false),

    // 失败结局
    NATURAL_DEATH("寿终正寝", "在位期间去世，未完成统一", false),
    ASSASSINATION("遇刺身亡", "被刺客暗杀，王朝终结", false),
    REVOLUTION("革命推翻", "被民众起义推翻统治", false),
    SURRENDER("投降归顺", "被迫向敌人投降", false),
    EXILE("流放他乡", "被流放至边远地区", false),

    // 角色类型结局
    IMMORTAL_RULER("不朽君主", "在位超过50年，成为传奇"),
    LEGENDARY_GENERAL("传奇将领", "以武将身份名垂青史"),
    WISE_ADVISOR("贤明谋士", "以谋士身份流芳百世"),
    HIDDEN_MASTER("隐世高人", "退隐江湖，不问政事"),
    BENEVOLENT_RULER("仁君", "以仁政治理国家，民心所向"),
    TYRANT("暴君", "以铁腕统治，士族支持"),
    MILITARY_GENIUS("军神", "以军事才能征服天下"),
    DIPLOMATIC_MASTER("外交大师", "以 diplomacy 手腕纵横捭阖"),
    SCHOLARLY_FAMILY("书香门第", "重视教育，学术氛围浓厚"),
    WEALTHY_MERCHANT("富商", "富可敌国，商业网络遍布天下"),

    // 胜利结局
    UNIFIER("统一者", "统一天下，建立不朽王朝"),
    SURVIVOR("幸存者", "在乱世中生存下来"),
    LEGENDARY("传奇", "成为一代传奇人物"),
    PEACEFUL("和平主义者", "以和平方式治理国家")
}
