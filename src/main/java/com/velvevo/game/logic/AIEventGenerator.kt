/*
 * Decides whether an AI faction raises a diplomatic event this turn, and builds it. The decision
 * uses the turn number, relation score, personality, war state and power ratio. Only turns
 * divisible by three can yield an event, and the first matching case wins. Each event lists the
 * player's choices as EventOption values carrying relation shifts for the caller to apply. Four of
 * the eight event types are produced here.
 */
package com.velvevo.game.logic

/**
 * AI势力随机事件生成器
 * 负责生成各种类型的AI势力随机事件
 */
object AIEventGenerator {

    /**
     * The event-level relationChange defaults to 0. Only the war declaration sets it, to -30,
     * apart from its options' own changes.
     */
    data class AIEvent(
        val type: AIEventType,
        val fromFaction: String,
        val description: String,
        val options: List<EventOption>,
        val relationChange: Int = 0
    )

    /**
     * None of the options built here set additionalEffect, so it stays null.
     */
    data class EventOption(
        val text: String,
        val effect: String,
        val relationChange: Int,
        val additionalEffect: (() -> Unit)? = null
    )

    enum class AIEventType(val displayName: String, val description: String) {
        WAR_DECLARATION("宣战", "AI势力向玩家宣战"),
        PEACE_OFFER("议和提议", "AI势力请求议和"),
        ALLIANCE_OFFER("结盟提议", "AI势力请求结盟"),
        TRADE_OFFER("贸易提议", "AI势力请求建立贸易"),
        MARRIAGE_OFFER("联姻提议", "AI势力请求联姻"),
        TRIBUTE_OFFER("进贡", "AI势力向玩家进贡"),
        DEMAND_TRIBUTE("索贡要求", "AI势力要求玩家进贡"),
        TERRITORIAL_DISPUTE("领土争端", "AI势力对边境城池提出要求")
    }

    /**
     * 生成随机事件
     */
    fun generateRandomEvent(
        turn: Int,
        relation: Int,
        personality: FactionPersonality,
        isAtWar: Boolean,
        playerPower: Int,
        aiPower: Int
    ): AIEvent? {
        // 不是所有回合都会触发事件
        if (turn % 3 != 0) return null

        // An AI power of 90 against a player power of 100 gives 0.9. A player power of zero or
        // below falls back to 1.0, avoiding division by zero.
        val powerRatio = if (playerPower > 0) aiPower.toDouble() / playerPower else 1.0

        // Branches are tested top to bottom, so a faction at war with relation above -50 never
        // reaches the peacetime cases.
        return when {
            // 战争中：议和提议
            isAtWar && relation > -50 -> {
                // An aggressive faction at war still matches this branch and yields null, so it
                // makes no offer that turn.
                if (personality != FactionPersonality.AGGRESSIVE) {
                    AIEvent(
                        type = AIEventType.PEACE_OFFER,
                        fromFaction = "AI势力",
                        description = "敌方势力派来使者，表示愿意停战议和。",
                        options = listOf(
                            EventOption("同意议和", "双方停战，关系+20", 20),
                            EventOption("拒绝议和", "继续战争，关系-10", -10)
                        )
                    )
                } else null
            }
            // 外交型：结盟提议
            !isAtWar && relation >= 40 && personality == FactionPersonality.DIPLOMATIC -> {
                AIEvent(
                    type = AIEventType.ALLIANCE_OFFER,
                    fromFaction = "AI势力",
                    description = "友好势力派来使者，提议建立军事同盟。",
                    options = listOf(
                        EventOption("同意结盟", "建立同盟关系，关系+30", 30),
                        EventOption("婉拒", "保持友好关系，关系-5", -5)
                    )
                )
            }
            // 商贾型：贸易提议
            !isAtWar && relation >= 10 && relation < 40 && personality == FactionPersonality.MERCHANT -> {
                // The trade window is relation 10 to 39. A merchant at 40 or more gets no event,
                // since the alliance branch requires DIPLOMATIC.
                AIEvent(
                    type = AIEventType.TRADE_OFFER,
                    fromFaction = "AI势力",
                    description = "商贾势力派来使者，提议建立贸易关系。",
                    options = listOf(
                        EventOption("同意贸易", "建立贸易，每月获得收益", 10),
                        EventOption("拒绝", "关系略微下降", -5)
                    )
                )
            }
            // 好战型且实力不低于玩家的八成：宣战
            !isAtWar && relation < -30 && personality == FactionPersonality.AGGRESSIVE && powerRatio > 0.8 -> {
                // The ratio must be strictly above 0.8. With power 80 against 100 the ratio is
                // exactly 0.8, so no declaration is made; with 81 there is one.
                AIEvent(
                    type = AIEventType.WAR_DECLARATION,
                    fromFaction = "AI势力",
                    description = "敌对势力派来战书，正式向我方宣战！",
                    options = listOf(
                        EventOption("应战", "进入战争状态", -30),
                        EventOption("求和", "尝试外交解决", 10)
                    ),
                    relationChange = -30
                )
            }
            else -> null
        }
    }
}
