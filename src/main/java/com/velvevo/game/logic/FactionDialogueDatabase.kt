/*
 * Supplies the diplomatic flavour text that factions speak. For each FactionPersonality it holds
 * one PersonalityLines bundle with a display colour, an emoji icon and a pool of ready-made
 * sentences for each kind of message. Callers either fetch a whole bundle through
 * getLinesByPersonality, for example to style a message by its colour and icon, or ask
 * getRandomLine for one sentence. getRandomLine first resolves the bundle and then draws from the
 * pool that matches the FactionMessageType. The six bundles are read-only vals of a Kotlin object,
 * built together when the object is first accessed and shared by every caller, so no call order
 * has to be kept.
 */
package com.velvevo.game.logic

import androidx.compose.ui.graphics.Color

/**
 * 势力对话数据库
 *
 * 为每种性格类型提供各类消息的对话模板，不同性格有明显的语言风格差异。
 */
object FactionDialogueDatabase {

    // ==================== 侵略型 AGGRESSIVE ====================
    val AGGRESSIVE_LINES = PersonalityLines(
        personality = FactionPersonality.AGGRESSIVE,
        primaryColor = Color(0xFFD32F2F), // 鲜红
        iconEmoji = "⚔️",
        threatLines = listOf(
            "你的土地终将属于我！准备迎接毁灭吧！",
            "弱者不配拥有城池，臣服于我，或者灭亡！",
            "我的大军已经整装待发，你的末日到了！",
            "识相的话就主动投降，否则城破之时，鸡犬不留！",
        ),
        thanksLines = listOf(
            "哼，你的礼物我收下了。但这不代表我认可你！",
            "算你识相。记住，强者为尊！",
            "你的诚意我看到了，但别指望我会因此手下留情。",
        ),
        requestAidLines = listOf(
            "我需要援军！如果你帮我，战后必有重谢！",
            "我的军队正在苦战，派兵支援，否则下一个就是你！",
            "唇亡齿寒的道理你懂吧？快来帮我！",
        ),
        tributeOfferLines = listOf(
            "这些贡品是我的一点心意，希望我们能和平相处。",
            "强者向更强者低头是明智的，请收下这些贡品。",
            "我愿进贡求和，请高抬贵手。",
        ),
        tradeOfferLines = listOf(
            "战争需要资源，我们来谈谈贸易吧。",
            "我的铁器换你的粮草，公平交易。",
            "商业也是战争的一部分，合作如何？",
        ),
        allianceOfferLines = listOf(
            "联手征服天下，然后我们再一决雌雄！",
            "暂时的同盟，为了更大的胜利！",
            "你我联手，谁人能敌？",
        ),
        insultLines = listOf(
            "就凭你也配称王？笑话！",
            "你的军队像纸糊的一样不堪一击！",
            "听说你的城池连墙都修不起？",
        ),
        praiseLines = listOf(
            "你倒是有点本事，值得我认真对待。",
            "能在乱世中立足，你还不算太弱。",
            "你的勇气我认可了，来战个痛快！",
        ),
        warningLines = listOf(
            "别越界，否则我的铁骑会踏平你的领土！",
            "这是最后的警告，好自为之！",
            "我的耐心有限，别逼我出手！",
        ),
        greetingLines = listOf(
            "哼，你来做什么？",
            "有话快说，我的时间很宝贵！",
            "又见面了，希望不是来送死的。",
        )
    )

