package com.velvevo.game.logic

/**
 * 恩怨类型
 */
enum class FeudType(val displayName: String) {
    /**
     * Entry order sets each ordinal, so reordering changes ordinal values.
     */
    KILLING("血仇"),
    MARRIAGE("联姻"),     // 婚事
    AID("援助"),          // 援助
    BETRAYAL("背叛"),     // 背叛
    INSULT("侮辱"),       // 侮辱
    FAVOR("恩惠"),
    TRADE("贸易"),        // 贸易往来
    WAR("战争")           // 战争
}
