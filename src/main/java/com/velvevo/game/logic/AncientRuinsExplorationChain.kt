/*
 * Builds the events of a five-part ruins exploration chain, with one factory function per part and
 * part four split into three branches. Each function constructs a new RandomEvent from constant
 * data, so calls share no state and may be made in any order. The parts are tied together only by
 * their id strings: the suffixes 01 to 03, 04A to 04C and 05 mark the steps, and part three's
 * options carry the three branch ids in nextEventId. Trigger probabilities are 0.2 for the opening
 * part, 0.6 for the closing one, and 1.0 for parts two to four.
 */
package com.velvevo.game.logic

/**
 * Declared as a Kotlin object, so there is one instance and no constructor. It holds no fields,
 * and every text, probability and effect below is a literal, so changing the balance means editing
 * these literals directly.
 */
object AncientRuinsExplorationChain {
    // 第一部分：神秘地图（触发链，概率0.2）
    fun createEvent1(): RandomEvent {
        // Costs are negative moneyChange values, 500 or 300. Only the last option sets nextEventId,
        // and it sets it to null.
        return RandomEvent(
            id = "ancient_ruins_exploration_01",
            name = "神秘地图",
            description = "一位老猎人在深山中发现了一张古老的地图，上面标注着一处神秘的遗迹位置。据说那里藏有上古时代的宝藏。",
            triggerProbability = 0.2,
            options = listOf(
                RandomEventOption(
                    text = "组织探险队",
                    effectDescription = "钱币-500，开始探索",
                    resourceEffect = ResourceEffect(moneyChange = -500)
                ),
                RandomEventOption(
                    text = "悬赏寻宝",
                    effectDescription = "钱币-300，吸引更多寻宝者",
                    resourceEffect = ResourceEffect(moneyChange = -300)
                ),
                RandomEventOption(
                    text = "置之不理",
                    effectDescription = "无影响，但错过机会",
                    nextEventId = null
                )
            ),
            eventType = EventType.GENERAL
        )
    }

