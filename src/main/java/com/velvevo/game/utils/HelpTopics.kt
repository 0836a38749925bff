package com.velvevo.game.utils

/**
 * 在线帮助主题列表
 */
object HelpTopics {

    // 快速入门
    const val GAME_OBJECTIVE = "game_objective"       // 游戏目标
    /**
     * Every value is its constant name in lower case, and all values are distinct; keep new keys
     * to both rules.
     */
    const val BASIC_CONTROLS = "basic_controls"       // 基础操作
    /**
     * This string equals the id of HelpCategory.GETTING_STARTED, so topic and category keys
     * overlap here.
     */
    const val GETTING_STARTED = "getting_started"     // 新手指南
    const val EARLY_GAME = "early_game"               // 前期策略

    // 核心机制
    const val TURN_SYSTEM = "turn_system"             // 回合制系统
    const val SEASON_SYSTEM = "season_system"         // 月与季节
    const val CENTRIPETAL = "centripetal"             // 向心力系统

    // 城市管理
    const val CITY_OVERVIEW = "city_overview"         // 城市管理总览
    const val BUILDINGS = "buildings"                 // 建筑系统
    const val TAX_RATE = "tax_rate"                   // 税率调整
    const val POPULARITY = "popularity"               // 城市民忠
    const val LOYALTY = "loyalty"                     // 君臣忠诚
    const val MORALE_FATIGUE = "morale_fatigue"       // 士气昂扬
    const val ECONOMY_BUILD = "economy_build"         // 各类建筑
    const val EVENT_CHAIN = "event_chain"             // 事件链

    // 资源系统
    const val RESOURCE_PRODUCTION = "resource_production" // 资源生产与收益
    const val MONEY = "money"                         // 金钱的用处
    const val FOOD = "food"                           // 粮食的用处
    const val WOOD = "wood"                           // 木头的用处
    const val IRON = "iron"                           // 石铁的用处
    const val TRADE = "trade"                         // 贸易系统

    // 军事系统
    const val ARMY_OVERVIEW = "army_overview"         // 军队系统总览
    const val UNIT_TYPES = "unit_types"               // 部队类型与特征
    const val COMBAT_SYSTEM = "combat_system"         // 战场系统
    const val MILITARY_EXPANSION = "military_expansion" // 军事扩张

    // 外交系统
    const val DIPLOMACY_OVERVIEW = "diplomacy_overview" // 外交系统总览
    const val RELATIONS = "relations"                 // 国家间关系

    // 武将系统
    const val RETAINER_OVERVIEW = "retainer_overview" // 武将系统总览
    const val RETAINER_TYPES = "retainer_types"       // 武将类型
    const val SKILLS = "skills"                       // 技能系统

    // 科技、政策与事件
    const val TECH_OVERVIEW = "tech_overview"         // 科技系统
    const val STUDY_TECH = "study_tech"               // 游学与招揽
    const val CRAFT_TECH = "craft_tech"               // 制式兵器
    const val POLICY = "policy"                       // 国策
    const val EVENT_OVERVIEW = "event_overview"       // 事件系统

    // 进阶攻略
    const val GENERAL_OVERVIEW = "general_overview"   // 攻略总览
}