    // ==================== 商人型 MERCHANT ====================
    val MERCHANT_LINES = PersonalityLines(
        personality = FactionPersonality.MERCHANT,
        primaryColor = Color(0xFFFFD700), // 金色
        iconEmoji = "💰",
        threatLines = listOf(
            "商业竞争是残酷的，别怪我不讲情面。",
            "你的存在影响了我的贸易路线，必须解决。",
            "战争也是生意，而我从不做亏本买卖。",
        ),
        thanksLines = listOf(
            "你的慷慨让我印象深刻，期待更多合作！",
            "谢谢你的礼物，我们的友谊值千金！",
            "互惠互利，这才是长久之道。",
        ),
        requestAidLines = listOf(
            "我的商队被劫，需要你的保护，酬劳丰厚！",
            "投资我的军队，回报绝对让你满意！",
            "帮我度过难关，日后必有重谢！",
        ),
        tributeOfferLines = listOf(
            "这些珍宝希望能换来和平贸易的机会。",
            "商业伙伴之间不应该有战争，请笑纳。",
            "愿我们的友谊像黄金一样珍贵。",
        ),
        tradeOfferLines = listOf(
            "让我们谈谈贸易吧，双赢才是赢！",
            "我的丝绸换你的马匹，如何？",
            "互通有无，共同致富！",
        ),
        allianceOfferLines = listOf(
            "联手垄断市场，利润平分！",
            "商业同盟比军事同盟更稳固，考虑一下？",
            "我们一起控制贸易路线，财源滚滚！",
        ),
        insultLines = listOf(
            "你连账都算不明白，还想治国？",
            "你的经济一塌糊涂，趁早投降吧。",
            "穷鬼，连军饷都发不起吧？",
        ),
        praiseLines = listOf(
            "你的商业头脑让我佩服！",
            "能把城池经营得如此繁荣，不简单！",
            "和你做生意真是愉快！",
        ),
        warningLines = listOf(
            "别动我的商队，否则后果自负！",
            "贸易路线是我的底线，别越界！",
            "最后一次警告，别影响我的生意！",
        ),
        greetingLines = listOf(
            "欢迎欢迎，有什么生意要谈？",
            "有朋自远方来，不亦乐乎！",
            "今天想谈点什么大买卖？",
        )
    )

    // ==================== 外交型 DIPLOMATIC ====================
    val DIPLOMATIC_LINES = PersonalityLines(
        personality = FactionPersonality.DIPLOMATIC,
        primaryColor = Color(0xFF1976D2), // 蓝色
        iconEmoji = "🕊️",
        threatLines = listOf(
            "战争是最后的选择，但别以为我不敢！",
            "我的耐心有限，请重新考虑你的立场。",
            "和平的大门正在关闭，这是你最后的机会。",
        ),
        thanksLines = listOf(
            "你的善意让我深受感动，愿友谊长存！",
            "感谢你的帮助，这份情谊我记下了。",
            "你的慷慨证明了和平的价值。",
        ),
        requestAidLines = listOf(
            "我方正面临危机，恳请伸出援手！",
            "以同盟之名，请求你的支援！",
            "唇亡齿寒，请助我一臂之力！",
        ),
        tributeOfferLines = listOf(
            "愿这些礼物能增进我们之间的友谊。",
            "和平无价，这些贡品表达我的诚意。",
            "愿我们的关系如这礼物般珍贵。",
        ),
        tradeOfferLines = listOf(
            "贸易是和平的桥梁，让我们开始吧。",
            "经济合作能让双方都受益。",
            "让我们用商业纽带连接彼此。",
        ),
        allianceOfferLines = listOf(
            "结盟是明智之举，共同维护和平！",
            "让我们携手共创太平盛世！",
            "同盟的力量大于单打独斗。",
        ),
        insultLines = listOf(
            "你的行为有违君子之道！",
            "背信弃义者，人人得而诛之！",
            "你的短视令人遗憾。",
        ),
        praiseLines = listOf(
            "你的智慧令人敬佩！",
            "能与你这样的明主交流，是我的荣幸。",
            "你的治国之道值得学习。",
        ),
        warningLines = listOf(
            "请三思而后行，不要做出让自己后悔的决定。",
            "和平的窗口正在缩小，请把握机会。",
            "我不得不再三提醒你，遵守约定。",
        ),
        greetingLines = listOf(
            "贵客光临，有失远迎！",
            "有朋自远方来，不亦乐乎！",
            "愿和平与你同在。",
        )
    )