    // 第二部分：遗迹入口（概率1.0，1回合）
    fun createEvent2(): RandomEvent {
        // Every option here costs money, from 100 to 300, and none sets nextEventId. Finding the
        // mechanism at -100 is the cheapest choice, forcing the door costs -200, and asking a
        // scholar costs -300. Added to part one's cost of 500 or 300, a run through parts one and
        // two spends between 400 and 800 money in total.
        return RandomEvent(
            id = "ancient_ruins_exploration_02",
            name = "遗迹入口",
            description = "探险队按照地图找到了遗迹入口。巨大的石门上刻着古老的符文，散发着神秘的气息。但石门紧闭，似乎需要特殊方法才能打开。",
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "强行破开",
                    effectDescription = "可能触发机关，风险较高",
                    resourceEffect = ResourceEffect(moneyChange = -200)
                ),
                RandomEventOption(
                    text = "寻找机关",
                    effectDescription = "耗时但安全，钱币-100",
                    resourceEffect = ResourceEffect(moneyChange = -100)
                ),
                RandomEventOption(
                    text = "请教学者",
                    effectDescription = "钱币-300，解读符文",
                    resourceEffect = ResourceEffect(moneyChange = -300)
                )
            ),
            eventType = EventType.GENERAL
        )
    }

    // 第三部分：遗迹内部（概率1.0，1回合）
    fun createEvent3(): RandomEvent {
        // This part changes no resources. Its options act only as a switch, each setting
        // nextEventId to one branch. The gold, blue and red options map to A, B and C in that
        // order. These three strings must stay identical to the id values built in createEvent4A,
        // createEvent4B and createEvent4C, since those ids are the only link between the parts in
        // this file.
        return RandomEvent(
            id = "ancient_ruins_exploration_03",
            name = "遗迹内部",
            description = "遗迹内部比想象中更加宏伟，到处都是精美的壁画和雕塑。在深处，探险队发现了三个不同的通道，每个通道都散发着不同的光芒。",
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "金色通道",
                    effectDescription = "可能获得财富",
                    nextEventId = "ancient_ruins_exploration_04A"
                ),
                RandomEventOption(
                    text = "蓝色通道",
                    effectDescription = "可能获得知识",
                    nextEventId = "ancient_ruins_exploration_04B"
                ),
                RandomEventOption(
                    text = "红色通道",
                    effectDescription = "可能获得力量",
                    nextEventId = "ancient_ruins_exploration_04C"
                )
            ),
            eventType = EventType.GENERAL
        )
    }

    // 第四部分：分支选择（金色通道）
    fun createEvent4A(): RandomEvent {
        // This is the only branch with positive moneyChange, from 2000 to 5000. The branch events
        // and part five are typed GOOD, while parts one to three are GENERAL.
        return RandomEvent(
            id = "ancient_ruins_exploration_04A",
            name = "黄金宝藏",
            description = "通道尽头是一间金碧辉煌的大厅，堆满了金银珠宝！这是古代王室的藏宝库，价值连城。",
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "全部运回",
                    effectDescription = "钱币+5000，声望+30",
                    resourceEffect = ResourceEffect(moneyChange = 5000),
                    prestigeEffect = 30
                ),
                RandomEventOption(
                    text = "分给百姓",
                    effectDescription = "钱币+2000，民心+40",
                    resourceEffect = ResourceEffect(moneyChange = 2000),
                    popularityEffect = 40
                ),
                RandomEventOption(
                    text = "建立宝库",
                    effectDescription = "钱币+3000，每回合+100收入",
                    resourceEffect = ResourceEffect(moneyChange = 3000)
                )
            ),
            eventType = EventType.GOOD
        )
    }

    // 第四部分：分支选择（蓝色通道）
    fun createEvent4B(): RandomEvent {
        // Unlike branch A, this branch gives no money and works only through the integer effect
        // fields. The options give prestige 40 with noble support 30, prestige 30 with popularity
        // 30, or prestige 20 alone. Summed, they give 70, 60 and 20 points, so the first option
        // has the largest combined effect in this branch.
        return RandomEvent(
            id = "ancient_ruins_exploration_04B",
            name = "古代图书馆",
            description = "通道尽头是一座巨大的图书馆，保存着大量古代典籍。这些书籍记载着失传的技术、历史和智慧。",
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "研究学习",
                    effectDescription = "声望+40，士族支持+30",
                    nobleSupportEffect = 30,
                    prestigeEffect = 40
                ),
                RandomEventOption(
                    text = "公之于众",
                    effectDescription = "声望+30，民心+30",
                    prestigeEffect = 30,
                    popularityEffect = 30
                ),
                RandomEventOption(
                    text = "秘藏研究",
                    effectDescription = "获得技术优势，声望+20",
                    prestigeEffect = 20
                )
            ),
            eventType = EventType.GOOD
        )
    }

    // 第四部分：分支选择（红色通道）
    fun createEvent4C(): RandomEvent {
        // Branch C also sets no resourceEffect. Each option carries a prestigeEffect of 35, 25 or
        // 40, and only the third adds nobleSupportEffect 20, for a total of 60 points. The
        // argument order differs from branch B, with prestige before noble support, which has no
        // effect because Kotlin named arguments bind by name.
        return RandomEvent(
            id = "ancient_ruins_exploration_04C",
            name = "神兵利器",
            description = "通道尽头是一座武器库，陈列着大量古代神兵利器。这些武器锋利无比，历经千年依然寒光闪闪。",
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "装备军队",
                    effectDescription = "军队战力提升，声望+35",
                    prestigeEffect = 35
                ),
                RandomEventOption(
                    text = "赏赐武将",
                    effectDescription = "武将忠诚+30，声望+25",
                    prestigeEffect = 25
                ),
                RandomEventOption(
                    text = "收藏展示",
                    effectDescription = "声望+40，士族支持+20",
                    prestigeEffect = 40,
                    nobleSupportEffect = 20
                )
            ),
            eventType = EventType.GOOD
        )
    }

    // 第五部分：遗迹守护者（结果事件，概率0.6，40回合）
    fun createEvent5(): RandomEvent {
        // After part one, this is the only part with a probability below 1.0.
        // Its options give reputation 20 or 30, or 1000 money.
        return RandomEvent(
            id = "ancient_ruins_exploration_05",
            name = "遗迹守护者",
            description = "就在探险队准备离开时，一位自称遗迹守护者的神秘老人出现。他表示愿意继续守护这里，但希望与你建立联系，定期提供古代知识。",
            triggerProbability = 0.6,
            options = listOf(
                RandomEventOption(
                    text = "欣然接受",
                    effectDescription = "每回合随机获得资源或知识，声望+20",
                    prestigeEffect = 20
                ),
                RandomEventOption(
                    text = "婉言谢绝",
                    effectDescription = "获得一次性奖励，钱币+1000",
                    resourceEffect = ResourceEffect(moneyChange = 1000)
                ),
                RandomEventOption(
                    text = "邀请出山",
                    effectDescription = "获得特殊顾问，声望+30",
                    prestigeEffect = 30
                )
            ),
            eventType = EventType.GOOD
        )
    }
}
