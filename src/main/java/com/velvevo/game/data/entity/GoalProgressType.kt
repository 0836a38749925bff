package com.velvevo.game.data.entity

/**
 * 目标进度类型
 */
enum class GoalProgressType {
    /**
     * Names the quantity a goal's progress measures. Goal stores Int values, so averages and
     * percentages are tracked as whole numbers too.
     */
    CITY_COUNT,         // 城池数量
    MONEY,              // 金钱数量
    FOOD,               // 粮食数量
    PRESTIGE,           // 声望数量
    TECH_COUNT,         // 科技数量
    ALLIANCE_COUNT,     // 联盟数量
    VASSAL_COUNT,       // 附庸数量
    GENERAL_COUNT,      // 武将数量
    ARMY_SIZE,          // 兵力数量
    CAVALRY_SIZE,       // 骑兵兵力
    BATTLE_WINS,        // 战斗胜利次数
    DIPLOMACY_ACTIONS,  // 外交操作次数
    RECRUIT_COUNT,      // 招募次数
    BUILDING_COUNT,     // 建筑数量
    POPULARITY_AVG,     // 平均民心
    NOBLE_SUPPORT_AVG,  // 平均贵族支持度
    TERRITORY_PERCENT,  // 领土占比
    TRADE_ROUTE_PERCENT,// 贸易路线占比
    PUPPET_STATES,      // 傀儡政权数
    NOMAD_TRIBES,       // 游牧部落数
    TURNS_SURVIVED,     // 存活回合数
    CUSTOM              // 自定义类型
}
