/*
 * Builds the five steps of a border-conflict chain as standalone RandomEvent values, one factory
 * method per step, with step 4 split into a war branch (04A) and a peace branch (04B). The object
 * keeps no state. Each call constructs a new event from literals, and nothing here orders the
 * steps or picks a branch, so whatever drives the chain must call these methods in sequence and
 * match on the ids. Every option's effectDescription is a separate string from its numeric effect
 * fields, so changing a cost means editing both to keep the shown text and the applied values in
 * step.
 */
package com.velvevo.game.logic

/**
 * 边境冲突升级事件链
 *
 * 事件链流程:
 * 1. 边境摩擦 (外交事件)
 * 2. 边境对峙 (战争事件)
 * 3. 意外交火 (战争事件)
 * 4. 战争爆发 (战争事件) 或 和平协议 (吉事)
 * 5. 战后余波 (通用事件)
 */
object BorderConflictEscalationChain {

    /**
     * 创建事件1: 边境摩擦
     */
    fun createEvent1(): RandomEvent {
        // Opening step, and the only one gated by both a low chance (0.25) and a turn floor
        // (minTurn 8); its three options differ only in prestigeEffect, from +10 for a hard
        // warning down to -5 for backing off.
        return RandomEvent(
            id = "border_conflict_escalation_01",
            name = "边境摩擦",
            description = "边境巡逻队报告，邻国军队在争议地区活动频繁，双方士兵发生了小规模冲突。虽然没有人员伤亡，但局势明显紧张。",
            triggerProbability = 0.25,
            minTurn = 8,
            eventType = EventType.DIPLOMACY,
            options = listOf(
                RandomEventOption(
                    text = "强硬警告",
                    effectDescription = "声望+10，关系-15，可能激化矛盾",
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    text = "外交抗议",
                    effectDescription = "声望+5，关系-5，较为温和",
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    text = "暂时忍让",
                    effectDescription = "声望-5，关系+5，但显得软弱",
                    prestigeEffect = -5
                )
            )
        )
    }

    /**
     * 创建事件2: 边境对峙
     */
    fun createEvent2(): RandomEvent {
        // Steps 2 through 4B all use triggerProbability 1.0 and minTurn 1, the loosest values in
        // this object, unlike the 0.25 and turn 8 of step 1; here the three choices cost food 300,
        // money 500 or prestige 15.
        return RandomEvent(
            id = "border_conflict_escalation_02",
            name = "边境对峙",
            description = "双方在边境集结了大量军队，形成对峙局面。气氛剑拔弩张，任何意外都可能引发全面战争。",
            triggerProbability = 1.0,
            minTurn = 1,
            eventType = EventType.WAR,
            options = listOf(
                RandomEventOption(
                    text = "增兵对峙",
                    effectDescription = "军队集结，战争风险大增",
                    resourceEffect = ResourceEffect(foodChange = -300)
                ),
                RandomEventOption(
                    text = "寻求和谈",
                    effectDescription = "钱币-500，关系+10，缓解紧张",
                    resourceEffect = ResourceEffect(moneyChange = -500)
                ),
                RandomEventOption(
                    text = "后撤军队",
                    effectDescription = "声望-15，但避免战争",
                    prestigeEffect = -15
                )
            )
        )
    }

    /**
     * 创建事件3: 意外交火
     */
    fun createEvent3(): RandomEvent {
        // Each option sets a single effect field: prestige +20 for open war, prestige +10 for the
        // ultimatum, or money -1000 for mediation.
        return RandomEvent(
            id = "border_conflict_escalation_03",
            name = "意外交火",
            description = "边境哨所传来急报：双方巡逻队发生交火，已有数十人伤亡！局势彻底失控，战争一触即发。",
            triggerProbability = 1.0,
            minTurn = 1,
            eventType = EventType.WAR,
            options = listOf(
                RandomEventOption(
                    text = "全面开战",
                    effectDescription = "宣战！声望+20，但将陷入战争",
                    prestigeEffect = 20
                ),
                RandomEventOption(
                    text = "最后通牒",
                    effectDescription = "要求对方道歉赔偿，关系-30",
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    text = "紧急调停",
                    effectDescription = "钱币-1000，寻求第三方调停",
                    resourceEffect = ResourceEffect(moneyChange = -1000)
                )
            )
        )
    }

