package com.velvevo.game.logic

/**
 * 武将结怨链事件链 6步
 *
 * Step 1: 功劳之争 → Step 2: 拉帮结派 → Step 3: 生死决斗
 * Step 4A: 冰释前嫌(规劝) 或 Step 4B: 仇杀升级
 * Step 5: 叛逃敌国 → Step 6: 恩怨终了
 */
object GeneralVendettaChain {

    // Step 1: 功劳之争
    fun createEvent1(): RandomEvent {
        // Entry step of the chain. It has a 0.25 probability, while every
        // follow-up step except the last uses probability 1.0.
        return RandomEvent(
            id = "general_vendetta_01",
            name = "武将结怨",
            description = "你的两名重要武将因战功分配问题产生激烈争执。其中一人认为另一人抢了他的功劳，双方剑拔弩张，差点在朝堂上动武。",
            triggerProbability = 0.25, eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption("主持公道", "调查事实真相，公正分配，但可能得罪一方",
                    ),
                RandomEventOption("和稀泥", "暂时平息争端，但矛盾未根本解决",
                    prestigeEffect = -5),
                RandomEventOption("各打五十大板", "双方各受惩罚，矛盾暂时压制但埋下隐患",
                    )
            )
        )
    }

    // Step 2: 拉帮结派
    fun createEvent2(): RandomEvent {
        // Each option sets only one effect field. Here the mediation option costs 1000 gold
        // through ResourceEffect, and the other two cost prestige.
        return RandomEvent(
            id = "general_vendetta_02",
            name = "暗中较劲",
            description = "两名武将的恩怨并未平息，反而在暗中较劲。他们在军中各自拉帮结派，互相拆台，已经影响到军队的战斗力。",
            triggerProbability = 1.0, eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption("调离一方", "将其中一人调往边疆，避免正面冲突，但失去一名主力",
                    prestigeEffect = -10),
                RandomEventOption("强制和解", "设宴调解，要求双方握手言和，效果取决于双方性格",
                    resourceEffect = ResourceEffect(moneyChange = -1000)),
                RandomEventOption("放任不管", "军队士气-20，矛盾继续发酵",
                    prestigeEffect = -20)
            )
        )
    }

    // Step 3: 生死决斗
    fun createEvent3(): RandomEvent {
        // This step is typed EventType.WAR instead of GENERAL, like step 5 below. Each option
        // still sets only one loyalty or prestige value.
        return RandomEvent(
            id = "general_vendetta_03",
            name = "生死决斗",
            description = "矛盾终于爆发了！两名武将在军营外私斗，已经造成多人伤亡。现在他们约定进行生死决斗，胜者留，败者死。",
            triggerProbability = 1.0, eventType = EventType.WAR,
            options = listOf(
                RandomEventOption("阻止决斗", "强行制止，但双方都对你不满，忠诚度-20",
                    ),
                RandomEventOption("允许决斗", "胜者留下，败者死亡，失去一名武将但保留较强者",
                    prestigeEffect = -15),
                RandomEventOption("设局让双方和解", "需要高超的政治手腕，成功则恩怨化解，失败则双双离心",
                    )
            )
        )
    }

    // Step 4A: 冰释前嫌(规劝成功)
    fun createEvent4A(): RandomEvent {
        // There is only one choice, so this outcome can't be declined. It raises
        // prestige by 20.
        return RandomEvent(
            id = "general_vendetta_04A",
            name = "冰释前嫌",
            description = "在你的巧妙安排下，两名武将终于放下了成见。他们意识到内斗只会让亲者痛仇者快，决定携手为国效力。",
            triggerProbability = 1.0, eventType = EventType.GOOD,
            options = listOf(
                RandomEventOption("重用于他们", "两人忠诚度+30，获得'将相和'成就，军队士气+20",
                    prestigeEffect = 20)
            )
        )
    }

    // Step 4B: 仇杀升级
    fun createEvent4B(): RandomEvent {
        // Ids 04A and 04B share step number 4 and tell the two branches apart by suffix. This
        // branch offers two choices, not three.
        return RandomEvent(
            id = "general_vendetta_04B",
            name = "仇杀升级",
            description = "决斗虽然被制止，但双方的仇恨已经不可调和。败者一方开始暗中策划报复，甚至勾结外敌...",
            triggerProbability = 1.0, eventType = EventType.BAD,
            options = listOf(
                RandomEventOption("彻查此事", "发现叛国证据，逮捕叛将，但军心震动",
                    ),
                RandomEventOption("姑息养奸", "暂时稳定军心，但隐患仍在",
                    prestigeEffect = -10)
            )
        )
    }

    // Step 5: 叛逃敌国
    fun createEvent5(): RandomEvent {
        // The defence option spends 3000 gold in one ResourceEffect. Fields that
        // are left out keep their defaults.
        return RandomEvent(
            id = "general_vendetta_05",
            name = "叛逃敌国",
            description = "那名对你不满的武将连夜率部叛逃，投奔了敌国！他带走了重要的军事情报，敌国正在整军备战，准备利用这些情报攻打你。",
            triggerProbability = 1.0, eventType = EventType.WAR,
            options = listOf(
                RandomEventOption("追击叛将", "派出精锐追击，可能截杀叛将，但军队疲惫",
                    resourceEffect = ResourceEffect(foodChange = -1000)),
                RandomEventOption("加强防御", "加固城池，准备迎战，但失去先机",
                    resourceEffect = ResourceEffect(moneyChange = -3000)),
                RandomEventOption("外交斡旋", "试图让敌国交出叛将，成功率取决于外交关系",
                    )
            )
        )
    }

    // Step 6: 恩怨终了
    fun createEvent6(): RandomEvent {
        // Closing step, with a 0.4 probability.
        // The rescue option is the only one here that sets a resource cost.
        return RandomEvent(
            id = "general_vendetta_06",
            name = "恩怨终了",
            description = "多年后，那名叛将再次被敌国抛弃，沦为阶下囚。他请求见你最后一面，有重要情报相告...",
            triggerProbability = 0.4, eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption("见他一面", "获得敌国重要情报，声望+10，但心情复杂",
                    ),
                RandomEventOption("拒绝相见", "恩怨随风而去，但可能错过重要情报",
                    prestigeEffect = 5),
                RandomEventOption("救他出来", "花费巨资救出旧部，他感恩戴德，重新效忠",
                    resourceEffect = ResourceEffect(moneyChange = -5000))
            )
        )
    }
}
