/*
 * Holds the event system's fixed configuration: a catalogue of event types grouped by category and
 * sub-category, bonus weights tied to player-behaviour labels, and multi-stage event chains. All
 * of it sits in read-only lists built once when the object is first used, and nothing here changes
 * them afterwards. The lookup helpers scan those lists by exact string or enum match and return
 * null or an empty list when nothing matches. calculateEventWeight feeds behaviour labels through
 * getTriggerWeightByBehavior to raise a base weight. The difficulty, season and faction helpers
 * turn plain strings into Double factors that fall back to 1.0.
 */
package com.velvevo.game.utils

/**
 * 事件系统常量配置
 */
object EventConstants {
    /**
     * Size limit for a history of events; nothing in this object reads it.
     */
    const val MAX_EVENT_HISTORY_SIZE = 100
    /**
     * Cooldown counted in turns. Nothing here reads it; callers apply it.
     */
    const val EVENT_COOLDOWN_TURNS = 2
    /**
     * Threshold on an integer scale. The shown code never compares anything against it.
     */
    const val SIGNIFICANT_EVENT_THRESHOLD = 50
    /**
     * Count of losses in a row. Nothing in this object reads it.
     */
    const val CONSECUTIVE_DEFEATS_THRESHOLD = 3
    /**
     * Tax rate as a fraction, so 0.20 is the same 20 percent written as text in the "税率>20%"
     * trigger conditions and behaviour label. This file never compares against it.
     */
    const val HIGH_TAX_THRESHOLD = 0.20
    /**
     * Number of turns tied to the high-tax case. Nothing in this object reads it.
     */
    const val HIGH_TAX_REBELLION_TURNS = 6
    /**
     * Number of turns tied to the war-refugee case. Nothing in this object reads it.
     */
    const val WAR_REFUGEE_TURNS = 4
    /**
     * Integer threshold for food amounts. No code in this object compares against it.
     */
    const val FOOD_SHORTAGE_THRESHOLD = 500