    // ==================== 学者型 SCHOLAR ====================
    val SCHOLAR_LINES = PersonalityLines(
        personality = FactionPersonality.SCHOLAR,
        primaryColor = Color(0xFF7B1FA2), // 紫色
        iconEmoji = "📚",
        threatLines = listOf(
            "知识就是力量，而我已经掌握了毁灭你的方法。",
            "历史会记住这一刻——你的覆灭！",
            "智者千虑，必有一失，而你已失先机。",
        ),
        thanksLines = listOf(
            "你的馈赠让我深受启发，多谢！",
            "知识因分享而增值，感谢你的慷慨。",
            "这份礼物我会好好研究。",
        ),
        requestAidLines = listOf(
            "学术研究需要稳定环境，请帮我击退敌军！",
            "我的藏书阁危在旦夕，恳请支援！",
            "保护知识就是保护文明，请助我一臂之力！",
        ),
        tributeOfferLines = listOf(
            "这些古籍和珍宝，希望能换来和平研究的环境。",
            "知识应该共享，这些是我的一点心意。",
            "愿智慧之光照亮我们的友谊。",
        ),
        tradeOfferLines = listOf(
            "知识也可以交易，我有你想要的技术。",
            "学术交流也是贸易的一种。",
            "我的发明换你的资源，如何？",
        ),
        allianceOfferLines = listOf(
            "智慧联合，共创未来！",
            "让我们建立学术同盟，共同进步！",
            "知识的力量联合起来，无人能敌。",
        ),
        insultLines = listOf(
            "无知者无畏，说的就是你吧？",
            "你的无知简直是对智慧的侮辱！",
            "读点书吧，别让人笑话。",
        ),
        praiseLines = listOf(
            "你的见解独到，令人耳目一新！",
            "能与你探讨学问，是我的荣幸。",
            "你的智慧让我佩服。",
        ),
        warningLines = listOf(
            "历史会记住你的错误选择。",
            "智者不会重蹈覆辙，希望你也是。",
            "最后一次提醒，请慎重考虑。",
        ),
        greetingLines = listOf(
            "欢迎，想探讨什么学问？",
            "知识的大门永远向求知者敞开。",
            "今日有何见教？",
        )
    )

    // ==================== 中立型 NEUTRAL ====================
    val NEUTRAL_LINES = PersonalityLines(
        personality = FactionPersonality.NEUTRAL,
        primaryColor = Color(0xFF757575), // 灰色
        iconEmoji = "⚖️",
        threatLines = listOf(
            "我不想打仗，但你也别逼我。",
            "和平最好，但我也不是好欺负的。",
            "这是最后的警告，别太过分。",
        ),
        thanksLines = listOf(
            "谢谢你的礼物，我很感激。",
            "你的心意我收到了。",
            "这份情谊我会记住的。",
        ),
        requestAidLines = listOf(
            "我需要帮助，能拉我一把吗？",
            "遇到麻烦了，借点兵可以吗？",
            "帮帮我，日后定当报答。",
        ),
        tributeOfferLines = listOf(
            "这些贡品希望能换来和平。",
            "一点心意，请笑纳。",
            "愿我们相安无事。",
        ),
        tradeOfferLines = listOf(
            "做生意吗？公平交易。",
            "互通有无，各取所需。",
            "买卖不成仁义在，谈谈看？",
        ),
        allianceOfferLines = listOf(
            "结盟吗？互相有个照应。",
            "一起过日子总比互相打来打去强。",
            "联手吧，安全点。",
        ),
        insultLines = listOf(
            "你这样做不太好吧？",
            "过分了啊。",
            "别太过分了。",
        ),
        praiseLines = listOf(
            "你人还不错。",
            "做得挺好的。",
            "有两下子。",
        ),
        warningLines = listOf(
            "别逼我出手。",
            "适可而止吧。",
            "再这样我就不客气了。",
        ),
        greetingLines = listOf(
            "你好，有什么事？",
            "来了啊，坐。",
            "有什么事吗？",
        )
    )

    // ==================== 游牧型 NOMAD ====================
    val NOMAD_LINES = PersonalityLines(
        personality = FactionPersonality.NOMAD,
        primaryColor = Color(0xFFE65100), // 橙色
        iconEmoji = "🏇",
        threatLines = listOf(
            "草原的雄鹰已经盯上你了！",
            "我的铁骑将踏平你的城池！",
            "准备好迎接草原之怒吧！",
        ),
        thanksLines = listOf(
            "草原儿女恩怨分明，这份情我记下了！",
            "你是我们部落的朋友！",
            "你的慷慨像草原一样宽广！",
        ),
        requestAidLines = listOf(
            "部落遇到困难，需要你的帮助！",
            "草原的勇士需要盟友，来帮我！",
            "帮我这一次，草原永远记得你！",
        ),
        tributeOfferLines = listOf(
            "这些马匹和皮毛，是草原的诚意。",
            "愿草原的风带来和平。",
            "收下这些贡品，让我们成为朋友。",
        ),
        tradeOfferLines = listOf(
            "好马换好铁，公平交易！",
            "草原的特产，你要不要？",
            "做生意？我喜欢爽快人！",
        ),
        allianceOfferLines = listOf(
            "草原部落联手，天下无敌！",
            "结盟吧，一起驰骋天下！",
            "让我们像草原上的狼群一样团结！",
        ),
        insultLines = listOf(
            "你比草原上的兔子还胆小！",
            "连马都不会骑，还想打仗？",
            "软蛋，只配躲在城墙后面！",
        ),
        praiseLines = listOf(
            "好汉子！有草原勇士的风范！",
            "你的骑术不错！",
            "是条汉子，我欣赏你！",
        ),
        warningLines = listOf(
            "别逼我拔刀！",
            "草原的耐心是有限的！",
            "最后一次警告，别找死！",
        ),
        greetingLines = listOf(
            "远方来的客人，喝碗马奶酒！",
            "草原欢迎你！",
            "来，先干一碗！",
        )
    )

