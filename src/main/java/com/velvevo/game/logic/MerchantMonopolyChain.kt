/*
 * Builds the fixed RandomEvent definitions for a merchant story chain through nine factory methods
 * that cover steps 1 to 8, with 5A and 5B as two versions of step five. Each call constructs a new
 * event whose id runs from merchant_monopoly_01 to merchant_monopoly_08. The object holds no
 * state. Nothing here orders the calls or links one event's option to the next one, so the caller
 * decides which event follows which choice. Only the ids, the story text and the effect values tie
 * the steps together. Arguments left out of each RandomEventOption take that class's defaults.
 */
package com.velvevo.game.logic

/**
 * 商业垄断剧情链 - 与商人事件链
 * 通过金钱逐步控制朝政，最终决定国家命运
 */
object MerchantMonopolyChain {

    /**
     * 1. 初次相遇事件
     */
    fun createEvent1(): RandomEvent {
        // Opening event of the chain. It is the only one here with probability 0.2.
        // Events 2 to 6 all use probability 1.0.
        return RandomEvent(
            id = "merchant_monopoly_01",
            name = "神秘商人",
            description = "一位自称来自远方的神秘商人求见，他带来了稀世珍宝和惊人的商业计划。他声称能让你的财富在三年内翻十倍。",
            eventType = EventType.GENERAL,
            triggerProbability = 0.2,
            options = listOf(
                RandomEventOption(
                    text = "热情接待",
                    effectDescription = "获得稀有商品，开启商业线，但需投资2000钱币",
                    resourceEffect = ResourceEffect(moneyChange = -2000),
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    text = "谨慎观察",
                    effectDescription = "先观察一段时间，无即时收益但风险较低"
                ),
                RandomEventOption(
                    text = "拒之门外",
                    effectDescription = "避免潜在风险，但错过机会",
                    popularityEffect = 5
                )
            )
        )
    }