    // 事件类型库
    val EVENT_TYPES = listOf(
        // 领主事件 (7种)
        EventTypeData(
            id = "lord_marriage",
            category = EventCategory.LORD_PERSONAL,
            subCategory = "人生大事",
            name = "娶妻纳妾",
            description = "领主迎娶正妻或纳妾",
            triggerConditions = listOf("领主年龄≥16", "未婚"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "lord_child_adult",
            category = EventCategory.LORD_PERSONAL,
            subCategory = "人生大事",
            name = "子嗣成年",
            description = "子嗣达到成年年龄(16岁)",
            triggerConditions = listOf("有子嗣", "子嗣年龄=16"),
            baseWeight = 15
        ),
        EventTypeData(
            id = "lord_illness",
            category = EventCategory.LORD_PERSONAL,
            subCategory = "人生大事",
            name = "染病",
            description = "领主感染疾病",
            triggerConditions = listOf("健康<80", "随机概率"),
            baseWeight = 20
        ),
        EventTypeData(
            id = "lord_birthday",
            category = EventCategory.LORD_PERSONAL,
            subCategory = "人生大事",
            name = "寿宴",
            description = "领主寿辰，举办宴会",
            triggerConditions = listOf("年龄每5年", "声望>50"),
            baseWeight = 5
        ),
        EventTypeData(
            id = "lord_force_breakthrough",
            category = EventCategory.LORD_PERSONAL,
            subCategory = "个人成长",
            name = "武艺突破",
            description = "领主武力属性获得提升",
            triggerConditions = listOf("参与战斗", "武力<90"),
            baseWeight = 15
        ),
        EventTypeData(
            id = "lord_strategy_insight",
            category = EventCategory.LORD_PERSONAL,
            subCategory = "个人成长",
            name = "智谋顿悟",
            description = "领主智谋属性获得提升",
            triggerConditions = listOf("成功外交", "智谋<90"),
            baseWeight = 15
        ),
        EventTypeData(
            id = "lord_assassination",
            category = EventCategory.LORD_PERSONAL,
            subCategory = "个人成长",
            name = "遇刺",
            description = "领主遭遇刺杀",
            triggerConditions = listOf("民心<30", "敌对势力存在"),
            baseWeight = 10
        ),

        // 内政事件 (7种)
        EventTypeData(
            id = "harvest",
            category = EventCategory.DOMESTIC,
            subCategory = "自然事件",
            name = "丰收",
            description = "本年风调雨顺，粮食丰收",
            triggerConditions = listOf("随机概率", "农耕业发达"),
            baseWeight = 25
        ),
        EventTypeData(
            id = "famine",
            category = EventCategory.DOMESTIC,
            subCategory = "自然事件",
            name = "灾荒",
            description = "天灾导致粮食歉收",
            triggerConditions = listOf("随机概率", "水利不足"),
            baseWeight = 20
        ),
        EventTypeData(
            id = "plague",
            category = EventCategory.DOMESTIC,
            subCategory = "自然事件",
            name = "瘟疫",
            description = "瘟疫流行，人口减少",
            triggerConditions = listOf("人口密集", "卫生条件差"),
            baseWeight = 15
        ),
        EventTypeData(
            id = "water_project_complete",
            category = EventCategory.DOMESTIC,
            subCategory = "自然事件",
            name = "水利完工",
            description = "水利设施建设完成",
            triggerConditions = listOf("建设水利", "建设完成"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "refugee_influx",
            category = EventCategory.DOMESTIC,
            subCategory = "社会事件",
            name = "流民涌入",
            description = "大量流民涌入治所",
            triggerConditions = listOf("邻邦战乱", "本邦稳定"),
            baseWeight = 20
        ),
        EventTypeData(
            id = "people_petition",
            category = EventCategory.DOMESTIC,
            subCategory = "社会事件",
            name = "百姓请愿",
            description = "百姓集体请愿",
            triggerConditions = listOf("税率>20%", "民心<50"),
            baseWeight = 25
        ),
        EventTypeData(
            id = "noble_rebellion",
            category = EventCategory.DOMESTIC,
            subCategory = "社会事件",
            name = "士族叛乱",
            description = "士族不满发动叛乱",
            triggerConditions = listOf("士族支持<30", "推行科举制"),
            baseWeight = 15
        ),

        // 武将事件 (9种)
        EventTypeData(
            id = "general_merit",
            category = EventCategory.GENERAL,
            subCategory = "武将事件",
            name = "武将立功",
            description = "武将在战场上立下大功",
            triggerConditions = listOf("参与战斗", "战斗胜利"),
            baseWeight = 20
        ),
        EventTypeData(
            id = "general_marriage_request",
            category = EventCategory.GENERAL,
            subCategory = "武将事件",
            name = "武将求娶",
            description = "武将请求迎娶某位女子",
            triggerConditions = listOf("武将未婚", "有适龄女子"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "general_defection",
            category = EventCategory.GENERAL,
            subCategory = "武将事件",
            name = "武将叛逃",
            description = "武将叛逃至其他势力",
            triggerConditions = listOf("忠诚度<30", "待遇不佳"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "retainer_suggestion",
            category = EventCategory.GENERAL,
            subCategory = "门客事件",
            name = "门客献策",
            description = "门客提出有益建议",
            triggerConditions = listOf("有门客", "随机概率"),
            baseWeight = 20
        ),
        EventTypeData(
            id = "retainer_resignation",
            category = EventCategory.GENERAL,
            subCategory = "门客事件",
            name = "门客请辞",
            description = "门客请求离开",
            triggerConditions = listOf("门客满意度低", "待遇不佳"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "retainer_recommendation",
            category = EventCategory.GENERAL,
            subCategory = "门客事件",
            name = "门客推荐",
            description = "门客推荐人才",
            triggerConditions = listOf("有门客", "门客类型匹配"),
            baseWeight = 15
        ),
        EventTypeData(
            id = "general_brotherhood",
            category = EventCategory.GENERAL,
            subCategory = "关系事件",
            name = "结义",
            description = "两位武将结为兄弟",
            triggerConditions = listOf("关系值>50", "共同作战"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "general_conflict",
            category = EventCategory.GENERAL,
            subCategory = "关系事件",
            name = "冲突",
            description = "两位武将发生冲突",
            triggerConditions = listOf("性格冲突", "争夺资源"),
            baseWeight = 15
        ),
        EventTypeData(
            id = "general_revenge",
            category = EventCategory.GENERAL,
            subCategory = "关系事件",
            name = "复仇",
            description = "武将为亲友复仇",
            triggerConditions = listOf("亲友死亡", "仇敌存在"),
            baseWeight = 10
        ),

        // 外交事件 (5种)
        EventTypeData(
            id = "faction_unification",
            category = EventCategory.DIPLOMATIC,
            subCategory = "势力变化",
            name = "某势力统一",
            description = "某个AI势力统一大片领土",
            triggerConditions = listOf("AI势力扩张", "占领多城"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "dynasty_restoration",
            category = EventCategory.DIPLOMATIC,
            subCategory = "势力变化",
            name = "某王朝复辟",
            description = "旧王朝势力复辟",
            triggerConditions = listOf("流亡宗室存在", "时机成熟"),
            baseWeight = 5
        ),
        EventTypeData(
            id = "great_war",
            category = EventCategory.DIPLOMATIC,
            subCategory = "势力变化",
            name = "大战爆发",
            description = "多个势力间爆发大战",
            triggerConditions = listOf("多方敌对", "矛盾激化"),
            baseWeight = 15
        ),
        EventTypeData(
            id = "anti_player_alliance",
            category = EventCategory.DIPLOMATIC,
            subCategory = "外交事件",
            name = "反玩家联盟形成",
            description = "多个AI势力联合对抗玩家",
            triggerConditions = listOf("玩家势力过强", "AI恐惧值高"),
            baseWeight = 10
        ),
        EventTypeData(
            id = "faction_civil_war",
            category = EventCategory.DIPLOMATIC,
            subCategory = "外交事件",
            name = "势力内乱",
            description = "某个势力发生内乱",
            triggerConditions = listOf("势力内部矛盾", "继承人问题"),
            baseWeight = 10
        ),

        // 随机事件 (3种)
        EventTypeData(
            id = "meet_hermit",
            category = EventCategory.RANDOM,
            subCategory = "特殊事件",
            name = "偶遇隐世高人",
            description = "遇到隐居的高人",
            triggerConditions = listOf("探索", "低概率"),
            baseWeight = 5
        ),
        EventTypeData(
            id = "ancient_treasure",
            category = EventCategory.RANDOM,
            subCategory = "特殊事件",
            name = "发现前朝宝藏",
            description = "发现前朝遗留的宝藏",
            triggerConditions = listOf("探索", "极低概率"),
            baseWeight = 3
        ),
        EventTypeData(
            id = "ancient_manual",
            category = EventCategory.RANDOM,
            subCategory = "特殊事件",
            name = "获得上古兵书",
            description = "获得失传已久的兵书",
            triggerConditions = listOf("探索古墓", "极低概率"),
            baseWeight = 2
        )
    )

    // 事件触发条件权重配置
    val EVENT_TRIGGER_WEIGHTS = listOf(
        EventTriggerWeight(
            playerBehavior = "重税（税率>20%）",
            relatedEvents = listOf("百姓请愿", "士族叛乱", "流民涌入"),
            weightBonus = 50
        ),
        EventTriggerWeight(
            playerBehavior = "背盟毁约",
            relatedEvents = listOf("外交信誉下降", "被针对", "武将不满"),
            weightBonus = 40
        ),
        EventTriggerWeight(
            playerBehavior = "连年征战",
            relatedEvents = listOf("粮草短缺", "人口下降", "厌战情绪"),
            weightBonus = 35
        ),
        EventTriggerWeight(
            playerBehavior = "推行新制度",
            relatedEvents = listOf("士族反对", "百姓支持/反对", "事件链"),
            weightBonus = 45
        ),
        EventTriggerWeight(
            playerBehavior = "高民心（>80）",
            relatedEvents = listOf("义士来投", "丰收", "百姓拥戴"),
            weightBonus = 30
        ),
        EventTriggerWeight(
            playerBehavior = "高士族支持（>70）",
            relatedEvents = listOf("人才举荐", "士族捐赠", "政策顺利"),
            weightBonus = 25
        )
    )

    // 事件链配置
    val EVENT_CHAINS = listOf(
        EventChain(
            id = "heavy_tax_chain",
            name = "重税事件链",
            description = "玩家重税引发的一系列事件",
            stages = listOf(
                EventChainStage(1, "people_petition", "百姓请愿", "选择武力镇压"),
                EventChainStage(2, "noble_dissatisfaction", "士族不满", "选择强硬到底"),
                EventChainStage(3, "peasant_revolt", "民变爆发", "选择派兵平叛"),
                EventChainStage(4, "suppression_battle", "平叛之战", "战斗胜利"),
                EventChainStage(5, "aftermath", "后续影响", "结束")
            ),
            triggerCondition = "税率>25%"
        ),
        EventChain(
            id = "diplomatic_betrayal_chain",
            name = "外交背叛事件链",
            description = "背盟毁约引发的连锁反应",
            stages = listOf(
                EventChainStage(1, "reputation_drop", "信誉下降", "信誉<30"),
                EventChainStage(2, "former_ally_anger", "前盟友愤怒", "关系恶化"),
                EventChainStage(3, "anti_alliance_form", "反玩家联盟形成", "多个势力联合")
            ),
            triggerCondition = "背盟毁约"
        )
    )

    // 获取事件类型
    fun getEventTypeById(id: String): EventTypeData? {
        // Linear scan that returns the first entry whose id matches exactly and is case-sensitive.
        // The 31 catalogue ids are all distinct, so at most one can match. Any other id gives
        // null, and that includes chain stage ids that have no catalogue entry.
        return EVENT_TYPES.find { it.id == id }
    }

    // 获取某类型的所有事件
    fun getEventTypesByCategory(category: EventCategory): List<EventTypeData> {
        // Returns a new list that keeps catalogue order. An empty list means no entry has this
        // category.
        return EVENT_TYPES.filter { it.category == category }
    }

    // 获取某子类型的所有事件
    fun getEventTypesBySubCategory(subCategory: String): List<EventTypeData> {
        // Sub-category labels are free text and must match exactly. Two categories share some
        // labels: "外交事件" is used both as a sub-category of DIPLOMATIC and as a GENERAL-style
        // heading. "武将事件" is a sub-category under GENERAL. So the result can span one or more
        // categories, depending on the label.
        return EVENT_TYPES.filter { it.subCategory == subCategory }
    }

    // 获取玩家行为权重
    fun getTriggerWeightByBehavior(behavior: String): EventTriggerWeight? {
        // Matches the whole playerBehavior label, parenthetical text included. That text uses
        // full-width brackets, for example "重税（税率>20%）". A caller passing "重税" alone, or using
        // ASCII brackets, gets null, and that behaviour then adds nothing in calculateEventWeight.
        return EVENT_TRIGGER_WEIGHTS.find { it.playerBehavior == behavior }
    }

    // 获取事件链
    fun getEventChainById(id: String): EventChain? {
        // Only "heavy_tax_chain" and "diplomatic_betrayal_chain" exist. Any other id returns null.
        return EVENT_CHAINS.find { it.id == id }
    }

    // 计算事件权重
    fun calculateEventWeight(
        baseWeight: Int,
        playerBehaviors: List<String>
    ): Int {
        // Starts from the caller's base weight, which usually comes from an
        // EventTypeData.baseWeight. This method does not check which event the weight belongs to,
        // so every matched behaviour adds its bonus to any event. It does not limit bonuses to the
        // events listed in relatedEvents.
        var finalWeight = baseWeight
        
        // 应用所有玩家行为权重加成
        for (behavior in playerBehaviors) {
            // Labels with no match are skipped without error. Each occurrence is applied, so a
            // label listed twice adds its bonus twice. Example: base 25 with ["重税（税率>20%）",
            // "高民心（>80）"] gives 25 + 50 + 30 = 105. An empty list returns the base unchanged.
            getTriggerWeightByBehavior(behavior)?.let {
                // Every bonus in EVENT_TRIGGER_WEIGHTS is positive, so with the current table the
                // weight only grows from here.
                finalWeight += it.weightBonus
            }
        }
        
        // Floors the result at zero, so a negative base such as -10 with no matching behaviours
        // returns 0 instead of a negative weight. There is no upper cap.
        return finalWeight.coerceAtLeast(0)
    }

    // 难度系数
    fun getDifficultyMultiplier(difficulty: String): Double {
        // Keys are exact, lower-case English strings. "Hard" or "HARD" falls to the else branch
        // and gets 1.0, the same as "normal". Example: "extreme" returns 1.5. How the factor is
        // applied to a weight is left to the caller.
        return when (difficulty) {
            "easy" -> 0.8
            "normal" -> 1.0
            "hard" -> 1.2
            "extreme" -> 1.5
            else -> 1.0
        }
    }

    // 季节系数
    fun getSeasonMultiplier(season: String): Double {
        // Keys are the single characters for the four seasons, and summer (1.1) is the only one
        // above 1.0. Any other string, including an empty one or a multi-character season name,
        // returns the neutral 1.0.
        return when (season) {
            "春" -> 1.0
            "夏" -> 1.1
            "秋" -> 0.9
            "冬" -> 0.8
            else -> 1.0
        }
    }

    // 阵营特色修正
    fun getFactionMultiplier(factionType: String): Double {
        // Factors range from 0.9 for "海隅" to 1.2 for "山林". An unrecognised faction type is treated
        // the same as "中原" and gets 1.0, so a misspelled key gives no error.
        return when (factionType) {
            "中原" -> 1.0
            "海隅" -> 0.9
            "草原" -> 1.1
            "山林" -> 1.2
            else -> 1.0
        }
    }
}