    /**
     * 创建事件4A: 战争爆发
     */
    fun createEvent4A(): RandomEvent {
        // War branch of step 4, told apart from the peace branch only by the 04A id suffix and the
        // WAR type; its options give prestige +30, food -500 or money -800.
        return RandomEvent(
            id = "border_conflict_escalation_04A",
            name = "战争爆发",
            description = "谈判破裂，双方正式宣战！敌军已经越过边境，正在向内地推进。这是一场关乎存亡的战争！",
            triggerProbability = 1.0,
            minTurn = 1,
            eventType = EventType.WAR,
            options = listOf(
                RandomEventOption(
                    text = "御驾亲征",
                    effectDescription = "声望+30，军队士气大振",
                    prestigeEffect = 30
                ),
                RandomEventOption(
                    text = "坚守待援",
                    effectDescription = "粮草-500，准备防御战",
                    resourceEffect = ResourceEffect(foodChange = -500)
                ),
                RandomEventOption(
                    text = "主动出击",
                    effectDescription = "钱币-800，先发制人",
                    resourceEffect = ResourceEffect(moneyChange = -800)
                )
            )
        )
    }

    /**
     * 创建事件4B: 和平协议
     */
    fun createEvent4B(): RandomEvent {
        // Peace branch with EventType.GOOD and only two options; the first sets two fields at
        // once, money -300 together with prestige +25, and the second pairs popularity +15 with
        // prestige +15.
        return RandomEvent(
            id = "border_conflict_escalation_04B",
            name = "和平协议",
            description = "经过艰难谈判，双方终于达成和平协议。虽然各自做出了让步，但避免了战争的灾难。",
            triggerProbability = 1.0,
            minTurn = 1,
            eventType = EventType.GOOD,
            options = listOf(
                RandomEventOption(
                    text = "签署协议",
                    effectDescription = "声望+25，关系+20，钱币-300",
                    resourceEffect = ResourceEffect(moneyChange = -300),
                    prestigeEffect = 25
                ),
                RandomEventOption(
                    text = "庆祝和平",
                    effectDescription = "民心+15，声望+15",
                    popularityEffect = 15,
                    prestigeEffect = 15
                )
            )
        )
    }

    /**
     * 创建事件5: 战后余波
     */
    fun createEvent5(): RandomEvent {
        // Closing step returns to a partial chance (0.5) and the highest turn floor here (minTurn
        // 30); the first option's ResourceEffect sets both moneyChange -1000 and woodChange -500
        // in one value, while the other options use food or money alone.
        return RandomEvent(
            id = "border_conflict_escalation_05",
            name = "战后余波",
            description = "边境冲突终于平息，但留下的影响仍在持续。百姓需要时间恢复，军队需要休整，外交关系需要重建。",
            triggerProbability = 0.5,
            minTurn = 30,
            eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption(
                    text = "加强边防",
                    effectDescription = "钱币-1000，木材-500，防御提升",
                    resourceEffect = ResourceEffect(moneyChange = -1000, woodChange = -500)
                ),
                RandomEventOption(
                    text = "休养生息",
                    effectDescription = "粮草-300，民心+20",
                    resourceEffect = ResourceEffect(foodChange = -300),
                    popularityEffect = 20
                ),
                RandomEventOption(
                    text = "外交修复",
                    effectDescription = "钱币-500，关系+30",
                    resourceEffect = ResourceEffect(moneyChange = -500)
                )
            )
        )
    }
}
