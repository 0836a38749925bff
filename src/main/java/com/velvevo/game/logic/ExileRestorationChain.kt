/*
 * Builds the random events of a story chain about an exiled royal who seeks the player's backing
 * to retake his throne. Each factory method returns a new RandomEvent with a fixed id, Chinese
 * display text and a list of options whose numeric fields carry the mechanical effects. The ids
 * share the prefix exile_restoration and run 01 to 05, then 06A/06B, then 07A. Only the first
 * event and 07A set a minimum turn above 1 or a trigger probability below 1.0. Relation and
 * success-rate changes appear only in the option text, since no option field here carries them.
 */
package com.velvevo.game.logic

/**
 * Holds no state, so repeated calls build equal but separate event objects.
 */
object ExileRestorationChain {
    /**
     * Opening event, gated at turn 10 with a 0.3 chance. Its first option has a coin-side cost of
     * -1000 that its description text does not mention.
     */
    fun createEvent1(): RandomEvent {
        return RandomEvent(id = "exile_restoration_01", name = "流亡宗室投奔", description = "一位自称前朝宗室的流亡者来到你的治所，声称被现任统治者迫害。他表示愿意效忠于你，条件是帮助他夺回'属于他的一切'。", minTurn = 10, triggerProbability = 0.3, options = listOf(
            RandomEventOption(text = "收留宗室", effectDescription = "声望+10，获得流亡宗室（可用于代理人战争），但可能引来外交麻烦", resourceEffect = ResourceEffect(0, -1000, 0, 0), prestigeEffect = 10),
            RandomEventOption(text = "婉言谢绝", effectDescription = "无事发生，但失去一个潜在的机会"),
            RandomEventOption(text = "押送回国", effectDescription = "与目标势力关系+20，但声望-15，被视为背信弃义", prestigeEffect = -15)
        ), eventType = EventType.GENERAL)
    }
    /**
     * The second ResourceEffect argument matches the coin amounts in each option's text, for
     * example -5000 for the 5000-coin option and -2000 for the 2000-coin one.
     */
    fun createEvent2(): RandomEvent {
        return RandomEvent(id = "exile_restoration_02", name = "宗室的请求", description = "流亡宗室向你提出请求：他需要资金来联络旧部、收买人心。他承诺一旦复辟成功，将割让三座城池作为回报。", minTurn = 1, triggerProbability = 1.0, options = listOf(
            RandomEventOption(text = "大力资助（5000钱币）", effectDescription = "钱币-5000，复辟成功率大幅提升，可能获得3座城池", resourceEffect = ResourceEffect(0, -5000, 0, 0), prestigeEffect = 5),
            RandomEventOption(text = "适度资助（2000钱币）", effectDescription = "钱币-2000，复辟成功率中等提升", resourceEffect = ResourceEffect(0, -2000, 0, 0)),
            RandomEventOption(text = "拒绝资助", effectDescription = "宗室失望，可能另寻他主或放弃复辟")
        ), eventType = EventType.GENERAL)
    }
    /**
     * The first ResourceEffect argument matches the troop counts in the text: -500 for the 500-man
     * unit and -200 for the 200-man one.
     */
    fun createEvent3(): RandomEvent {
        return RandomEvent(id = "exile_restoration_03", name = "旧部来投", description = "宗室的旧部听闻他在你这里，纷纷前来投奔。他们带来了关于目标势力内部虚实的重要情报，但也带来了追兵。", minTurn = 1, triggerProbability = 1.0, options = listOf(
            RandomEventOption(text = "接纳旧部", effectDescription = "获得一支精锐部队（500人），但目标势力关系-30", resourceEffect = ResourceEffect(-500, 0, 0, 0)),
            RandomEventOption(text = "仅收留情报人员", effectDescription = "获得情报，复辟成功率提升，但部队较少（200人）", resourceEffect = ResourceEffect(-200, 0, 0, 0)),
            RandomEventOption(text = "遣散旧部", effectDescription = "避免与目标势力冲突，但宗室忠诚度下降")
        ), eventType = EventType.GENERAL)
    }
    /**
     * This is the only event typed DIPLOMACY, and its first option is the only one in the chain
     * that sets popularityEffect.
     */
    fun createEvent4(): RandomEvent {
        return RandomEvent(id = "exile_restoration_04", name = "目标势力的警告", description = "目标势力得知你在庇护他们的流亡宗室，发来严厉警告：立即交出宗室，否则将面临战争。使者在朝堂上态度傲慢，引起众怒。", minTurn = 1, triggerProbability = 1.0, options = listOf(
            RandomEventOption(text = "强硬拒绝", effectDescription = "声望+20，民心+10，但战争风险极高", prestigeEffect = 20, popularityEffect = 10),
            RandomEventOption(text = "外交斡旋", effectDescription = "钱币-3000，暂时缓解紧张局势", resourceEffect = ResourceEffect(0, -3000, 0, 0)),
            RandomEventOption(text = "秘密转移宗室", effectDescription = "暂时避免战争，但宗室复辟计划推迟", prestigeEffect = -10)
        ), eventType = EventType.DIPLOMACY)
    }
    /**
     * The WAR event's full-support option is the only one with two nonzero resource values: -5000
     * and -8000.
     */
    fun createEvent5(): RandomEvent {
        return RandomEvent(id = "exile_restoration_05", name = "复辟时机成熟", description = "目标势力内部发生动乱，正是复辟的绝佳时机！宗室请求你提供最后的支持，发动代理人战争。", minTurn = 1, triggerProbability = 1.0, options = listOf(
            RandomEventOption(text = "全力支持", effectDescription = "发动代理人战争，投入大量资源，成功率最高", resourceEffect = ResourceEffect(-5000, -8000, 0, 0), prestigeEffect = 15),
            RandomEventOption(text = "有限支持", effectDescription = "提供部分资源，成功率中等", resourceEffect = ResourceEffect(-2000, -3000, 0, 0)),
            RandomEventOption(text = "放弃复辟", effectDescription = "避免战争风险，但前期投入付诸东流，宗室离开", prestigeEffect = -20)
        ), eventType = EventType.WAR)
    }
    /**
     * 06A and 06B are the success and failure outcomes of step 06, told apart by their suffix.
     * Both options here only raise prestige, by 50 or 80.
     */
    fun createEvent6A(): RandomEvent {
        return RandomEvent(id = "exile_restoration_06A", name = "复辟成功！", description = "在你们的共同努力下，宗室成功夺回王位！新君主对你感恩戴德，如约割让三座城池，并与你缔结永久同盟。", minTurn = 1, triggerProbability = 1.0, options = listOf(
            RandomEventOption(text = "接受谢礼", effectDescription = "获得3座城池，声望+50，与新城邦关系+80（同盟）", prestigeEffect = 50),
            RandomEventOption(text = "辞让城池", effectDescription = "声望+80，获得'义薄云天'称号，与新城邦关系+100（铁杆同盟）", prestigeEffect = 80)
        ), eventType = EventType.GOOD)
    }
    /**
     * This event has a single option, so the player has no choice to make in it.
     */
    fun createEvent6B(): RandomEvent {
        return RandomEvent(id = "exile_restoration_06B", name = "复辟失败", description = "复辟行动失败了。目标势力早有准备，宗室在战斗中阵亡，你的投入全部损失。更糟糕的是，目标势力已经知道你在幕后支持。", minTurn = 1, triggerProbability = 1.0, options = listOf(RandomEventOption(text = "承担后果", effectDescription = "声望-30，与目标势力关系-50（战争边缘）", prestigeEffect = -30)), eventType = EventType.BAD)
    }
    /**
     * Gated at turn 50 with a 0.5 chance, this is the only event in the chain whose resource
     * values are all zero or positive.
     */
    fun createEvent7A(): RandomEvent {
        return RandomEvent(id = "exile_restoration_07A", name = "宗室的报恩", description = "多年后，已经成为稳固君主的宗室派遣使者送来厚礼，感谢你的知遇之恩。两国关系进入蜜月期。", minTurn = 50, triggerProbability = 0.5, options = listOf(RandomEventOption(text = "接受礼物", effectDescription = "钱币+10000，粮草+5000，获得稀有宝物", resourceEffect = ResourceEffect(5000, 10000, 0, 0), prestigeEffect = 10)), eventType = EventType.GOOD)
    }
}
