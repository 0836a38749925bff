/*
 * Picks random events for a turn-based game, lets the player choose an option, and records that
 * choice. A single object holds the turn, year, season, difficulty, faction and three streak
 * counters. initialize resets that state. updateGameState, recordDefeat and recordVictory advance
 * it, and the selection methods read it. getAllEvents builds the catalog, the getTriggerable*
 * methods roll each event on its own against an adjusted probability, and the select* methods pick
 * one survivor by a weighted draw. processEventChoice writes the choice to the shared history
 * manager, which the cooldown and chain checks consult, while the last sections build
 * policy-opposition events on demand and pass chain and queue state to EventChainManager and
 * GameState.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.EventHistoryEntry
import com.velvevo.game.data.entity.EventHistoryManager
import com.velvevo.game.data.entity.EventHistoryStatistics
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.eventHistoryEntry
import com.velvevo.game.utils.EventConstants
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.PolicyType
import java.io.IOException

/**
 * 随机事件生成器
 * 管理所有随机事件的定义和触发
 * 支持事件历史记录、链式事件、事件冷却和难度缩放
 */
object EventGenerator {

    /** 事件历史管理器 */
    val historyManager get() = EventHistoryManager.getInstance()
    
    /** 当前游戏状态追踪 */
    private var currentTurn: Int = 1
    /**
     * Stored by updateGameState and read only when a history entry's game time is stamped.
     * initialize sets it back to 1.
     */
    private var currentYear: Int = 1
    /**
     * Season key passed to EventConstants.getSeasonMultiplier on the enhanced path and written
     * into history entries. initialize does not reassign it, so after a restart it keeps the last
     * season set by updateGameState until the next update.
     */
    private var currentSeason: String = "春"
    /**
     * Difficulty key used only as input to EventConstants.getDifficultyMultiplier. Any string is
     * accepted, and what it does depends entirely on that lookup.
     */
    private var currentDifficulty: String = "normal"
    /**
     * Compared by exact string equality with each event's requiredFaction on the enhanced path and
     * in canTriggerEvent. It is also passed to the faction multiplier and is the default faction
     * for calculateOppositionProbability.
     */
    private var playerFactionType: String = "中原"
    
    /** 状态追踪变量（用于特定事件触发） */
    private var highTaxDuration: Int = 0
    /**
     * Counts consecutive updateGameState calls with isWar true. At 4 or more it boosts the refugee
     * ids, and any call with isWar false drops it to 0. selectRandomEventEnhanced also reads it to
     * pick the WAR weight.
     */
    private var warDuration: Int = 0
    /**
     * Raised only by recordDefeat and cleared by recordVictory or by a peacetime updateGameState.
     * At 3 or more it doubles the chance of the low_morale id on the enhanced path.
     */
    private var consecutiveDefeats: Int = 0
    
    /**
     * 初始化事件生成器
     */
    fun initialize(difficulty: String = "normal", factionType: String = "中原") {
        // Call this before the first turn of a new game. Filters and multipliers read difficulty
        // and faction from here on, and the turn, year and all three streak counters start from
        // their base values.
        this.currentDifficulty = difficulty
        this.playerFactionType = factionType
        // Turn and year go back to 1, so until updateGameState runs, minTurn checks in
        // canTriggerEvent and the enhanced selector treat the game as being on turn 1.
        this.currentTurn = 1
        this.currentYear = 1
        // Clearing the streaks here means no state boost from a previous game carries into the new
        // one.
        this.highTaxDuration = 0
        this.warDuration = 0
        this.consecutiveDefeats = 0
        // Resets the history singleton. historyManager is a computed getter that calls
        // getInstance() on every access, so nothing in this object keeps the old instance. Every
        // later cooldown, chain or history call uses whatever getInstance() returns after this
        // reset.
        EventHistoryManager.resetInstance()
    }
    
    /**
     * 更新游戏状态
     */
    fun updateGameState(turn: Int, year: Int, season: String, isWar: Boolean = false, taxRate: Double = 0.1) {
        // Call once per turn, before selecting events or processing choices.
        // selectRandomEventEnhanced, canTriggerEvent, the lord_illness boost, opposition event ids
        // and history timestamps all read the turn, year and season set here.
        this.currentTurn = turn
        this.currentYear = year
        this.currentSeason = season
        
        // The test is strictly greater than 0.2, so a rate of exactly 0.2 counts as normal and
        // resets the streak. Example: a rate of 0.25 on six calls in a row brings highTaxDuration
        // to 6, which triples the rebellion ids on the enhanced path. One call at 0.2 then sets it
        // back to 0.
        if (taxRate > 0.2) {
            highTaxDuration++
        } else {
            // Any turn at or below the threshold breaks the streak, so the boost needs the high
            // rate on every consecutive update.
            highTaxDuration = 0
        }
        
        // The default isWar = false means a caller that leaves out the flag ends any war streak
        // and clears the defeat count.
        if (isWar) {
            warDuration++
        } else {
            // Peace clears both counters together, so once a peacetime update has run, the defeat
            // count from one war does not carry into the next.
            warDuration = 0
            consecutiveDefeats = 0
        }
    }
    
    /**
     * 记录战斗失败
     */
    fun recordDefeat() {
        // This is independent of updateGameState: each call adds one whatever isWar was last, and
        // only recordVictory or a peacetime update resets it.
        consecutiveDefeats++
    }
    
    /**
     * 记录战斗胜利
     */
    fun recordVictory() {
        // Resets only the defeat streak and leaves warDuration alone, so an ongoing war continues
        // with a fresh defeat count.
        consecutiveDefeats = 0
    }

