package com.velvevo.game.logic

/**
 * The generators choose these by name, not by ordinal. Types without their own branch share the
 * generic letter layout.
 */
enum class FactionMessageType {
    THREAT,           // 威胁 - 要求臣服或宣战
    THANKS,           // 感谢 - 感谢帮助
    REQUEST_AID,      // 请求援助 - 受到攻击需要帮助
    TRIBUTE_OFFER,    // 朝贡 - 表达臣服意愿
    TRADE_OFFER,      // 贸易 - 提出贸易提议
    ALLIANCE_OFFER,   // 结盟 - 提议结成同盟
    INSULT,           // 嘲讽 - 辱骂或挑衅
    PRAISE,           // 赞扬 - 夸赞君主
    WARNING,          // 警告 - 警告危险
    GREETING          // 问候 - 普通问候
}
