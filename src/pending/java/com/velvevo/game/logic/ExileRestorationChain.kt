package com.velvevo.game.logic

/**
 * Steps of one storyline share the "exile_restoration_" id prefix plus a step suffix; each id in
 * this chain is distinct. Titles mark 6A as the success ending and 6B as the failure ending.
 */
object ExileRestorationChain {
    /**
     * Only this opening event and 7A carry a real gate. This one needs turn 10 or later and has a
     * 0.3 chance, while steps 2 to 6B use turn 1 and chance 1.0. Figures written in outcome
     * strings are separate literals from the effect fields, so changing one does not change the
     * other.
     */
    fun createEvent1(): RandomEvent {
        return RandomEvent(id = "exile_restoration_01", title = "流亡宗室投奔", description = "一位自称前朝宗室的流亡者来到你的治所，声称被现任统治者迫害。他表示愿意效忠于你，条件是帮助他夺回'属于他的一切'。", minPlayerTurn = 10, chance = 0.3, options = listOf(
            RandomEventOption(optionText = "收留宗室", outcome = "声望+10，获得流亡宗室（可用于代理人战争），但可能引来外交麻烦", effectResource = ResourceEffect(0, -1000, 0, 0), effectReputation = 10),
            RandomEventOption(optionText = "婉言谢绝", outcome = "无事发生，但失去一个潜在的机会", effectMorale = 5),
            RandomEventOption(optionText = "押送回国", outcome = "与目标势力关系+20，但声望-15，被视为背信弃义", effectReputation = -15)
        ), type = EventType.GENERAL)
    }
    fun createEvent2(): RandomEvent {
        return RandomEvent(id = "exile_restoration_02", title = "宗室的请求", description = "流亡宗室向你提出请求：他需要资金来联络旧部、收买人心。他承诺一旦复辟成功，将割让三座城池作为回报。", minPlayerTurn = 1, chance = 1.0, options = listOf(
            RandomEventOption(optionText = "大力资助（5000钱币）", outcome = "钱币-5000，复辟成功率大幅提升，可能获得3座城池", effectResource = ResourceEffect(0, -5000, 0, 0), effectReputation = 5),
            RandomEventOption(optionText = "适度资助（2000钱币）", outcome = "钱币-2000，复辟成功率中等提升", effectResource = ResourceEffect(0, -2000, 0, 0)),
            RandomEventOption(optionText = "拒绝资助", outcome = "宗室失望，可能另寻他主或放弃复辟", effectMorale = -5)
        ), type = EventType.GENERAL)
    }
    fun createEvent3(): RandomEvent {
        return RandomEvent(id = "exile_restoration_03", title = "旧部来投", description = "宗室的旧部听闻他在你这里，纷纷前来投奔。他们带来了关于目标势力内部虚实的重要情报，但也带来了追兵。", minPlayerTurn = 1, chance = 1.0, options = listOf(
            RandomEventOption(optionText = "接纳旧部", outcome = "获得一支精锐部队（500人），但目标势力关系-30", effectResource = ResourceEffect(-500, 0, 0, 0)),
            RandomEventOption(optionText = "仅收留情报人员", outcome = "获得情报，复辟成功率提升，但部队较少（200人）", effectResource = ResourceEffect(-200, 0, 0, 0)),
            RandomEventOption(optionText = "遣散旧部", outcome = "避免与目标势力冲突，但宗室忠诚度下降", effectMorale = 10)
        ), type = EventType.GENERAL)
    }
    fun createEvent4(): RandomEvent {
        return RandomEvent(id = "exile_restoration_04", title = "目标势力的警告", description = "目标势力得知你在庇护他们的流亡宗室，发来严厉警告：立即交出宗室，否则将面临战争。使者在朝堂上态度傲慢，引起众怒。", minPlayerTurn = 1, chance = 1.0, options = listOf(
            RandomEventOption(optionText = "强硬拒绝", outcome = "声望+20，民心+10，但战争风险极高", effectReputation = 20, effectMorale = 10),
            RandomEventOption(optionText = "外交斡旋", outcome = "钱币-3000，暂时缓解紧张局势", effectResource = ResourceEffect(0, -3000, 0, 0)),
            RandomEventOption(optionText = "秘密转移宗室", outcome = "暂时避免战争，但宗室复辟计划推迟", effectReputation = -10)
        ), type = EventType.DIPLOMACY)
    }
    /**
     * Full support costs 5000 and 8000 in the first two effect fields, the largest outlay in the
     * chain.
     */
    fun createEvent5(): RandomEvent {
        return RandomEvent(id = "exile_restoration_05", title = "复辟时机成熟", description = "目标势力内部发生动乱，正是复辟的绝佳时机！宗室请求你提供最后的支持，发动代理人战争。", minPlayerTurn = 1, chance = 1.0, options = listOf(
            RandomEventOption(optionText = "全力支持", outcome = "发动代理人战争，投入大量资源，成功率最高", effectResource = ResourceEffect(-5000, -8000, 0, 0), effectReputation = 15),
            RandomEventOption(optionText = "有限支持", outcome = "提供部分资源，成功率中等", effectResource = ResourceEffect(-2000, -3000, 0, 0)),
            RandomEventOption(optionText = "放弃复辟", outcome = "避免战争风险，但前期投入付诸东流，宗室离开", effectReputation = -20)
        ), type = EventType.WAR)
    }
    fun createEvent6A(): RandomEvent {
        return RandomEvent(id = "exile_restoration_06A", title = "复辟成功！", description = "在你们的共同努力下，宗室成功夺回王位！新君主对你感恩戴德，如约割让三座城池，并与你缔结永久同盟。", minPlayerTurn = 1, chance = 1.0, options = listOf(
            RandomEventOption(optionText = "接受谢礼", outcome = "获得3座城池，声望+50，与新城邦关系+80（同盟）", effectReputation = 50),
            RandomEventOption(optionText = "辞让城池", outcome = "声望+80，获得'义薄云天'称号，与新城邦关系+100（铁杆同盟）", effectReputation = 80)
        ), type = EventType.GOOD)
    }
    /**
     * With a single option, the player cannot decline the reputation loss.
     */
    fun createEvent6B(): RandomEvent {
        return RandomEvent(id = "exile_restoration_06B", title = "复辟失败", description = "复辟行动失败了。目标势力早有准备，宗室在战斗中阵亡，你的投入全部损失。更糟糕的是，目标势力已经知道你在幕后支持。", minPlayerTurn = 1, chance = 1.0, options = listOf(RandomEventOption(optionText = "承担后果", outcome = "声望-30，与目标势力关系-50（战争边缘）", effectReputation = -30)), type = EventType.BAD)
    }
    /**
     * This follow-up waits until turn 50 and has a 0.5 chance, unlike the steps before it.
     */
    fun createEvent7A(): RandomEvent {
        return RandomEvent(id = "exile_restoration_07A", title = "宗室的报恩", description = "多年后，已经成为稳固君主的宗室派遣使者送来厚礼，感谢你的知遇之恩。两国关系进入蜜月期。", minPlayerTurn = 50, chance = 0.5, options = listOf(RandomEventOption(optionText = "接受礼物", outcome = "钱币+10000，粮草+5000，获得稀有宝物", effectResource = ResourceEffect(5000, 10000, 0, 0), effectReputation = 10)), type = EventType.GOOD)
    }
}