    /**
     * 获取所有可用事件
     */
    fun getAllEvents(): List<RandomEvent> {
        // Builds a new list of new RandomEvent objects on every call, so callers never share
        // instances and every lookup pays for the whole list. Entries with triggerProbability 0.0
        // can only be obtained by id, because Math.random() < 0.0 never holds. Those with minTurn
        // 999 are the follow-ups named by some option's nextEventId. Entries with requiredFaction
        // are meant for one faction string. Option order matters, because processEventChoice
        // selects by index.
        return listOf(
            RandomEvent(
                id = "harvest",
                name = "丰收之年",
                description = "今年风调雨顺，农作物大丰收，百姓欢欣鼓舞。",
                triggerProbability = 0.15,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "普天同庆",
                        effectDescription = "民心+5",
                        resourceEffect = ResourceEffect(foodChange = 100),
                        popularityEffect = 5
                    ),
                    RandomEventOption(
                        text = "囤积粮草",
                        effectDescription = "粮草+300",
                        resourceEffect = ResourceEffect(foodChange = 300)
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "famine",
                name = "饥荒蔓延",
                description = "天灾人祸导致粮食歉收，饥荒开始蔓延，百姓流离失所。",
                triggerProbability = 0.18,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "开仓放粮",
                        effectDescription = "粮草-200，民心+10",
                        resourceEffect = ResourceEffect(foodChange = -200),
                        popularityEffect = 10
                    ),
                    RandomEventOption(
                        text = "置之不理",
                        effectDescription = "民心-15",
                        popularityEffect = -15
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "general_advice",
                name = "武将献策",
                description = "麾下武将前来献策，提出了一些有益的建议。",
                triggerProbability = 0.18,
                minTurn = 3,
                options = listOf(
                    RandomEventOption(
                        text = "采纳建议",
                        effectDescription = "声望+5，钱币+100",
                        prestigeEffect = 5,
                        resourceEffect = ResourceEffect(moneyChange = 100)
                    ),
                    RandomEventOption(
                        text = "婉言谢绝",
                        effectDescription = "无影响"
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "refugees",
                name = "流民涌入",
                description = "大批流民涌入领地，寻求庇护和生计。",
                triggerProbability = 0.2,
                minTurn = 2,
                options = listOf(
                    RandomEventOption(
                        text = "接纳流民",
                        effectDescription = "粮草-100，民心+5",
                        resourceEffect = ResourceEffect(foodChange = -100),
                        popularityEffect = 5
                    ),
                    RandomEventOption(
                        text = "驱赶流民",
                        effectDescription = "民心-10",
                        popularityEffect = -10
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "merchant_visit",
                name = "商队来访",
                description = "一支商队来到领地，希望能进行贸易。",
                triggerProbability = 0.22,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "热情接待",
                        effectDescription = "钱币+200，声望+3",
                        resourceEffect = ResourceEffect(moneyChange = 200),
                        prestigeEffect = 3
                    ),
                    RandomEventOption(
                        text = "收取过路费",
                        effectDescription = "钱币+50，声望-2",
                        resourceEffect = ResourceEffect(moneyChange = 50),
                        prestigeEffect = -2
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "plague",
                name = "瘟疫肆虐",
                description = "一场瘟疫在领地蔓延，百姓人心惶惶。",
                triggerProbability = 0.15,
                minTurn = 10,
                options = listOf(
                    RandomEventOption(
                        text = "全力救治",
                        effectDescription = "钱币-150，粮草-100，民心+5",
                        resourceEffect = ResourceEffect(foodChange = -100, moneyChange = -150),
                        popularityEffect = 5
                    ),
                    RandomEventOption(
                        text = "隔离封锁",
                        effectDescription = "民心-10，健康-5",
                        popularityEffect = -10,
                        healthEffect = -5
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "bandits",
                name = "盗匪横行",
                description = "盗匪在领地边境活动频繁，百姓深受其害。",
                triggerProbability = 0.16,
                minTurn = 3,
                options = listOf(
                    RandomEventOption(
                        text = "派兵剿匪",
                        effectDescription = "钱币-50，声望+5",
                        resourceEffect = ResourceEffect(moneyChange = -50),
                        prestigeEffect = 5
                    ),
                    RandomEventOption(
                        text = "招安盗匪",
                        effectDescription = "钱币+100，声望-3",
                        resourceEffect = ResourceEffect(moneyChange = 100),
                        prestigeEffect = -3
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "auspicious_sign",
                name = "天降祥瑞",
                description = "天现祥瑞之兆，百姓纷纷称颂，认为是吉兆。",
                triggerProbability = 0.15,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "大肆宣扬",
                        effectDescription = "声望+10，民心+5",
                        prestigeEffect = 10,
                        popularityEffect = 5
                    ),
                    RandomEventOption(
                        text = "低调处理",
                        effectDescription = "声望+3",
                        prestigeEffect = 3
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "noble_petition",
                name = "士族请愿",
                description = "本地士族联合请愿，希望减轻赋税负担。",
                triggerProbability = 0.17,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "答应请求",
                        effectDescription = "士族支持+10",
                        nobleSupportEffect = 10
                    ),
                    RandomEventOption(
                        text = "婉言拒绝",
                        effectDescription = "士族支持-5，民心+3",
                        nobleSupportEffect = -5,
                        popularityEffect = 3
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "mine_discovered",
                name = "发现矿脉",
                description = "探子在领地深处发现了新的矿脉！",
                triggerProbability = 0.15,
                minTurn = 8,
                options = listOf(
                    RandomEventOption(
                        text = "立即开采",
                        effectDescription = "铁矿+200，钱币-100",
                        resourceEffect = ResourceEffect(ironChange = 200, moneyChange = -100)
                    ),
                    RandomEventOption(
                        text = "暂缓开采",
                        effectDescription = "声望+3",
                        prestigeEffect = 3
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "diplomat_visit",
                name = "外交使节",
                description = "邻国派来使节，希望能建立友好关系。",
                triggerProbability = 0.18,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "热情接待",
                        effectDescription = "声望+5，钱币-50",
                        prestigeEffect = 5,
                        resourceEffect = ResourceEffect(moneyChange = -50)
                    ),
                    RandomEventOption(
                        text = "冷淡对待",
                        effectDescription = "声望-3",
                        prestigeEffect = -3
                    )
                ),
                eventType = EventType.DIPLOMACY
            ),
            RandomEvent(
                id = "folk_artist",
                name = "民间艺人",
                description = "一位民间艺人来到领地，献上精彩表演。",
                triggerProbability = 0.20,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "赏赐艺人",
                        effectDescription = "钱币-30，民心+5",
                        resourceEffect = ResourceEffect(moneyChange = -30),
                        popularityEffect = 5
                    ),
                    RandomEventOption(
                        text = "让百姓观看",
                        effectDescription = "民心+3",
                        popularityEffect = 3
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "rescue_royal",
                name = "救助落难宗室",
                description = "一位自称前朝宗室的落难者在边境被发现，他声称自己是正统皇室后裔，正在躲避追杀。",
                triggerProbability = 0.15,
                minTurn = 10,
                options = listOf(
                    RandomEventOption(
                        text = "提供帮助",
                        effectDescription = "声望+10，钱币-100，可能引发后续事件",
                        prestigeEffect = 10,
                        resourceEffect = ResourceEffect(moneyChange = -100),
                        nextEventId = "royal_restoration_request"
                    ),
                    RandomEventOption(
                        text = "驱逐出境",
                        effectDescription = "声望-5",
                        prestigeEffect = -5
                    ),
                    RandomEventOption(
                        text = "暗中观察",
                        effectDescription = "无影响"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "royal_restoration_request",
                name = "宗室复辟请求",
                description = "被救助的宗室向你提出请求：他希望能借助你的力量恢复前朝正统，并承诺给予丰厚的回报。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "支持复辟",
                        effectDescription = "声望+20，士族支持+15，可能建立新王朝",
                        nobleSupportEffect = 15,
                        prestigeEffect = 20,
                        nextEventId = "new_dynasty_established"
                    ),
                    RandomEventOption(
                        text = "婉言拒绝",
                        effectDescription = "声望-5，士族支持-5",
                        prestigeEffect = -5,
                        nobleSupportEffect = -5
                    ),
                    RandomEventOption(
                        text = "告发宗室",
                        effectDescription = "钱币+200，声望-10，民心-5",
                        resourceEffect = ResourceEffect(moneyChange = 200),
                        popularityEffect = -5,
                        prestigeEffect = -10
                    )
                ),
                eventType = EventType.DIPLOMACY
            ),
            RandomEvent(
                id = "new_dynasty_established",
                name = "新王朝建立",
                description = "在你的支持下，前朝宗室成功复辟，建立了新的王朝。你被册封为护国大将军，获得了极高的地位和荣誉。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "接受册封",
                        effectDescription = "声望+50，士族支持+30，钱币+1000",
                        resourceEffect = ResourceEffect(moneyChange = 1000),
                        prestigeEffect = 50,
                        nobleSupportEffect = 30
                    ),
                    RandomEventOption(
                        text = "辞官归隐",
                        effectDescription = "声望+20，民心+20",
                        prestigeEffect = 20,
                        popularityEffect = 20
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "mysterious_ruins",
                name = "发现神秘遗迹",
                description = "猎人在深山中发现了神秘的古代遗迹，据说里面藏有巨大的秘密。",
                triggerProbability = 0.15,
                minTurn = 8,
                options = listOf(
                    RandomEventOption(
                        text = "组织探索",
                        effectDescription = "钱币-200，可能发现宝藏",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        nextEventId = "ruins_exploration"
                    ),
                    RandomEventOption(
                        text = "封锁消息",
                        effectDescription = "声望+5",
                        prestigeEffect = 5
                    ),
                    RandomEventOption(
                        text = "不予理会",
                        effectDescription = "无影响"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "ruins_exploration",
                name = "遗迹探索",
                description = "探索队进入遗迹，发现了复杂的机关和谜题。在深入探索后，他们找到了一个密室。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "打开密室",
                        effectDescription = "发现古代宝藏！",
                        nextEventId = "ancient_treasure"
                    ),
                    RandomEventOption(
                        text = "谨慎调查",
                        effectDescription = "发现一些古代文献，声望+10",
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "撤离遗迹",
                        effectDescription = "安全返回，无损失"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "ancient_treasure",
                name = "获得古代宝藏",
                description = "密室中堆满了金银珠宝和古代兵器！这是一笔巨大的财富。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "充入国库",
                        effectDescription = "钱币+2000，铁矿+500，木材+500",
                        resourceEffect = ResourceEffect(moneyChange = 2000, ironChange = 500, woodChange = 500)
                    ),
                    RandomEventOption(
                        text = "分给百姓",
                        effectDescription = "钱币+500，民心+30",
                        resourceEffect = ResourceEffect(moneyChange = 500),
                        popularityEffect = 30
                    ),
                    RandomEventOption(
                        text = "秘密收藏",
                        effectDescription = "钱币+1500，声望-10",
                        resourceEffect = ResourceEffect(moneyChange = 1500),
                        prestigeEffect = -10
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "border_conflict",
                name = "边境冲突",
                description = "邻国军队在边境挑衅，与我方守军发生小规模冲突。",
                triggerProbability = 0.17,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "强硬反击",
                        effectDescription = "声望+10，可能引发战争",
                        prestigeEffect = 10,
                        nextEventId = "enemy_invasion"
                    ),
                    RandomEventOption(
                        text = "外交斡旋",
                        effectDescription = "钱币-100，避免冲突升级",
                        resourceEffect = ResourceEffect(moneyChange = -100)
                    ),
                    RandomEventOption(
                        text = "暂时忍让",
                        effectDescription = "声望-5，民心-5",
                        prestigeEffect = -5,
                        popularityEffect = -5
                    )
                ),
                eventType = EventType.WAR
            ),
            RandomEvent(
                id = "enemy_invasion",
                name = "敌军入侵",
                description = "邻国大军压境，战争一触即发！敌军已经突破了第一道防线。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "全面迎战",
                        effectDescription = "准备决战！",
                        nextEventId = "final_battle"
                    ),
                    RandomEventOption(
                        text = "求和谈判",
                        effectDescription = "钱币-500，粮草-300，声望-15",
                        resourceEffect = ResourceEffect(foodChange = -300, moneyChange = -500),
                        prestigeEffect = -15
                    ),
                    RandomEventOption(
                        text = "坚守城池",
                        effectDescription = "粮草-200，准备防御战",
                        resourceEffect = ResourceEffect(foodChange = -200)
                    )
                ),
                eventType = EventType.WAR
            ),
            RandomEvent(
                id = "final_battle",
                name = "决战时刻",
                description = "双方在平原上展开决战。这是一场关乎国家命运的战斗！",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "亲自出征",
                        effectDescription = "声望+30，民心+20（需要足够军队）",
                        prestigeEffect = 30,
                        popularityEffect = 20
                    ),
                    RandomEventOption(
                        text = "派将出征",
                        effectDescription = "声望+15",
                        prestigeEffect = 15
                    ),
                    RandomEventOption(
                        text = "使用计谋",
                        effectDescription = "声望+20，钱币-100",
                        resourceEffect = ResourceEffect(moneyChange = -100),
                        prestigeEffect = 20
                    )
                ),
                eventType = EventType.WAR
            ),
            RandomEvent(
                id = "merchant_arrival",
                name = "富商来访",
                description = "一位来自远方的富商来到你的领地，他看中这里的商机，希望能与你合作投资。",
                triggerProbability = 0.19,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "大力投资",
                        effectDescription = "钱币-300，可能获得丰厚回报",
                        resourceEffect = ResourceEffect(moneyChange = -300),
                        nextEventId = "investment_outcome"
                    ),
                    RandomEventOption(
                        text = "小额投资",
                        effectDescription = "钱币-100，风险较小",
                        resourceEffect = ResourceEffect(moneyChange = -100),
                        nextEventId = "small_investment_outcome"
                    ),
                    RandomEventOption(
                        text = "婉言拒绝",
                        effectDescription = "无影响"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "investment_outcome",
                name = "投资结果",
                description = "数月过去，你的投资开始显现结果...",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "查看结果",
                        effectDescription = "随机结果",
                        nextEventId = "business_boom"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "business_boom",
                name = "商业繁荣",
                description = "投资大获成功！商人的生意蒸蒸日上，你的领地也因此繁荣起来。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "收取分红",
                        effectDescription = "钱币+800，声望+15，民心+10",
                        resourceEffect = ResourceEffect(moneyChange = 800),
                        popularityEffect = 10,
                        prestigeEffect = 15
                    ),
                    RandomEventOption(
                        text = "继续投资",
                        effectDescription = "钱币-200，声望+20",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        prestigeEffect = 20
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "small_investment_outcome",
                name = "小有收获",
                description = "小额投资稳稳当当，商人如约送来了一份分红。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "收取分红",
                        effectDescription = "钱币+200",
                        resourceEffect = ResourceEffect(moneyChange = 200)
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "refugee_influx",
                name = "流民大量涌入",
                description = "由于战乱和天灾，大批流民涌入你的领地，寻求庇护。他们人数众多，给领地带来巨大压力。",
                triggerProbability = 0.16,
                minTurn = 4,
                options = listOf(
                    RandomEventOption(
                        text = "妥善安置",
                        effectDescription = "粮草-300，钱币-200，民心+15",
                        resourceEffect = ResourceEffect(foodChange = -300, moneyChange = -200),
                        popularityEffect = 15,
                        nextEventId = "refugee_settlement"
                    ),
                    RandomEventOption(
                        text = "强制驱逐",
                        effectDescription = "民心-20，声望-10",
                        popularityEffect = -20,
                        prestigeEffect = -10,
                        nextEventId = "refugee_expelled"
                    ),
                    RandomEventOption(
                        text = "征税安置",
                        effectDescription = "粮草-150，民心-5",
                        resourceEffect = ResourceEffect(foodChange = -150),
                        popularityEffect = -5,
                        nextEventId = "refugee_taxed"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "refugee_settlement",
                name = "流民安居乐业",
                description = "在你的妥善安置下，流民们逐渐安定下来，成为领地的新力量。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "鼓励生产",
                        effectDescription = "人口增加，钱币+300，粮草+200",
                        resourceEffect = ResourceEffect(moneyChange = 300, foodChange = 200)
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "refugee_expelled",
                name = "流民为寇",
                description = "被驱逐的流民流落四方，一部分落草为寇，在边境劫掠。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "出兵清剿",
                        effectDescription = "钱币-150",
                        resourceEffect = ResourceEffect(moneyChange = -150)
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "refugee_taxed",
                name = "流民纳粮",
                description = "征税安置的流民开始垦荒纳粮，虽有怨言，却也为领地添了一份收入。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "照章征收",
                        effectDescription = "钱币+150，粮草+100",
                        resourceEffect = ResourceEffect(foodChange = 100, moneyChange = 150)
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "general_conflict",
                name = "武将不和",
                description = "麾下两位武将因私怨发生冲突，甚至差点动武。其他将领也在暗中选边站队。",
                triggerProbability = 0.08,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "公正调解",
                        effectDescription = "威望+10，可能化解矛盾",
                        prestigeEffect = 10,
                        nextEventId = "conflict_resolved"
                    ),
                    RandomEventOption(
                        text = "偏袒一方",
                        effectDescription = "一方忠诚+15，一方忠诚-20",
                        nextEventId = "faction_formed"
                    ),
                    RandomEventOption(
                        text = "不予理会",
                        effectDescription = "矛盾激化风险",
                        nextEventId = "conflict_escalated"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "conflict_resolved",
                name = "恩怨化解",
                description = "在你的调解下，两位武将冰释前嫌，反而成为了莫逆之交。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "嘉奖二人",
                        effectDescription = "声望+15，所有武将忠诚+5",
                        prestigeEffect = 15
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "faction_formed",
                name = "派系林立",
                description = "你的偏袒让武将们分成两派，彼此明争暗斗。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "加以安抚",
                        effectDescription = "钱币-200，声望-5",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        prestigeEffect = -5
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "conflict_escalated",
                name = "矛盾激化",
                description = "无人过问的私怨越演越烈，两位武将终于当众动手，军心浮动。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "严加惩处",
                        effectDescription = "声望-10，民心-5",
                        popularityEffect = -5,
                        prestigeEffect = -10
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "talent_discovered",
                name = "发现人才",
                description = "探子报告，在民间发现一位才华横溢的年轻人，据说有治国之才。",
                triggerProbability = 0.05,
                minTurn = 3,
                options = listOf(
                    RandomEventOption(
                        text = "亲自招揽",
                        effectDescription = "钱币-200，可能获得贤才",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        nextEventId = "talent_recruited"
                    ),
                    RandomEventOption(
                        text = "推荐给朝廷",
                        effectDescription = "声望+10，士族支持+5",
                        prestigeEffect = 10,
                        nobleSupportEffect = 5
                    ),
                    RandomEventOption(
                        text = "放任自流",
                        effectDescription = "无影响",
                        nextEventId = "talent_lost"
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "talent_recruited",
                name = "贤才归心",
                description = "你的诚意打动了这位年轻人，他决定投身到你的麾下，为你效力。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "委以重任",
                        effectDescription = "获得新武将，声望+20",
                        prestigeEffect = 20
                    ),
                    RandomEventOption(
                        text = "先观察培养",
                        effectDescription = "声望+10，民心+5",
                        prestigeEffect = 10,
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "talent_lost",
                name = "人才流失",
                description = "那位年轻人久等无人问津，转而投奔了别处。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "惋惜不已",
                        effectDescription = "声望-5",
                        prestigeEffect = -5
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "disaster_warning",
                name = "天灾预警",
                description = "观星者报告，天象显示即将有大灾降临，可能是洪水、地震或干旱。",
                triggerProbability = 0.04,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "积极防范",
                        effectDescription = "钱币-400，粮草-200，准备防灾",
                        resourceEffect = ResourceEffect(foodChange = -200, moneyChange = -400),
                        nextEventId = "disaster_mitigated"
                    ),
                    RandomEventOption(
                        text = "举行祈福",
                        effectDescription = "钱币-100，民心+5",
                        resourceEffect = ResourceEffect(moneyChange = -100),
                        popularityEffect = 5,
                        nextEventId = "disaster_random"
                    ),
                    RandomEventOption(
                        text = "不予理会",
                        effectDescription = "节省资源，但风险巨大",
                        nextEventId = "disaster_strikes"
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "disaster_mitigated",
                name = "灾害减轻",
                description = "由于你的提前防范，虽然灾害发生，但损失被控制在最小范围内。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "慰问百姓",
                        effectDescription = "粮草-100，民心+10",
                        resourceEffect = ResourceEffect(foodChange = -100),
                        popularityEffect = 10
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "disaster_random",
                name = "天意难测",
                description = "祈福过后，灾害如期而至，所幸百姓同心，损失尚可承受。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "开仓赈济",
                        effectDescription = "粮草-200，民心+5",
                        resourceEffect = ResourceEffect(foodChange = -200),
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "disaster_strikes",
                name = "天灾降临",
                description = "由于毫无防备，大灾骤然降临，田地被毁，百姓流离失所。",
                triggerProbability = 0.0,
                minTurn = 999,
                options = listOf(
                    RandomEventOption(
                        text = "全力救灾",
                        effectDescription = "粮草-400，钱币-300，民心-10",
                        resourceEffect = ResourceEffect(foodChange = -400, moneyChange = -300),
                        popularityEffect = -10
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "grassland_blizzard",
                name = "白灾降临",
                description = "突如其来的暴风雪席卷草原，牲畜大量冻死，牧民们陷入困境。",
                triggerProbability = 0.05,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "开仓赈灾",
                        effectDescription = "粮草-500，民心+20",
                        resourceEffect = ResourceEffect(foodChange = -500),
                        popularityEffect = 20
                    ),
                    RandomEventOption(
                        text = "南迁避灾",
                        effectDescription = "声望-10，但减少损失",
                        prestigeEffect = -10
                    ),
                    RandomEventOption(
                        text = "向南劫掠",
                        effectDescription = "粮草+300，声望-30，可能引发战争",
                        resourceEffect = ResourceEffect(foodChange = 300),
                        prestigeEffect = -30
                    )
                ),
                eventType = EventType.BAD,
                requiredFaction = "草原"
            ),
            RandomEvent(
                id = "tribal_alliance",
                name = "部落联盟",
                description = "附近的几个小部落希望与你结盟，共同对抗强大的敌人。",
                triggerProbability = 0.06,
                minTurn = 4,
                options = listOf(
                    RandomEventOption(
                        text = "接受联盟",
                        effectDescription = "声望+25，获得盟友支持",
                        prestigeEffect = 25
                    ),
                    RandomEventOption(
                        text = "吞并部落",
                        effectDescription = "人口增加，声望-15",
                        prestigeEffect = -15
                    ),
                    RandomEventOption(
                        text = "婉言谢绝",
                        effectDescription = "声望-5",
                        prestigeEffect = -5
                    )
                ),
                eventType = EventType.GOOD,
                requiredFaction = "草原"
            ),
            RandomEvent(
                id = "horse_plague",
                name = "马瘟爆发",
                description = "可怕的瘟疫在战马中蔓延，骑兵部队受到严重影响。",
                triggerProbability = 0.04,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "隔离病马",
                        effectDescription = "钱币-300，控制疫情",
                        resourceEffect = ResourceEffect(moneyChange = -300)
                    ),
                    RandomEventOption(
                        text = "屠杀病马",
                        effectDescription = "军队实力下降，但阻止蔓延",
                        prestigeEffect = -10
                    ),
                    RandomEventOption(
                        text = "祈求长生天",
                        effectDescription = "民心+5，听天由命",
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.BAD,
                requiredFaction = "草原"
            ),
            RandomEvent(
                id = "pirate_attack",
                name = "海盗来袭",
                description = "海盗船队袭击沿海城镇，烧杀抢掠，百姓苦不堪言。",
                triggerProbability = 0.06,
                minTurn = 4,
                options = listOf(
                    RandomEventOption(
                        text = "派水军围剿",
                        effectDescription = "钱币-400，声望+15",
                        resourceEffect = ResourceEffect(moneyChange = -400),
                        prestigeEffect = 15
                    ),
                    RandomEventOption(
                        text = "加强海防",
                        effectDescription = "钱币-600，木材-300，长期安全",
                        resourceEffect = ResourceEffect(moneyChange = -600, woodChange = -300)
                    ),
                    RandomEventOption(
                        text = "缴纳保护费",
                        effectDescription = "钱币-500，声望-20",
                        resourceEffect = ResourceEffect(moneyChange = -500),
                        prestigeEffect = -20
                    )
                ),
                eventType = EventType.BAD,
                requiredFaction = "海隅"
            ),
            RandomEvent(
                id = "maritime_trade_boom",
                name = "海上贸易繁荣",
                description = "商船往来频繁，港口一片繁忙，海上贸易进入黄金时期。",
                triggerProbability = 0.18,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "鼓励贸易",
                        effectDescription = "钱币+800，声望+10",
                        resourceEffect = ResourceEffect(moneyChange = 800),
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "收取关税",
                        effectDescription = "钱币+500，民心-5",
                        resourceEffect = ResourceEffect(moneyChange = 500),
                        popularityEffect = -5
                    ),
                    RandomEventOption(
                        text = "建立商队",
                        effectDescription = "钱币-300，长期收益",
                        resourceEffect = ResourceEffect(moneyChange = -300)
                    )
                ),
                eventType = EventType.GOOD,
                requiredFaction = "海隅"
            ),
            RandomEvent(
                id = "tsunami_warning",
                name = "海啸预警",
                description = "渔民观察到海平面异常，经验丰富的老水手预测海啸即将来临。",
                triggerProbability = 0.15,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "紧急疏散",
                        effectDescription = "钱币-300，拯救百姓",
                        resourceEffect = ResourceEffect(moneyChange = -300)
                    ),
                    RandomEventOption(
                        text = "加固堤坝",
                        effectDescription = "木材-500，钱币-400",
                        resourceEffect = ResourceEffect(woodChange = -500, moneyChange = -400)
                    ),
                    RandomEventOption(
                        text = "祈祷海神",
                        effectDescription = "民心+5",
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.BAD,
                requiredFaction = "海隅"
            ),
            RandomEvent(
                id = "exam_cheating",
                name = "科举舞弊",
                description = "科举考试中爆出重大舞弊丑闻，士子们群情激愤。",
                triggerProbability = 0.16,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "严查到底",
                        effectDescription = "声望+20，士族支持-10",
                        prestigeEffect = 20,
                        nobleSupportEffect = -10
                    ),
                    RandomEventOption(
                        text = "息事宁人",
                        effectDescription = "声望-15，士族支持+5",
                        prestigeEffect = -15,
                        nobleSupportEffect = 5
                    ),
                    RandomEventOption(
                        text = "重新考试",
                        effectDescription = "钱币-400，民心+10",
                        resourceEffect = ResourceEffect(moneyChange = -400),
                        popularityEffect = 10
                    )
                ),
                eventType = EventType.BAD,
                requiredFaction = "中原"
            ),
            RandomEvent(
                id = "yellow_river_flood",
                name = "黄河泛滥",
                description = "黄河决堤，洪水肆虐，大片农田被淹，百姓流离失所。",
                triggerProbability = 0.06,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "全力治理",
                        effectDescription = "钱币-800，粮草-400，民心+25",
                        resourceEffect = ResourceEffect(foodChange = -400, moneyChange = -800),
                        popularityEffect = 25
                    ),
                    RandomEventOption(
                        text = "疏导分流",
                        effectDescription = "钱币-400，部分损失",
                        resourceEffect = ResourceEffect(moneyChange = -400)
                    ),
                    RandomEventOption(
                        text = "祈求上天",
                        effectDescription = "民心+5，听天由命",
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.BAD,
                requiredFaction = "中原"
            ),
            RandomEvent(
                id = "noble_rebellion",
                name = "士族叛乱",
                description = "不满的士族联合起来，企图推翻你的统治，局势危急。",
                triggerProbability = 0.04,
                minTurn = 8,
                options = listOf(
                    RandomEventOption(
                        text = "武力镇压",
                        effectDescription = "军队损失，士族支持-30",
                        nobleSupportEffect = -30
                    ),
                    RandomEventOption(
                        text = "招安安抚",
                        effectDescription = "钱币-600，士族支持+10",
                        resourceEffect = ResourceEffect(moneyChange = -600),
                        nobleSupportEffect = 10
                    ),
                    RandomEventOption(
                        text = "妥协让步",
                        effectDescription = "士族支持+20，声望-20",
                        nobleSupportEffect = 20,
                        prestigeEffect = -20
                    )
                ),
                eventType = EventType.WAR,
                requiredFaction = "中原"
            ),
            RandomEvent(
                id = "totem_worship",
                name = "图腾崇拜",
                description = "部落中的萨满宣称得到图腾神的启示，要求进行盛大的祭祀活动。",
                triggerProbability = 0.06,
                minTurn = 3,
                options = listOf(
                    RandomEventOption(
                        text = "盛大祭祀",
                        effectDescription = "粮草-300，钱币-200，民心+20",
                        resourceEffect = ResourceEffect(foodChange = -300, moneyChange = -200),
                        popularityEffect = 20
                    ),
                    RandomEventOption(
                        text = "简单祭祀",
                        effectDescription = "粮草-100，民心+5",
                        resourceEffect = ResourceEffect(foodChange = -100),
                        popularityEffect = 5
                    ),
                    RandomEventOption(
                        text = "拒绝祭祀",
                        effectDescription = "民心-15，萨满不满",
                        popularityEffect = -15
                    )
                ),
                eventType = EventType.GENERAL,
                requiredFaction = "蛮族"
            ),
            RandomEvent(
                id = "tribal_migration",
                name = "部落迁徙",
                description = "由于资源枯竭或外部压力，部落需要迁徙到新的领地。",
                triggerProbability = 0.05,
                minTurn = 4,
                options = listOf(
                    RandomEventOption(
                        text = "向北迁徙",
                        effectDescription = "发现新资源，但环境恶劣",
                        resourceEffect = ResourceEffect(ironChange = 200)
                    ),
                    RandomEventOption(
                        text = "向南迁徙",
                        effectDescription = "进入富饶地区，可能遭遇抵抗",
                        resourceEffect = ResourceEffect(foodChange = 300)
                    ),
                    RandomEventOption(
                        text = "原地坚守",
                        effectDescription = "粮草-200，但保持领地",
                        resourceEffect = ResourceEffect(foodChange = -200)
                    )
                ),
                eventType = EventType.GENERAL,
                requiredFaction = "蛮族"
            ),
            RandomEvent(
                id = "shaman_prophecy",
                name = "巫医预言",
                description = "部落的巫医在神秘仪式后做出预言，称重大变故即将发生。",
                triggerProbability = 0.04,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "听从预言",
                        effectDescription = "做好准备，民心+10",
                        popularityEffect = 10
                    ),
                    RandomEventOption(
                        text = "质疑巫医",
                        effectDescription = "民心-10，但节省资源",
                        popularityEffect = -10
                    ),
                    RandomEventOption(
                        text = "要求详细解释",
                        effectDescription = "钱币-100，获得更多信息",
                        resourceEffect = ResourceEffect(moneyChange = -100)
                    )
                ),
                eventType = EventType.GENERAL,
                requiredFaction = "蛮族"
            ),
            RandomEvent(
                id = "lord_hunting",
                name = "领主狩猎",
                description = "秋高气爽，正是狩猎的好时节。部下邀请你前往皇家猎场进行狩猎活动。",
                triggerProbability = 0.06,
                minTurn = 3,
                options = listOf(
                    RandomEventOption(
                        text = "盛大狩猎",
                        effectDescription = "钱币-200，声望+10，健康+5",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        prestigeEffect = 10,
                        healthEffect = 5
                    ),
                    RandomEventOption(
                        text = "简单出行",
                        effectDescription = "钱币-50，声望+3",
                        resourceEffect = ResourceEffect(moneyChange = -50),
                        prestigeEffect = 3
                    ),
                    RandomEventOption(
                        text = "专心政务",
                        effectDescription = "声望+5，民心+5",
                        prestigeEffect = 5,
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "lord_illness",
                name = "领主染疾",
                description = "你突然感到身体不适，医师诊断后建议卧床休息。政务因此受到影响。",
                triggerProbability = 0.05,
                minTurn = 8,
                options = listOf(
                    RandomEventOption(
                        text = "重金求医",
                        effectDescription = "钱币-300，健康恢复",
                        resourceEffect = ResourceEffect(moneyChange = -300),
                        healthEffect = 10
                    ),
                    RandomEventOption(
                        text = "静养调理",
                        effectDescription = "健康+5，声望-5",
                        prestigeEffect = -5,
                        healthEffect = 5
                    ),
                    RandomEventOption(
                        text = "强撑政务",
                        effectDescription = "健康-10，民心+5",
                        popularityEffect = 5,
                        healthEffect = -10
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "lord_birthday",
                name = "领主诞辰",
                description = "今天是你的诞辰，部下和百姓都准备为你庆祝。",
                triggerProbability = 0.08,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "大宴宾客",
                        effectDescription = "钱币-400，声望+15，民心+10",
                        resourceEffect = ResourceEffect(moneyChange = -400),
                        prestigeEffect = 15,
                        popularityEffect = 10
                    ),
                    RandomEventOption(
                        text = "与民同乐",
                        effectDescription = "钱币-200，民心+20",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        popularityEffect = 20
                    ),
                    RandomEventOption(
                        text = "低调度过",
                        effectDescription = "声望+5，节省开支",
                        prestigeEffect = 5
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "popular_support",
                name = "百姓拥戴",
                description = "由于你的仁政，百姓们自发组织起来，向你表达感激之情。他们带来了一些礼物，并表示愿意为你效力。",
                triggerProbability = 0.07,
                minTurn = 10,
                options = listOf(
                    RandomEventOption(
                        text = "接受拥戴",
                        effectDescription = "声望+20，民心+10，粮草+200",
                        resourceEffect = ResourceEffect(foodChange = 200),
                        prestigeEffect = 20,
                        popularityEffect = 10
                    ),
                    RandomEventOption(
                        text = "赏赐百姓",
                        effectDescription = "钱币-300，民心+25",
                        resourceEffect = ResourceEffect(moneyChange = -300),
                        popularityEffect = 25
                    ),
                    RandomEventOption(
                        text = "谦虚推辞",
                        effectDescription = "声望+15，民心+5",
                        prestigeEffect = 15,
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "rebellion_warning",
                name = "叛乱预兆",
                description = "探子报告，民间出现了一些不安分的言论，有人暗中串联，似乎在酝酿着什么。百姓对你的统治已经相当不满。",
                triggerProbability = 0.06,
                minTurn = 8,
                options = listOf(
                    RandomEventOption(
                        text = "镇压异己",
                        effectDescription = "民心-20，但稳定局势",
                        popularityEffect = -20
                    ),
                    RandomEventOption(
                        text = "开仓赈济",
                        effectDescription = "粮草-400，钱币-200，民心+15",
                        resourceEffect = ResourceEffect(foodChange = -400, moneyChange = -200),
                        popularityEffect = 15
                    ),
                    RandomEventOption(
                        text = "减税安抚",
                        effectDescription = "民心+10，声望+5，但收入减少",
                        popularityEffect = 10,
                        prestigeEffect = 5
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "harvest_festival",
                name = "丰收祭典",
                description = "又是一年丰收季，百姓们希望举行盛大的祭典来感谢上苍，祈求来年风调雨顺。",
                triggerProbability = 0.08,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "主持祭典",
                        effectDescription = "钱币-300，民心+20，声望+10",
                        resourceEffect = ResourceEffect(moneyChange = -300),
                        popularityEffect = 20,
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "资助祭典",
                        effectDescription = "钱币-150，民心+10",
                        resourceEffect = ResourceEffect(moneyChange = -150),
                        popularityEffect = 10
                    ),
                    RandomEventOption(
                        text = "让百姓自办",
                        effectDescription = "民心+5，无花费",
                        popularityEffect = 5
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "official_corruption",
                name = "官员贪污",
                description = "有百姓举报，地方官员存在贪污受贿行为。经查证，情况属实。",
                triggerProbability = 0.18,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "严惩不贷",
                        effectDescription = "声望+15，民心+10，士族支持-5",
                        popularityEffect = 10,
                        nobleSupportEffect = -5,
                        prestigeEffect = 15
                    ),
                    RandomEventOption(
                        text = "从轻发落",
                        effectDescription = "声望-5，士族支持+5",
                        prestigeEffect = -5,
                        nobleSupportEffect = 5
                    ),
                    RandomEventOption(
                        text = "收缴赃款",
                        effectDescription = "钱币+400，声望+5",
                        resourceEffect = ResourceEffect(moneyChange = 400),
                        prestigeEffect = 5
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "general_tournament",
                name = "武将比武",
                description = "麾下武将们提议举行比武大会，以检验武艺，振奋军心。",
                triggerProbability = 0.19,
                minTurn = 4,
                options = listOf(
                    RandomEventOption(
                        text = "举办大赛",
                        effectDescription = "钱币-300，声望+15，武将忠诚提升",
                        resourceEffect = ResourceEffect(moneyChange = -300),
                        prestigeEffect = 15
                    ),
                    RandomEventOption(
                        text = "小规模比试",
                        effectDescription = "钱币-100，声望+5",
                        resourceEffect = ResourceEffect(moneyChange = -100),
                        prestigeEffect = 5
                    ),
                    RandomEventOption(
                        text = "推迟举办",
                        effectDescription = "无影响",
                        prestigeEffect = 0
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "general_resignation",
                name = "武将请辞",
                description = "一位重要武将以年老体衰为由，请求辞去军职，告老还乡。",
                triggerProbability = 0.17,
                minTurn = 10,
                options = listOf(
                    RandomEventOption(
                        text = "挽留重用",
                        effectDescription = "钱币-200，声望+10，武将忠诚+20",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "厚赏放行",
                        effectDescription = "钱币-400，声望+15，民心+5",
                        resourceEffect = ResourceEffect(moneyChange = -400),
                        prestigeEffect = 15,
                        popularityEffect = 5
                    ),
                    RandomEventOption(
                        text = "批准辞呈",
                        effectDescription = "声望+5",
                        prestigeEffect = 5
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "fierce_general_found",
                name = "发现猛将",
                description = "军中比武时，一位无名小卒展现出惊人的武艺，击败了众多老兵。",
                triggerProbability = 0.18,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "破格提拔",
                        effectDescription = "钱币-200，声望+20，获得猛将",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        prestigeEffect = 20
                    ),
                    RandomEventOption(
                        text = "观察培养",
                        effectDescription = "钱币-100，声望+10",
                        resourceEffect = ResourceEffect(moneyChange = -100),
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "正常晋升",
                        effectDescription = "声望+5",
                        prestigeEffect = 5
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "neighbor_aid_request",
                name = "邻国求援",
                description = "邻国遭受外敌入侵，派遣使节前来请求援军。他们承诺事后必有重谢。",
                triggerProbability = 0.06,
                minTurn = 7,
                options = listOf(
                    RandomEventOption(
                        text = "派兵支援",
                        effectDescription = "声望+25，钱币+500（战后），但消耗军力",
                        prestigeEffect = 25
                    ),
                    RandomEventOption(
                        text = "提供粮草",
                        effectDescription = "粮草-300，声望+10",
                        resourceEffect = ResourceEffect(foodChange = -300),
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "婉言拒绝",
                        effectDescription = "声望-10",
                        prestigeEffect = -10
                    )
                ),
                eventType = EventType.DIPLOMACY
            ),
            RandomEvent(
                id = "hostage_visit",
                name = "质子来访",
                description = "邻国将王子送来作为质子，以示友好。这位年轻王子希望能得到你的教导。",
                triggerProbability = 0.05,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "悉心教导",
                        effectDescription = "钱币-300，声望+20，外交关系改善",
                        resourceEffect = ResourceEffect(moneyChange = -300),
                        prestigeEffect = 20
                    ),
                    RandomEventOption(
                        text = "礼遇有加",
                        effectDescription = "钱币-150，声望+10",
                        resourceEffect = ResourceEffect(moneyChange = -150),
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "软禁监视",
                        effectDescription = "声望-5，但掌握筹码",
                        prestigeEffect = -5
                    )
                ),
                eventType = EventType.DIPLOMACY
            ),
            RandomEvent(
                id = "border_trade_dispute",
                name = "边境贸易争端",
                description = "边境商人报告，邻国突然提高了关税，导致贸易受阻，商人损失惨重。",
                triggerProbability = 0.07,
                minTurn = 5,
                options = listOf(
                    RandomEventOption(
                        text = "外交抗议",
                        effectDescription = "声望+5，可能解决问题",
                        prestigeEffect = 5
                    ),
                    RandomEventOption(
                        text = "对等报复",
                        effectDescription = "声望+10，但关系恶化",
                        prestigeEffect = 10
                    ),
                    RandomEventOption(
                        text = "补偿商人",
                        effectDescription = "钱币-400，民心+10",
                        resourceEffect = ResourceEffect(moneyChange = -400),
                        popularityEffect = 10
                    )
                ),
                eventType = EventType.DIPLOMACY
            ),
            RandomEvent(
                id = "mysterious_merchant",
                name = "神秘商人",
                description = "一位行踪诡秘的商人来到领地，他声称有稀世珍宝出售，但价格不菲。",
                triggerProbability = 0.17,
                minTurn = 8,
                options = listOf(
                    RandomEventOption(
                        text = "购买珍宝",
                        effectDescription = "钱币-800，声望+30",
                        resourceEffect = ResourceEffect(moneyChange = -800),
                        prestigeEffect = 30
                    ),
                    RandomEventOption(
                        text = "讨价还价",
                        effectDescription = "钱币-400，声望+15",
                        resourceEffect = ResourceEffect(moneyChange = -400),
                        prestigeEffect = 15
                    ),
                    RandomEventOption(
                        text = "拒绝交易",
                        effectDescription = "无影响",
                        prestigeEffect = 0
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "mythical_beast",
                name = "异兽出现",
                description = "有人在深山中发现了传说中的异兽，引起了轰动。有人说是吉兆，有人说是凶兆。",
                triggerProbability = 0.16,
                minTurn = 10,
                options = listOf(
                    RandomEventOption(
                        text = "组织捕猎",
                        effectDescription = "钱币-200，声望+20",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        prestigeEffect = 20
                    ),
                    RandomEventOption(
                        text = "保护观察",
                        effectDescription = "声望+15，民心+10",
                        prestigeEffect = 15,
                        popularityEffect = 10
                    ),
                    RandomEventOption(
                        text = "祭天祈福",
                        effectDescription = "钱币-300，民心+20",
                        resourceEffect = ResourceEffect(moneyChange = -300),
                        popularityEffect = 20
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "ancient_book_found",
                name = "古籍发现",
                description = "农夫在耕地时意外发现了一批古代典籍，经学者鉴定，这是失传已久的珍贵文献。",
                triggerProbability = 0.17,
                minTurn = 6,
                options = listOf(
                    RandomEventOption(
                        text = "收藏研究",
                        effectDescription = "声望+25，士族支持+15",
                        prestigeEffect = 25,
                        nobleSupportEffect = 15
                    ),
                    RandomEventOption(
                        text = "公之于众",
                        effectDescription = "声望+20，民心+15",
                        prestigeEffect = 20,
                        popularityEffect = 15
                    ),
                    RandomEventOption(
                        text = "赏赐发现者",
                        effectDescription = "钱币-200，声望+15，民心+10",
                        resourceEffect = ResourceEffect(moneyChange = -200),
                        prestigeEffect = 15,
                        popularityEffect = 10
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "famous_scholar",
                name = "名士来访",
                description = "一位名士听闻你的贤名，特意前来拜访。此人谈吐不凡，似乎有真才实学。",
                triggerProbability = 0.18,
                minTurn = 15,
                options = listOf(
                    RandomEventOption(
                        text = "招揽",
                        effectDescription = "消耗500钱币，获得一名随机门客",
                        resourceEffect = ResourceEffect(moneyChange = -500),
                        prestigeEffect = 5
                    ),
                    RandomEventOption(
                        text = "婉拒",
                        effectDescription = "无事发生"
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "retainer_dissatisfaction",
                name = "门客不满",
                description = "你的门客对现状感到不满，忠诚度下降。如果不及时处理，他可能会离开。",
                triggerProbability = 0.0,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "赏赐安抚",
                        effectDescription = "消耗200钱币，门客忠诚度+10",
                        resourceEffect = ResourceEffect(moneyChange = -200)
                    ),
                    RandomEventOption(
                        text = "亲自劝说",
                        effectDescription = "消耗10声望，门客忠诚度+5",
                        prestigeEffect = -10
                    ),
                    RandomEventOption(
                        text = "无视",
                        effectDescription = "门客忠诚度继续下降，可能离开"
                    )
                ),
                eventType = EventType.GENERAL
            ),
            RandomEvent(
                id = "retainer_loyalty_recovery",
                name = "门客感怀",
                description = "你的门客被你的诚意所感动，忠诚度有所提升。",
                triggerProbability = 0.15,
                minTurn = 10,
                options = listOf(
                    RandomEventOption(
                        text = "欣慰",
                        effectDescription = "门客忠诚度+5"
                    )
                ),
                eventType = EventType.GOOD
            ),
            RandomEvent(
                id = "retainer_leave",
                name = "门客离去",
                description = "由于长期得不到重视，你的门客决定离开，另寻明主。",
                triggerProbability = 0.0,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "挽留",
                        effectDescription = "消耗500钱币和10声望尝试挽留",
                        resourceEffect = ResourceEffect(moneyChange = -500),
                        prestigeEffect = -10
                    ),
                    RandomEventOption(
                        text = "放任",
                        effectDescription = "门客离开"
                    ),
                    RandomEventOption(
                        text = "驱逐",
                        effectDescription = "驱逐门客，声望-20",
                        prestigeEffect = -20
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "retainer_betrayal",
                name = "门客背叛",
                description = "你的侠客门客被敌方策反，正在密谋对你不利！",
                triggerProbability = 0.0,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "处决",
                        effectDescription = "处决叛徒，声望-10但消除威胁",
                        prestigeEffect = -10
                    ),
                    RandomEventOption(
                        text = "宽恕",
                        effectDescription = "宽恕叛徒，但有被刺杀风险",
                        prestigeEffect = 5
                    ),
                    RandomEventOption(
                        text = "抓捕",
                        effectDescription = "试图抓捕叛徒（成功率50%）"
                    )
                ),
                eventType = EventType.BAD
            ),
            RandomEvent(
                id = "retainer_assassination",
                name = "门客刺杀",
                description = "背叛的侠客门客潜入你的府邸，试图刺杀你的武将！",
                triggerProbability = 0.0,
                minTurn = 1,
                options = listOf(
                    RandomEventOption(
                        text = "加强戒备",
                        effectDescription = "消耗300钱币加强戒备，降低刺杀成功率"
                    ),
                    RandomEventOption(
                        text = "亲自应对",
                        effectDescription = "亲自应对刺杀，有风险但可擒获刺客"
                    )
                ),
                eventType = EventType.BAD
            )
        )
    }

    /**
     * 根据ID获取事件
     */
    fun getEventById(id: String): RandomEvent? {
        // Linear search over a newly built catalog that returns the first matching id or null. Ids
        // made by generatePolicyOppositionEvent, or known only to EventChainManager, are not in
        // this list, so they come back null here.
        return getAllEvents().find { it.id == id }
    }

    /**
     * 获取可触发的事件列表（基于回合和全局概率调整）
     * @param gameState 当前游戏状态
     * @param currentTurn 当前回合数
     * @param turnsWithoutEvent 连续多少回合未触发事件（用于保底机制）
     */
    fun getTriggerableEvents(gameState: GameState, currentTurn: Int, turnsWithoutEvent: Int = 0): List<RandomEvent> {
        // Fixed scale factor of the basic path, applied before pity. Example: merchant_visit has
        // 0.22, and 0.22 × 1.5 = 0.33. With turnsWithoutEvent = 2 the pity step makes it 0.33 ×
        // 1.5 = 0.495.
        val globalEventMultiplier = 1.5

        // Each event is rolled on its own, so zero, one or many events can pass. This path has no
        // faction check, so faction-tagged events can come back for any player faction.
        return getAllEvents().filter { event ->
            if (currentTurn < event.minTurn) return@filter false
            // The cooldown check uses the turn passed in. Inside this method that parameter hides
            // the object's currentTurn field.
            if (historyManager.isEventOnCooldown(event.id, currentTurn)) return@filter false
            
            // Follow-ups stay at 0.0 after scaling, so they never pass here whatever the
            // multiplier.
            val adjustedProbability = event.triggerProbability * globalEventMultiplier
            // Pity both multiplies and clamps. Any event above zero is forced to 1.0 once
            // turnsWithoutEvent reaches 4, so on that turn every eligible event with a probability
            // above zero passes.
            val probabilityWithPity = calculatePityAdjustedProbability(adjustedProbability, turnsWithoutEvent)
            
            // Math.random() returns a value in [0, 1), so a probability of 1.0 always passes and
            // 0.0 never does. Each event gets a fresh draw.
            Math.random() < probabilityWithPity
        }
    }
    
    /**
     * 计算保底调整后的概率
     * @param baseProbability 基础概率
     * @param turnsWithoutEvent 连续多少回合未触发事件
     * @return 调整后的概率
     */
    private fun calculatePityAdjustedProbability(baseProbability: Double, turnsWithoutEvent: Int): Double {
        // 保底机制：连续4回合未触发事件后保证触发
        if (turnsWithoutEvent >= 4 && baseProbability > 0.0) {
            // Once four or more turns have passed without an event, the result is 1.0 for every
            // event with a base probability above zero that survives the earlier filters (minTurn,
            // cooldown and, on the enhanced path, faction). Events at 0.0, which are reached only
            // by id, stay at 0.0.
            return 1.0
        }
        // 否则每个未触发的回合提高25%概率
        val pityMultiplier = turnsWithoutEvent / 4.0 + 1.0
        // For turnsWithoutEvent 0, 1, 2 and 3 the multiplier is 1.0, 1.25, 1.5 and 1.75. Example:
        // 0.4 after 3 turns gives 0.7, while 0.6 after 3 turns gives 1.05 and is clamped to 1.0. A
        // negative count shrinks the multiplier (−4 gives 0), and the clamp keeps the result at or
        // above 0.
        return (baseProbability * pityMultiplier).coerceIn(0.0, 1.0)
    }
    
    /**
     * 增强版获取可触发事件列表
     * 考虑难度、季节、阵营、冷却和状态触发等因素
     * @param gameState 当前游戏状态
     * @param turn 当前回合数
     * @param checkStateTriggers 是否检查状态触发的事件
     * @param turnsWithoutEvent 连续多少回合未触发事件（用于保底机制）
     */
    fun getTriggerableEventsEnhanced(
        gameState: GameState,
        turn: Int,
        checkStateTriggers: Boolean = true,
        turnsWithoutEvent: Int = 0
    ): List<RandomEvent> {
        // The catalog is built once for the whole filter, unlike getEventById, which rebuilds it
        // on every call.
        val allEvents = getAllEvents()
        
        // Checks run in a fixed order: minTurn, cooldown and faction first, then the multipliers,
        // the state boosts and pity. Only events that clear the three early checks use up a random
        // draw.
        return allEvents.filter { event ->
            if (turn < event.minTurn) return@filter false
            // The cooldown uses the turn parameter, while the lord_illness boost below reads the
            // object's currentTurn field. The two agree when updateGameState was called with the
            // same turn that is passed here.
            if (historyManager.isEventOnCooldown(event.id, turn)) return@filter false
            // An event with no requiredFaction passes for every faction. A tagged event needs an
            // exact string match with the faction given to initialize.
            if (event.requiredFaction != null && event.requiredFaction != playerFactionType) return@filter false
            
            // The multipliers combine as a product, so their order does not change the result.
            // Example: noble_rebellion has 0.04. If all three lookups return 1.0 and
            // highTaxDuration is 6, it becomes 0.12 before pity.
            var probability = event.triggerProbability
            // The three EventConstants lookups scale every event by the same factors. They change
            // how often events happen overall but not the odds of one event against another, until
            // clamping or the state boosts come in.
            probability *= EventConstants.getDifficultyMultiplier(currentDifficulty)
            probability *= EventConstants.getSeasonMultiplier(currentSeason)
            // The faction factor applies to every surviving event, tagged or not, because the
            // faction filter has already removed events for other factions.
            probability *= EventConstants.getFactionMultiplier(playerFactionType)
            
            // Passing false skips only the streak boosts below. Difficulty, season, faction and
            // pity still apply.
            if (checkStateTriggers) {
                // Each boost is a flat multiplier that applies only while its streak condition
                // holds, and always before the pity step, so the clamp to 1.0 still caps the
                // boosted value.
                when (event.id) {
                    "rebellion_warning", "rebellion", "noble_rebellion" -> {
                        // Six or more consecutive updates with a tax rate above 0.2 triple these
                        // ids.
                        if (highTaxDuration >= 6) {
                            // Example: rebellion_warning has 0.06 and becomes 0.18 with neutral
                            // lookups. With one turn of pity (×1.25) that gives 0.225.
                            probability *= 3.0
                        }
                    }
                    "refugees", "refugee_influx" -> {
                        // Four or more consecutive war updates multiply both refugee ids by 2.5.
                        // Example: refugees at 0.2 becomes 0.5 with neutral lookups.
                        if (warDuration >= 4) {
                            probability *= 2.5
                        }
                    }
                    "low_morale" -> {
                        // Three or more defeats recorded since the last victory or peacetime
                        // update double this id.
                        if (consecutiveDefeats >= 3) {
                            probability *= 2.0
                        }
                    }
                    "lord_illness" -> {
                        // Compared with the object's field and strictly after turn 20, so turn 20
                        // itself gets no boost. Example: lord_illness at 0.05 becomes 0.075 with
                        // neutral lookups.
                        if (currentTurn > 20) {
                            probability *= 1.5
                        }
                    }
                }
            }
            
            // The pity step runs last, so it both multiplies and clamps the fully adjusted
            // probability. When four or more turns have passed without an event, it replaces a
            // probability above zero with 1.0.
            probability = calculatePityAdjustedProbability(probability, turnsWithoutEvent)
            // Each event gets its own draw, as on the basic path. Unlike the basic path, no fixed
            // 1.5 factor is applied.
            Math.random() < probability
        }
    }

    /**
     * 随机选择一个可触发的事件（按事件类型加权）
     */
    fun selectRandomEvent(gameState: GameState, currentTurn: Int, turnsWithoutEvent: Int = 0): RandomEvent? {
        // Uses the basic filter, so there is no faction check and no streak boost, and follow-ups
        // from active chains are not preferred, unlike in selectRandomEventEnhanced.
        val triggerableEvents = getTriggerableEvents(gameState, currentTurn, turnsWithoutEvent)
        if (triggerableEvents.isEmpty()) {
            // An empty result is logged at debug level and returned as null.
            GameLogger.debug("Event", "回合 $currentTurn：没有可触发的事件")
            return null
        }
        
        // A single candidate skips the weighted draw, which could only pick that candidate anyway.
        val selectedEvent = if (triggerableEvents.size == 1) {
            triggerableEvents.first()
        } else {
            // Weights are relative to 1.0: WAR events are less likely at 0.8 and POLICY_OPPOSITION
            // more likely at 1.2. BAD is listed separately but has the same weight as the default.
            val weightedEvents = triggerableEvents.map { event ->
                val weight = when (event.eventType) {
                    EventType.BAD -> 1.0
                    EventType.WAR -> 0.8
                    EventType.POLICY_OPPOSITION -> 1.2
                    else -> 1.0
                }
                // Pairs keep the candidates' filter order, and the roulette below walks them in
                // that order.
                event to weight
            }
            
            // Roulette selection: a point in [0, totalWeight) is drawn, and weights are subtracted
            // in list order until the remainder reaches zero or below. Example: weights 1.0, 0.8
            // and 1.0 give a total of 2.8. A draw of 1.5 becomes 0.5 and then −0.3, so the second
            // event is chosen.
            val totalWeight = weightedEvents.sumOf { it.second }
            var random = Math.random() * totalWeight
            
            weightedEvents.find { (_, weight) ->
                random -= weight
                // The test uses ≤ 0, so a draw that lands exactly on a boundary goes to the
                // earlier event.
                random <= 0
            }?.first ?: triggerableEvents.random()
        }
        
        // Logged at info level for every non-null result, including the single-candidate case.
        GameLogger.info("Event", "回合 $currentTurn：触发事件 [${selectedEvent.name}]，类型：${selectedEvent.eventType}")
        return selectedEvent
    }

    /**
     * 增强版随机选择一个可触发的事件
     * 处理事件链的优先触发
     */
    fun selectRandomEventEnhanced(gameState: GameState): RandomEvent? {
        // Chain follow-ups take priority over any random roll. If the history reports an active
        // chain, the first chain that yields a known next event is returned directly, without
        // minTurn, cooldown, faction or probability checks.
        if (historyManager.hasActiveEventChain()) {
            // Chain ids are taken from history entries in the order getAllEntries returns them, so
            // with several active chains the first one listed is tried first.
            val activeChainIds = getActiveEventChainIds()
            for (chainId in activeChainIds) {
                val nextEventId = historyManager.getNextChainEventId(chainId)
                if (nextEventId != null) {
                    // A next id that the local catalog does not contain is skipped, and the loop
                    // moves on to the next chain. If none resolves, selection falls through to the
                    // random path below.
                    val nextEvent = getEventById(nextEventId)
                    if (nextEvent != null) {
                        return nextEvent
                    }
                }
            }
        }

        // Reads the object's currentTurn rather than a parameter, so updateGameState must already
        // have set the turn. turnsWithoutEvent keeps its default of 0, so the pity boost never
        // applies on this path.
        val triggerableEvents = getTriggerableEventsEnhanced(gameState, currentTurn)
        if (triggerableEvents.isEmpty()) {
            // Unlike the basic selector, nothing is logged when no event passes.
            return null
        }

        // The WAR weight depends on whether a war is ongoing: 1.2 while warDuration > 0, otherwise
        // 0.8. Every other type weighs 1.0.
        val weightedEvents = triggerableEvents.map { event ->
            val weight = when (event.eventType) {
                EventType.WAR -> if (warDuration > 0) 1.2 else 0.8
                else -> 1.0
            }
            event to weight
        }

        // Same roulette as in selectRandomEvent. Example: one WAR event during a war (1.2) and one
        // GOOD event (1.0) give a total of 2.2. A draw of 1.0 stops at the WAR event, and a draw
        // of 1.5 goes on to the GOOD one.
        val totalWeight = weightedEvents.sumOf { it.second }
        var random = Math.random() * totalWeight

        // If rounding leaves a positive remainder after the last weight, the last candidate is
        // used. The list cannot be empty at this point, so the result is not null.
        return weightedEvents.find { (_, weight) ->
            random -= weight
            random <= 0
        }?.first ?: weightedEvents.lastOrNull()?.first
    }
    
    /**
     * Returns the distinct chain ids of history entries that are chain events and have a follow-up
     * id. Entries without a chainId are dropped by mapNotNull.
     */
    private fun getActiveEventChainIds(): List<String> {
        val history = historyManager.getAllEntries()
        return history.filter { it.isChainEvent && it.nextEventId != null }
            .mapNotNull { it.chainId }
            .distinct()
    }

    /**
     * 处理玩家的事件选择
     * @param event 当前事件
     * @param selectedOptionIndex 选择的选项索引
     * @param gameState 当前游戏状态
     * @return 选中的选项，索引无效时返回 null
     */
    fun processEventChoice(event: RandomEvent, selectedOptionIndex: Int, gameState: GameState): RandomEventOption? {
        // Any out-of-range index, including a negative one, yields null and records nothing.
        val option = event.options.getOrNull(selectedOptionIndex) ?: return null
        
        // The entry is stamped with the object's current turn, year and season, so those must be
        // up to date before this call.
        val historyEntry = createEventHistoryEntry(event, option, selectedOptionIndex)
        // The cooldown checks and the chain lookup in selectRandomEventEnhanced read this history.
        // The option's effects are not applied here: the caller gets the option back and applies
        // them.
        historyManager.addEntry(historyEntry)
        
        return option
    }
    
    private fun createEventHistoryEntry(event: RandomEvent, option: RandomEventOption, selectedIndex: Int): EventHistoryEntry {
        // Built with the eventHistoryEntry builder block, where each call sets one part of the
        // entry.
        return eventHistoryEntry {
            eventId(event.id)
            eventName(event.name)
            eventDescription(event.description)
            // The type is stored by its enum constant name, so renaming an EventType constant
            // changes what later history and exports show.
            eventType(event.eventType.name)
            // Stores both the index and the option's text, so the entry stays readable even if the
            // option list is later reordered.
            selectedOption(selectedIndex, option.text)
            effect(option.effectDescription)
            
            // Only non-zero resource changes are recorded, each under its own key. An option
            // without a resourceEffect records none.
            option.resourceEffect?.let { res ->
                if (res.foodChange != 0) resourceEffect("food", res.foodChange)
                if (res.moneyChange != 0) resourceEffect("money", res.moneyChange)
                if (res.ironChange != 0) resourceEffect("iron", res.ironChange)
                if (res.woodChange != 0) resourceEffect("wood", res.woodChange)
            }
            
            // Popularity, prestige and noble support are written every time, including zero
            // values.
            popularityChange(option.popularityEffect)
            prestigeChange(option.prestigeEffect)
            nobleSupportChange(option.nobleSupportEffect)
            
            // Uses the object's fields, not anything from the event, so if updateGameState has not
            // run for this turn the entry gets the earlier time.
            gameTime(currentTurn, currentYear, currentSeason)
            
            // An option with a nextEventId marks the entry as a chain step, passing this event's
            // id, the number 1 and the follow-up id. This is the only place in this object where
            // history entries are given chain data.
            option.nextEventId?.let { followUpId ->
                chainEvent(event.id, 1, followUpId)
            }
            
            // Faction-tagged events also record their faction.
            event.requiredFaction?.let { faction ->
                factionSpecific(faction)
            }
        }
    }
    
    /**
     * 获取事件历史统计
     */
    fun getEventStatistics(): EventHistoryStatistics {
        // Pure delegation, so the statistics cover whatever the shared history manager holds,
        // including entries added through processEventChoice.
        return historyManager.getStatistics()
    }
    
    /**
     * 导出事件历史
     */
    fun exportEventHistory(): String {
        // Returns the manager's text export unchanged. Nothing is written to disk here.
        return historyManager.exportToText()
    }

    /**
     * 检查事件是否满足触发条件（用于外部调用）
     */
    fun canTriggerEvent(eventId: String): Boolean {
        // Runs the same fixed checks as the enhanced filter but with no random roll, using the
        // object's currentTurn. An unknown id returns false.
        val event = getEventById(eventId) ?: return false
        // Follow-ups with minTurn 999 fail here until turn 999, so this answers false for chain
        // steps that selectRandomEventEnhanced would still return.
        if (currentTurn < event.minTurn) return false
        if (historyManager.isEventOnCooldown(eventId, currentTurn)) return false
        // The faction test matches the one in the enhanced filter, so a true result here means the
        // event clears that filter's fixed checks before its probability roll.
        if (event.requiredFaction != null && event.requiredFaction != playerFactionType) return false
        return true
    }
    
    /**
     * 强制触发指定事件（用于测试或特殊情况）
     */
    fun forceTriggerEvent(eventId: String): RandomEvent? {
        // Returns the catalog entry without checking turn, cooldown or faction and without
        // recording anything. Unknown ids give null.
        return getEventById(eventId)
    }

    // ==================== 政策反对事件系统 ====================

    /**
     * 计算政策反对事件的触发概率
     * @param nobleSupport 士族支持度
     * @param popularity 民心
     * @param policyType 政策类型
     * @param factionType 势力类型
     * @return 触发概率 (0.0 - 0.8)
     */
    fun calculateOppositionProbability(
        nobleSupport: Int,
        popularity: Int,
        policyType: PolicyType,
        factionType: String = playerFactionType
    ): Double {
        // 基础概率 20%
        val baseProbability = 0.2

        // 士族支持度影响：支持度越低，反对概率越高
        val nobleSupportFactor = when {
            // Branches are checked from the top, so each value lands in the first band it meets:
            // 80 and above subtracts 0.15, 60–79 subtracts 0.05, 40–59 is neutral, 20–39 adds 0.1,
            // and anything below 20, including negatives, adds 0.2.
            nobleSupport >= 80 -> -0.15  // 支持度高，反对概率降低
            nobleSupport >= 60 -> -0.05
            nobleSupport >= 40 -> 0.0
            nobleSupport >= 20 -> 0.1
            else -> 0.2  // 支持度低，反对概率提高
        }

        // 民心影响：民心越低，反对概率越高
        val popularityFactor = when {
            // Popularity may be negative: 60 and above gives −0.1, 30–59 gives 0, 0–29 gives
            // +0.05, −30 to −1 gives +0.15, and below −30 gives +0.25.
            popularity >= 60 -> -0.1
            popularity >= 30 -> 0.0
            popularity >= 0 -> 0.05
            popularity >= -30 -> 0.15
            else -> 0.25
        }

        // 政策类型影响
        val policyFactor = when (policyType) {
            // Tax policies draw the most opposition. Policy types not listed get the same 0.1 as
            // land.
            PolicyType.LAND -> 0.1
            PolicyType.TAX -> 0.15
            PolicyType.MILITARY -> 0.05
            // Example: nobleSupport 50, popularity 20, a TAX policy and a faction with factor 0
            // give 0.2 + 0 + 0.05 + 0.15 + 0 = 0.40. The highest possible raw sum, 0.9, is clamped
            // to 0.8, and the lowest, −0.05, is clamped to 0.0.
            PolicyType.OFFICIAL -> 0.08
            else -> 0.1
        }

        // 势力类型影响
        val factionFactor = when (factionType) {
            "中原" -> 0.0
            "海隅" -> -0.05
            "草原" -> 0.05
            "蛮族" -> 0.1
            else -> 0.0
        }

        // 综合概率计算
        val totalProbability = baseProbability + nobleSupportFactor + popularityFactor + policyFactor + factionFactor

        // 限制概率范围在 0% - 80% 之间
        return totalProbability.coerceIn(0.0, 0.8)
    }

    /**
     * 生成政策反对事件
     * @param policyId 政策ID
     * @param policyName 政策名称
     * @param policyType 政策类型
     * @param oppositionType 反对类型
     * @param oppositionStrength 反对强度
     * @return 政策反对事件
     */
    fun generatePolicyOppositionEvent(
        policyId: String,
        policyName: String,
        policyType: PolicyType,
        oppositionType: OppositionType,
        oppositionStrength: Int
    ): RandomEvent {
        // Each builder returns the name, description and options as a Triple. The when covers
        // every OppositionType, so a new type needs a branch here and its own builder.
        val (eventName, eventDescription, options) = when (oppositionType) {
            // Each builder takes strength as a plain integer, and every fractional amount is cut
            // down with toInt(). Example: strength 25 × 0.3 = 7.5 becomes 7.
            OppositionType.NOBLE_OPPOSITION -> createNobleOppositionEvent(policyName, oppositionStrength)
            OppositionType.POPULAR_RESISTANCE -> createPopularResistanceEvent(policyName, oppositionStrength)
            OppositionType.GENERAL_PROTEST -> createGeneralProtestEvent(policyName, oppositionStrength)
            OppositionType.DIPLOMATIC_PRESSURE -> createDiplomaticPressureEvent(policyName, oppositionStrength)
        }

        // Built from policyId and the object's currentTurn, so two oppositions to one policy in
        // the same turn get the same id.
        val eventId = "policy_opposition_${policyId}_${currentTurn}"

        // This event is not in getAllEvents, so getEventById, canTriggerEvent and
        // forceTriggerEvent cannot find it by id. The caller has to keep this instance to show it
        // and to pass it to processEventChoice.
        return RandomEvent(
            id = eventId,
            name = eventName,
            description = eventDescription,
            triggerProbability = 1.0,
            minTurn = 1,
            options = options,
            eventType = EventType.POLICY_OPPOSITION,
            policyOppositionData = PolicyOppositionData(
                policyId = policyId,
                policyName = policyName,
                oppositionType = oppositionType,
                oppositionStrength = oppositionStrength
            )
        )
    }

    /**
     * 创建士族反对事件
     */
    private fun createNobleOppositionEvent(
        policyName: String,
        strength: Int
    ): Triple<String, String, List<RandomEventOption>> {
        // Every amount scales with strength. Example: strength 40 gives noble support −20 for
        // suppression, money −400 plus noble support +12 for appeasement, and noble support +8 for
        // compromise.
        val eventName = "士族哗然"
        val eventDescription = "你推行的【$policyName】引起了士族阶层的强烈不满。他们认为这项政策损害了他们的利益，纷纷上书反对，甚至有人暗示要联合起来抵制。"

        // Each option's text contains the same computed number as its numeric field, so changing a
        // factor means editing both the string and the field.
        val options = listOf(
            RandomEventOption(
                text = "强硬镇压",
                effectDescription = "士族支持-${(strength * 0.5).toInt()}，政策强行推行，但埋下隐患",
                prestigeEffect = 5,
                nobleSupportEffect = -(strength * 0.5).toInt()
            ),
            RandomEventOption(
                text = "安抚士族",
                effectDescription = "钱币-${strength * 10}，士族支持+${(strength * 0.3).toInt()}，政策延迟1回合推行",
                resourceEffect = ResourceEffect(moneyChange = -strength * 10),
                nobleSupportEffect = (strength * 0.3).toInt()
            ),
            RandomEventOption(
                text = "妥协让步",
                effectDescription = "政策效果减半，但士族支持+${(strength * 0.2).toInt()}",
                nobleSupportEffect = (strength * 0.2).toInt(),
                prestigeEffect = -5
            )
        )

        return Triple(eventName, eventDescription, options)
    }

    /**
     * 创建百姓反抗事件
     */
    private fun createPopularResistanceEvent(
        policyName: String,
        strength: Int
    ): Triple<String, String, List<RandomEventOption>> {
        // Example: strength 30 gives popularity −18 for dispersal, food −150 plus popularity +12
        // for relief, and popularity +6 for suspending the policy.
        val eventName = "百姓请愿"
        val eventDescription = "【$policyName】的实施让百姓们感到不安。成群结队的百姓聚集在治所门前请愿，要求撤销这项政策。人群中流传着各种谣言，局势一触即发。"

        // Dispersal also costs a fixed 5 noble support, whatever the strength.
        val options = listOf(
            RandomEventOption(
                text = "武力驱散",
                effectDescription = "民心-${(strength * 0.6).toInt()}，政策强行推行",
                popularityEffect = -(strength * 0.6).toInt(),
                nobleSupportEffect = -5
            ),
            RandomEventOption(
                text = "开仓赈济",
                effectDescription = "粮草-${strength * 5}，民心+${(strength * 0.4).toInt()}，政策延迟推行",
                resourceEffect = ResourceEffect(foodChange = -strength * 5),
                popularityEffect = (strength * 0.4).toInt()
            ),
            RandomEventOption(
                text = "暂停政策",
                effectDescription = "民心+${(strength * 0.2).toInt()}，政策推行失败",
                popularityEffect = (strength * 0.2).toInt()
            )
        )

        return Triple(eventName, eventDescription, options)
    }

    /**
     * 创建武将反对事件
     */
    private fun createGeneralProtestEvent(
        policyName: String,
        strength: Int
    ): Triple<String, String, List<RandomEventOption>> {
        // Example: strength 20 gives money −160 for individual appeasement and −300 for changing
        // the policy. The loyalty figure 6 appears only in the display text.
        val eventName = "武将抗议"
        val eventDescription = "几位重要武将对【$policyName】表示强烈不满。他们认为这项政策会影响军队战斗力或损害军人利益，联名上书要求重新考虑。"

        // Prestige +10 and noble support +5 are fixed amounts. Only money scales with strength.
        val options = listOf(
            RandomEventOption(
                text = "严厉训斥",
                effectDescription = "武将忠诚度-${(strength * 0.3).toInt()}，政策强行推行",
                prestigeEffect = 10
            ),
            RandomEventOption(
                text = "个别安抚",
                effectDescription = "钱币-${strength * 8}，政策延迟推行，武将忠诚度不变",
                resourceEffect = ResourceEffect(moneyChange = -strength * 8)
            ),
            RandomEventOption(
                text = "修改政策",
                effectDescription = "增加军事投入，钱币-${strength * 15}，政策效果调整",
                resourceEffect = ResourceEffect(moneyChange = -strength * 15),
                nobleSupportEffect = 5
            )
        )

        return Triple(eventName, eventDescription, options)
    }

    /**
     * 创建外交反对事件
     */
    private fun createDiplomaticPressureEvent(
        policyName: String,
        strength: Int
    ): Triple<String, String, List<RandomEventOption>> {
        // Example: strength 50 gives money −600 for mediation. The diplomatic-relation figures 10
        // and 5 appear only in the display text.
        val eventName = "外交压力"
        val eventDescription = "邻国对【$policyName】表示关切，认为这项政策可能影响地区稳定。他们通过外交渠道施加压力，要求你重新考虑。"

        // The first and third options have a fixed prestige of +5 and −5. Only the mediation cost
        // depends on strength.
        val options = listOf(
            RandomEventOption(
                text = "无视压力",
                effectDescription = "声望+5，但外交关系-${(strength * 0.2).toInt()}，政策强行推行",
                prestigeEffect = 5
            ),
            RandomEventOption(
                text = "外交斡旋",
                effectDescription = "钱币-${strength * 12}，外交关系不变，政策延迟推行",
                resourceEffect = ResourceEffect(moneyChange = -strength * 12)
            ),
            RandomEventOption(
                text = "部分妥协",
                effectDescription = "声望-5，外交关系+${(strength * 0.1).toInt()}，政策效果减半",
                prestigeEffect = -5
            )
        )

        return Triple(eventName, eventDescription, options)
    }

    /**
     * 确定反对类型
     * @param policyType 政策类型
     * @param nobleSupport 士族支持度
     * @param popularity 民心
     * @return 反对类型
     */
    fun determineOppositionType(
        policyType: PolicyType,
        nobleSupport: Int,
        popularity: Int
    ): OppositionType {
        // 根据政策类型和状态确定反对类型
        val random = Math.random()

        // One uniform draw sets the type through cumulative thresholds. LAND: 60% nobles, 20%
        // populace, 20% diplomatic. TAX: 50% populace, 20% nobles, 30% generals. MILITARY: 50%
        // generals, 20% nobles, 30% diplomatic. OFFICIAL: 40% nobles, 20% diplomatic, 40%
        // generals.
        return when (policyType) {
            PolicyType.LAND -> {
                // 土地政策：主要反对来自士族
                when {
                    // Example: a draw of 0.7 is not below 0.6 but is below 0.8, so a land policy
                    // gets POPULAR_RESISTANCE.
                    random < 0.6 -> OppositionType.NOBLE_OPPOSITION
                    random < 0.8 -> OppositionType.POPULAR_RESISTANCE
                    else -> OppositionType.DIPLOMATIC_PRESSURE
                }
            }
            PolicyType.TAX -> {
                // 税收政策：主要反对来自百姓
                when {
                    // Thresholds are compared with the same draw, so each band is the gap between
                    // consecutive limits. Here that is 0.5 to 0.7, or 20%, for nobles.
                    random < 0.5 -> OppositionType.POPULAR_RESISTANCE
                    random < 0.7 -> OppositionType.NOBLE_OPPOSITION
                    else -> OppositionType.GENERAL_PROTEST
                }
            }
            PolicyType.MILITARY -> {
                // 军事政策：主要反对来自武将
                when {
                    random < 0.5 -> OppositionType.GENERAL_PROTEST
                    random < 0.7 -> OppositionType.NOBLE_OPPOSITION
                    else -> OppositionType.DIPLOMATIC_PRESSURE
                }
            }
            PolicyType.OFFICIAL -> {
                // 官制改革：主要反对来自士族
                when {
                    random < 0.4 -> OppositionType.NOBLE_OPPOSITION
                    random < 0.6 -> OppositionType.DIPLOMATIC_PRESSURE
                    else -> OppositionType.GENERAL_PROTEST
                }
            }
            else -> {
                // 其他政策：根据士族支持度和民心确定
                when {
                    // For other policy types the result does not depend on the draw. Noble support
                    // under 40 wins over popularity, so nobleSupport 30 with popularity −10 still
                    // gives NOBLE_OPPOSITION, and only the four listed types use nobleSupport and
                    // popularity not at all.
                    nobleSupport < 40 -> OppositionType.NOBLE_OPPOSITION
                    popularity < 0 -> OppositionType.POPULAR_RESISTANCE
                    else -> OppositionType.GENERAL_PROTEST
                }
            }
        }
    }
    
    // ==================== 事件链系统集成 ====================
    
    /**
     * 回合开始时检查事件链
     * 在游戏回合开始前调用
     * @param gameState 当前游戏状态
     * @return 更新后的游戏状态（包含待处理的事件链）
     */
    fun checkEventChainsAtTurnStart(gameState: GameState): GameState {
        // Pure delegation. Use the returned state, because any pending chain events it has queued
        // live only in that result.
        return EventChainManager.checkAndTriggerPendingChainEvents(gameState)
    }
    
    /**
     * 处理事件链选项的结果
     * @param gameState 当前游戏状态
     * @param eventId 事件ID
     * @param selectedOptionIndex 选择的选项索引
     * @return 更新后的游戏状态
     */
    @Throws(IOException::class)
    fun processEventChainChoice(
        gameState: GameState,
        eventId: String,
        selectedOptionIndex: Int
    ): GameState {
        // Ids that are not chain events leave the state unchanged, so this can be called after
        // every choice without checking first where the event came from.
        if (!EventChainManager.isChainEvent(eventId)) {
            return gameState
        }
        // May throw IOException, which is declared above for Java callers.
        return EventChainManager.processEventChainChoice(gameState, eventId, selectedOptionIndex)
    }
    
    /**
     * 获取队列中的下一个事件
     * @param gameState 当前游戏状态
     * @return 下一个事件，如果队列为空返回 null
     */
    fun getNextEventFromQueue(gameState: GameState): RandomEvent? {
        // Peeks without removing, so repeated calls return the same event until
        // pollNextEventFromQueue is used.
        val eventId = gameState.peekNextEventInQueue() ?: return null
        // When an id exists in both places, EventChainManager's definition is used instead of the
        // local catalog. The result is null if neither knows the id.
        return EventChainManager.getEventById(eventId) ?: getEventById(eventId)
    }
    
    /**
     * 从队列中弹出下一个事件
     * @param gameState 当前游戏状态
     * @return 下一个事件和更新后的游戏状态，如果队列为空返回 null
     */
    fun pollNextEventFromQueue(gameState: GameState): Pair<RandomEvent, GameState>? {
        // Unlike peek, this consumes the head of the queue. If the id resolves to no event, null
        // is returned and the updated state from the poll is not passed back.
        val (eventId, newGameState) = gameState.pollNextEventFromQueue() ?: return null
        val event = EventChainManager.getEventById(eventId) ?: getEventById(eventId) ?: return null
        return Pair(event, newGameState)
    }
    
    /**
     * 检查是否有待处理的事件链
     * @param gameState 当前游戏状态
     * @return 是否有待处理的事件
     */
    fun hasPendingChainEvents(gameState: GameState): Boolean {
        // Looks only at the queue, so a chain stage in eventChainStateMap with nothing queued does
        // not count as pending.
        return !gameState.isEventsQueueEmpty()
    }
    
    /**
     * 获取当前激活的事件链信息列表
     * @param gameState 当前游戏状态
     * @return 激活的事件链信息列表
     */
    fun getActiveEventChainInfos(gameState: GameState): List<ActiveEventChainInfo> {
        // Builds one info per entry of the chain state map, in map order. totalStages is fixed for
        // each of the three known chain ids and 0 for any other, and startTurn is always 0.
        return gameState.eventChainStateMap.map { (chainId, stage) ->
            ActiveEventChainInfo(
                chainId = chainId,
                currentStage = stage,
                totalStages = when (chainId) {
                    "exile_restoration" -> 7
                    "general_vendetta" -> 6
                    "merchant_monopoly" -> 8
                    else -> 0
                },
                startTurn = 0,
                description = EventChainManager.getChainDisplayName(chainId)
            )
        }
    }
    
    /**
     * 手动触发事件链
     * 用于特定条件下直接启动某个事件链
     * @param gameState 当前游戏状态
     * @param chainId 要触发的事件链ID
     * @return 更新后的游戏状态（包含链的第一个事件）
     */
    fun startEventChain(gameState: GameState, chainId: String): GameState {
        // canStartChain is checked first. An id it accepts that is not listed below still returns
        // the state unchanged.
        if (!EventChainManager.canStartChain(chainId, gameState)) {
            return gameState
        }
        
        // Each of the three known chains starts at its _01 event. The chain ids here must match
        // those in tryTriggerRandomEventChain and getActiveEventChainInfos.
        val firstEventId = when (chainId) {
            "exile_restoration" -> "exile_restoration_01"
            "general_vendetta" -> "general_vendetta_01"
            "merchant_monopoly" -> "merchant_monopoly_01"
            else -> return gameState
        }
        
        // Stage 1 is recorded before the first event is queued. Each step builds on the state
        // returned by the one before, so the caller must keep the final result.
        var updatedState = gameState.setEventChainState(chainId, 1)
        updatedState = updatedState.addEventToQueue(firstEventId)
        
        return updatedState
    }
    
    /**
     * 尝试随机触发一个可用的事件链
     * 有一定概率触发
     * @param gameState 当前游戏状态
     * @return 更新后的游戏状态
     */
    fun tryTriggerRandomEventChain(gameState: GameState): GameState {
        // Random chains start only when no chain is active: any entry in the chain state map makes
        // this method return the state unchanged.
        val activeChains = gameState.eventChainStateMap
        if (activeChains.isNotEmpty()) {
            return gameState
        }
        
        val chanceToTrigger = 0.15
        // The method goes on when the draw is at most 0.15, so about 15% of calls with no active
        // chain reach the chain choice.
        if (Math.random() > chanceToTrigger) {
            return gameState
        }
        
        // Filtered by canStartChain here and checked again inside startEventChain, so the chosen
        // chain passes the same test twice.
        val availableChains = listOf("exile_restoration", "general_vendetta", "merchant_monopoly")
            .filter { EventChainManager.canStartChain(it, gameState) }
        
        // If no chain can start, this turn's 15% success is used up with no change.
        if (availableChains.isEmpty()) {
            return gameState
        }
        
        // Each startable chain has an equal chance of being chosen.
        val selectedChain = availableChains.random()
        return startEventChain(gameState, selectedChain)
    }
}