    /**
     * 2. 商业合作事件
     */
    fun createEvent2(): RandomEvent {
        // Event 2 has no costly option. The first option adds 1000 money, the second adds 800, and
        // the third gives 5 prestige and no money. After accepting in event 1 (-2000), accepting
        // here brings the chain's net money to -1000.
        return RandomEvent(
            id = "merchant_monopoly_02",
            name = "商业合作",
            description = "商人提出了具体的合作方案：他负责打通商路，你提供保护和资金。利润五五分成。但他要求垄断你领地的某项商品贸易。",
            eventType = EventType.GENERAL,
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "接受合作",
                    effectDescription = "每回合获得500钱币收入，但失去该商品贸易控制权",
                    resourceEffect = ResourceEffect(moneyChange = 1000)
                ),
                RandomEventOption(
                    text = "讨价还价",
                    effectDescription = "利润四六分成（你四他六），但保留部分控制权",
                    resourceEffect = ResourceEffect(moneyChange = 800)
                ),
                RandomEventOption(
                    text = "拒绝垄断",
                    effectDescription = "保持贸易自主权，但商人寻找其他合作伙伴",
                    prestigeEffect = 5
                )
            )
        )
    }

    /**
     * 3. 商路拓展事件
     */
    fun createEvent3(): RandomEvent {
        // Event 3 holds the chain's first large outlay, 5000 for the first option. Withdrawing
        // returns 3000, so a player who accepted in events 1 and 2 and then withdraws ends at
        // +2000 net (-2000 + 1000 + 3000). A player who invests instead ends at -6000. Keeping the
        // status quo changes only popularity, by 5.
        return RandomEvent(
            id = "merchant_monopoly_03",
            name = "商路拓展",
            description = "商人的贸易网络迅速扩张，现在已经延伸到周边多个势力。他提议建立更大的商业联盟，需要你投入更多资金。",
            eventType = EventType.GENERAL,
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "加大投资（5000钱币）",
                    effectDescription = "每回合收入提升至1500，但风险也增加",
                    resourceEffect = ResourceEffect(moneyChange = -5000)
                ),
                RandomEventOption(
                    text = "维持现状",
                    effectDescription = "继续现有合作模式，收入不变",
                    popularityEffect = 5
                ),
                RandomEventOption(
                    text = "撤回投资",
                    effectDescription = "终止合作，收回部分投资（3000钱币），但商人成为竞争对手",
                    resourceEffect = ResourceEffect(moneyChange = 3000)
                )
            )
        )
    }

    /**
     * 4. 垄断危机事件
     */
    fun createEvent4(): RandomEvent {
        // Event 4 sets no money change at all. Its options trade popularity and noble support
        // against each other, from -20 and -30 for backing the merchant up to +25 and +30 plus 10
        // prestige for expelling him. The expulsion story is the premise of event 5A, but nothing
        // in this object makes 5A follow it.
        return RandomEvent(
            id = "merchant_monopoly_04",
            name = "垄断危机",
            description = "商人的商业帝国已经垄断了多个行业的贸易，本地商人纷纷破产，民怨沸腾。士族们要求你制止商人的扩张。",
            eventType = EventType.GENERAL,
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "支持商人",
                    effectDescription = "收入继续增加，但民心-20，士族支持-30",
                    popularityEffect = -20,
                    nobleSupportEffect = -30
                ),
                RandomEventOption(
                    text = "限制商人",
                    effectDescription = "收入减半，但民心+15，士族支持+20",
                    popularityEffect = 15,
                    nobleSupportEffect = 20
                ),
                RandomEventOption(
                    text = "驱逐商人",
                    effectDescription = "失去商业收入，但获得民众和士族支持，商人成为敌人",
                    prestigeEffect = 10,
                    popularityEffect = 25,
                    nobleSupportEffect = 30
                )
            )
        )
    }

    /**
     * 5A. 商人的反击
     */
    fun createEvent5A(): RandomEvent {
        // Event 5A is the only event in the chain typed EventType.BAD. Reconciling costs 8000
        // money and 20 prestige, and self-reliance costs 5000 money and 10 popularity. Armed force
        // is the only option here with no money change, and it gains 10 prestige.
        return RandomEvent(
            id = "merchant_monopoly_05A",
            name = "商人的反击",
            description = "被驱逐的商人联合了其他势力，开始对你的领地进行经济封锁！物价飞涨，百姓生活困难。",
            eventType = EventType.BAD,
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "寻求和解",
                    effectDescription = "赔偿商人损失（8000钱币），恢复贸易，但颜面尽失",
                    resourceEffect = ResourceEffect(moneyChange = -8000),
                    prestigeEffect = -20
                ),
                RandomEventOption(
                    text = "自力更生",
                    effectDescription = "发展本土商业，需要时间和投资（5000钱币）",
                    resourceEffect = ResourceEffect(moneyChange = -5000),
                    popularityEffect = -10
                ),
                RandomEventOption(
                    text = "武力解决",
                    effectDescription = "派兵剿灭商人据点，但可能引发战争",
                    prestigeEffect = 10
                )
            )
        )
    }

    /**
     * 5B. 商业帝国
     */
    fun createEvent5B(): RandomEvent {
        // Event 5B is the other version of step five and is typed GENERAL. Its third option gives
        // the chain's second-largest money gain, 15000, together with its largest popularity loss,
        // -30. The first option adds 2000 and sets no other effect.
        return RandomEvent(
            id = "merchant_monopoly_05B",
            name = "商业帝国",
            description = "商人的商业帝国达到了巅峰，他的财富甚至超过了你的国库。他开始觊觎政治权力，提出要参与政务...",
            eventType = EventType.GENERAL,
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "允许参政",
                    effectDescription = "每回合收入+2000，但商人逐渐控制朝政，最终可能成为傀儡",
                    resourceEffect = ResourceEffect(moneyChange = 2000)
                ),
                RandomEventOption(
                    text = "保持现状",
                    effectDescription = "维持纯商业关系，收入不变，但商人不满",
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    text = "收归国有",
                    effectDescription = "没收商人资产（获得15000钱币），但商人反抗，可能引发内乱",
                    resourceEffect = ResourceEffect(moneyChange = 15000),
                    popularityEffect = -30
                )
            )
        )
    }

    /**
     * 6. 最终抉择
     */
    fun createEvent6(): RandomEvent {
        // Event 6 holds the chain's extremes. Full cooperation gives +50000 money but -50
        // prestige, while open confrontation costs 10000 money and gains 30 prestige. The
        // balancing option is the only one of the three without a money change, and it gives 20
        // prestige.
        return RandomEvent(
            id = "merchant_monopoly_06",
            name = "最终抉择",
            description = "事态发展到了临界点。商人要求你做出最终选择：要么与他全面合作，建立商业王朝；要么成为敌人，承受经济战争的后果。",
            eventType = EventType.GENERAL,
            triggerProbability = 1.0,
            options = listOf(
                RandomEventOption(
                    text = "全面合作",
                    effectDescription = "成为商业王朝的傀儡君主，财富无限但失去实权（特殊结局）",
                    resourceEffect = ResourceEffect(moneyChange = 50000),
                    prestigeEffect = -50
                ),
                RandomEventOption(
                    text = "正面对抗",
                    effectDescription = "发动经济战争，可能两败俱伤",
                    resourceEffect = ResourceEffect(moneyChange = -10000),
                    prestigeEffect = 30
                ),
                RandomEventOption(
                    text = "寻求平衡",
                    effectDescription = "艰难的折中方案，需要高超的政治手腕",
                    prestigeEffect = 20
                )
            )
        )
    }

    /**
     * 7. 商人的辞别
     */
    fun createEvent7(): RandomEvent {
        // Epilogue with probability 0.6. It offers only two options,
        // unlike the three in events 1 to 6.
        return RandomEvent(
            id = "merchant_monopoly_07",
            name = "商人的终局",
            description = "经过多年的博弈，商人最终选择了离开，前往更远的地方寻找新的机会。他留下了一封信，感谢你的知遇之恩...",
            eventType = EventType.GENERAL,
            triggerProbability = 0.6,
            options = listOf(
                RandomEventOption(
                    text = "送别故人",
                    effectDescription = "获得商人留下的商业网络，每回合+800收入，声望+15",
                    resourceEffect = ResourceEffect(moneyChange = 5000),
                    prestigeEffect = 15
                ),
                RandomEventOption(
                    text = "挽留他",
                    effectDescription = "商人决定留下，但要求更多权力，你将面临新的抉择",
                    prestigeEffect = -10
                )
            )
        )
    }

    /**
     * 8. 商业传承
     */
    fun createEvent8(): RandomEvent {
        // Probability 0.5. Accepting costs 2000
        // coins, the same outlay as the warm reception in event 1.
        return RandomEvent(
            id = "merchant_monopoly_08",
            name = "商业传承",
            description = "商人的学徒来到你的领地，希望继承师父的事业。他带来了商人的遗嘱和一份新的商业计划...",
            eventType = EventType.GENERAL,
            triggerProbability = 0.5,
            options = listOf(
                RandomEventOption(
                    text = "接纳学徒",
                    effectDescription = "开启新的商业线，每回合+600收入",
                    resourceEffect = ResourceEffect(moneyChange = -2000)
                ),
                RandomEventOption(
                    text = "婉拒",
                    effectDescription = "结束这段商业传奇，专注于其他发展",
                    popularityEffect = 10
                )
            )
        )
    }
}