    /** 按性格获取对应的对话模板 */
    fun getLinesByPersonality(personality: FactionPersonality): PersonalityLines {
        // The when is an expression with no else branch, so it compiles only while every
        // FactionPersonality constant has a branch. A new personality therefore has to be given
        // its own PersonalityLines bundle here instead of silently falling back to a default. Each
        // branch returns the shared val itself, so repeated calls for one personality hand back
        // the same instance.
        return when (personality) {
            // AGGRESSIVE is the only bundle whose threat pool holds four sentences instead of
            // three, which changes the odds in getRandomLine below.
            FactionPersonality.AGGRESSIVE -> AGGRESSIVE_LINES
            FactionPersonality.MERCHANT -> MERCHANT_LINES
            FactionPersonality.DIPLOMATIC -> DIPLOMATIC_LINES
            FactionPersonality.SCHOLAR -> SCHOLAR_LINES
            FactionPersonality.NOMAD -> NOMAD_LINES
            // NEUTRAL is listed last here although it is declared before NOMAD above. Branch order
            // has no effect, because each constant matches exactly one branch.
            FactionPersonality.NEUTRAL -> NEUTRAL_LINES
        }
    }

    /** 按性格和消息类型随机取一条对话 */
    fun getRandomLine(personality: FactionPersonality, type: FactionMessageType): String {
        // The bundle is resolved first, so the personality alone sets the voice, and the message
        // type only picks a pool inside it. For example, MERCHANT with GREETING draws from the
        // three merchant greetings.
        val lines = getLinesByPersonality(personality)
        // The same exhaustiveness rule applies here: with no else branch, a new FactionMessageType
        // value will not compile until it is routed to a pool in PersonalityLines.
        return when (type) {
            // List.random() draws uniformly with Kotlin's default Random and throws
            // NoSuchElementException on an empty list. Every pool built above has at least three
            // entries, so each call returns a sentence. With AGGRESSIVE's four threats, each one
            // has a 1 in 4 chance. A SCHOLAR threat has a 1 in 3 chance.
            FactionMessageType.THREAT -> lines.threatLines.random()
            // Each draw is independent and has no memory of earlier picks, so consecutive THANKS
            // messages from the same faction can repeat the same sentence.
            FactionMessageType.THANKS -> lines.thanksLines.random()
            // Only the personality and the type choose the pool, and no game state is consulted.
            // Deciding when a request for aid or an offer of tribute fits the situation is left to
            // whoever passes the type.
            FactionMessageType.REQUEST_AID -> lines.requestAidLines.random()
            FactionMessageType.TRIBUTE_OFFER -> lines.tributeOfferLines.random()
            FactionMessageType.TRADE_OFFER -> lines.tradeOfferLines.random()
            FactionMessageType.ALLIANCE_OFFER -> lines.allianceOfferLines.random()
            FactionMessageType.INSULT -> lines.insultLines.random()
            FactionMessageType.PRAISE -> lines.praiseLines.random()
            // WARNING and THREAT are separate pools even though their tones overlap; NEUTRAL's
            // third threat, for instance, reads like a final warning. The type passed in decides
            // which pool is drawn from, not the wording.
            FactionMessageType.WARNING -> lines.warningLines.random()
            // Greeting pools can share text across personalities: MERCHANT and DIPLOMATIC both
            // contain the same classical welcome line. The wording alone therefore does not
            // identify the sender, while the bundle's colour and emoji do.
            FactionMessageType.GREETING -> lines.greetingLines.random()
        }
    }

}
