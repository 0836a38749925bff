/*
 * Catalogues diplomatic actions, each bundling display text, a DiplomacyCost, a DiplomacyReward,
 * and a success chance from 0 to 100. The success chance defaults to 100 when a constant omits it.
 * Constants are grouped by kind of diplomacy, and fromString turns a stored constant name back
 * into an action.
 */
package com.velvevo.game.logic

/**
 * 外交行动
 */
enum class DiplomacyAction(
    val displayName: String,
    val description: String,
    val cost: DiplomacyCost,
    val reward: DiplomacyReward,
    val successRate: Int = 100 // 成功率 (0-100)
) {
    // 基础外交
    SEND_ENVOY(
        displayName = "遣使",
        description = "派遣使者改善关系",
        cost = DiplomacyCost(money = 100),
        reward = DiplomacyReward(relationChange = 10)
    ),
    /**
     * Declaring war costs nothing: an empty DiplomacyCost has every field zero, so its cost
     * description reads 无消耗.
     */
    DECLARE_WAR(
        displayName = "宣战",
        description = "正式宣战，进入战争状态",
        cost = DiplomacyCost(),
        reward = DiplomacyReward(relationChange = -50)
    ),
    /**
     * Unlike declaring war, ending it has a price and only a 60 in 100 chance.
     */
    MAKE_PEACE(
        displayName = "议和",
        description = "请求和平，结束战争状态",
        cost = DiplomacyCost(money = 500, prestige = 10),
        reward = DiplomacyReward(relationChange = 20),
        successRate = 60
    ),
    
    // 贸易外交
    TRADE(
        displayName = "贸易",
        description = "建立贸易关系，双方获得经济收益",
        cost = DiplomacyCost(),
        reward = DiplomacyReward(moneyIncome = 50),
        successRate = 80
    ),
    TRADE_AGREEMENT(
        displayName = "贸易协定",
        description = "签订资源交换协定，长期稳定收益",
        cost = DiplomacyCost(food = 200),
        reward = DiplomacyReward(0, 50, 0, 0, 10),
        successRate = 70
    ),
    /**
     * Carries a default, empty reward while still charging money and prestige.
     */
    EXCHANGE_TERRITORY(
        displayName = "领土交换",
        description = "提议交换城池，调整边境",
        cost = DiplomacyCost(money = 1000, prestige = 20),
        reward = DiplomacyReward(),
        successRate = 50
    ),
    
    // 朝贡外交
    MARRIAGE(
        displayName = "联姻",
        description = "联姻结盟，建立同盟关系",
        cost = DiplomacyCost(money = 2000, prestige = 30),
        reward = DiplomacyReward(relationChange = 30),
        successRate = 40
    ),
    TRIBUTE(
        displayName = "进贡",
        description = "向对方进贡，改善关系",
        cost = DiplomacyCost(money = 500, food = 300),
        reward = DiplomacyReward(relationChange = 20),
        successRate = 100
    ),
    /**
     * The reward is given positionally, so the argument order must follow DiplomacyReward's
     * constructor.
     */
    DEMAND_TRIBUTE(
        displayName = "索贡",
        description = "要求对方进贡",
        cost = DiplomacyCost(prestige = 10),
        reward = DiplomacyReward(-15, 300, 200),
        successRate = 50
    ),
    
    // 结盟外交
    ALLIANCE(
        displayName = "结盟",
        description = "建立军事同盟，共同作战",
        cost = DiplomacyCost(money = 1000, prestige = 50),
        reward = DiplomacyReward(relationChange = 40),
        successRate = 50
    ),
    PROVOCATION(
        displayName = "挑拨",
        description = "挑拨离间，降低目标势力与其他势力的关系",
        cost = DiplomacyCost(money = 1500, prestige = 20),
        reward = DiplomacyReward(),
        successRate = 60 // 挑拨不一定成功
    );
    
    companion object {
        /**
         * Matches the exact, case-sensitive constant name, not displayName, and yields null
         * instead of throwing when nothing matches.
         */
        fun fromString(value: String): DiplomacyAction? {
            return values().find { it.name == value }
        }
    }
}
