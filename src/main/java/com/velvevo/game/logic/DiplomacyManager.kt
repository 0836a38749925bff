/*
 * Turns player and faction stats into diplomacy numbers: relation changes, percentage success
 * chances for peace, marriage, trade agreements and territory swaps, and a split of trade income.
 * Every method is a pure calculation except the envoy effect, which also makes a random roll. The
 * methods return values but apply nothing to game state. canPerformAction gates actions by war
 * state and relation thresholds; it and the calculators do not call each other, and the object
 * holds no state, so calls can come in any order.
 */
package com.velvevo.game.logic

/**
 * 外交管理器
 * 处理外交行动效果和成功率计算
 */
object DiplomacyManager {
    
    /**
     * 计算使者效果
     * @param playerCharm 玩家魅力
     * @param targetPersonality 目标势力性格
     * @return 友好度增加值
     */
    fun calculateEnvoyEffect(
        playerCharm: Int,
        targetPersonality: FactionPersonality
    ): Int {
        // Uniform integer roll from 5 to 15 inclusive, so identical inputs can give different
        // results between calls.
        val baseEffect = (5..15).random()
        // Integer division: charm 59 adds 2, and any charm below 20 adds nothing.
        val charmBonus = playerCharm / 20
        val personalityModifier = when (targetPersonality) {
            FactionPersonality.DIPLOMATIC -> 5
            FactionPersonality.AGGRESSIVE -> -5
            FactionPersonality.MERCHANT -> 0
            FactionPersonality.NEUTRAL -> 0
            FactionPersonality.SCHOLAR, FactionPersonality.NOMAD -> 0
        }
        
        // Example: roll 5, charm 0 and AGGRESSIVE sum to 0, which is raised to the floor of 1, so
        // an envoy never leaves relation unchanged; roll 15, charm 300 and DIPLOMATIC sum to 35,
        // which is capped at 30.
        return (baseEffect + charmBonus + personalityModifier).coerceIn(1, 30)
    }
    
    /**
     * 计算宣战效果
     * @return 友好度减少值
     */
    fun calculateWarDeclarationEffect(): Int {
        return -50  // 宣战有巨大的外交惩罚
    }
    
    /**
     * 计算求和成功率
     * @param currentRelation 当前友好度
     * @param playerCharm 玩家魅力
     * @param targetPersonality 目标势力性格
     * @param warDuration 战争持续回合数
     * @return 成功率百分比
     */
    fun calculatePeaceSuccessRate(
        currentRelation: Int,
        playerCharm: Int,
        targetPersonality: FactionPersonality,
        warDuration: Int
    ): Int {
        val baseRate = 20
        // Shifts relation up by 100 and halves it, so relation -100 adds 0 and relation 100 adds
        // 100.
        val relationBonus = (currentRelation + 100) / 2
        val charmBonus = playerCharm / 5
        val warWeariness = warDuration * 3  // 战争越久，求和成功率越高
        val personalityModifier = when (targetPersonality) {
            FactionPersonality.DIPLOMATIC -> 15
            FactionPersonality.NEUTRAL -> 5
            FactionPersonality.SCHOLAR, FactionPersonality.NOMAD -> 0
            FactionPersonality.MERCHANT -> 0
            FactionPersonality.AGGRESSIVE -> -10
        }
        
        // Example: relation -60 (20), charm 50 (10), 4 turns of war (12) and AGGRESSIVE (-10) give
        // 20+20+10+12-10 = 52; the clamp keeps the rate within 5 to 95 however long the war runs.
        return (baseRate + relationBonus + charmBonus + warWeariness + personalityModifier).coerceIn(5, 95)
    }
    
    /**
     * 计算联姻成功率
     * @param currentRelation 当前友好度
     * @param playerCharm 玩家魅力
     * @param playerPrestige 玩家声望
     * @param targetPersonality 目标势力性格
     * @return 成功率百分比
     */
    fun calculateMarriageSuccessRate(
        currentRelation: Int,
        playerCharm: Int,
        playerPrestige: Int,
        targetPersonality: FactionPersonality
    ): Int {
        // Same threshold as MARRIAGE in canPerformAction: below 20 the rate is 0, regardless of
        // charm or prestige.
        if (currentRelation < 20) return 0  // 友好度太低无法联姻
        
        val baseRate = 30
        val relationBonus = currentRelation / 2
        val charmBonus = playerCharm / 10
        val prestigeBonus = playerPrestige / 20
        val personalityModifier = when (targetPersonality) {
            FactionPersonality.DIPLOMATIC -> 10
            FactionPersonality.SCHOLAR, FactionPersonality.NOMAD -> 0
            FactionPersonality.NEUTRAL -> 0
            FactionPersonality.MERCHANT -> 0
            FactionPersonality.AGGRESSIVE -> -5
        }
        
        // With relation at least 20 the base and relation terms already reach 40, so only the
        // AGGRESSIVE modifier or negative charm or prestige can pull the rate lower; the result is
        // capped at 90.
        return (baseRate + relationBonus + charmBonus + prestigeBonus + personalityModifier).coerceIn(0, 90)
    }
    
    /**
     * 计算贸易收益
     * @param playerCities 玩家城市数
     * @param targetCities 目标城市数
     * @param playerGovern 玩家统治力
     * @param targetGovern 目标统治力
     * @return 双方收入元组
     */
    fun calculateTradeIncome(
        playerCities: Int,
        targetCities: Int,
        playerGovern: Int,
        targetGovern: Int
    ): Pair<Int, Int> {
        val baseIncome = 50
        val cityBonus = (playerCities + targetCities) * 10
        val governBonus = (playerGovern + targetGovern) / 10
        
        // Example: 3 and 1 cities with rule 80 and 40 gives 50 + 40 + 12 = 102, split as 76 to the
        // player (306 / 4 rounded down) and 26 to the target.
        val totalIncome = baseIncome + cityBonus + governBonus
        
        // 根据城市数量分配收入
        val playerShare = totalIncome * playerCities / (playerCities + targetCities)
        // The target takes the remainder, so the two shares always add up to totalIncome even
        // though the division above rounds down; if both city counts are 0, that division throws
        // ArithmeticException.
        val targetShare = totalIncome - playerShare
        
        return Pair(playerShare, targetShare)
    }
    
    /**
     * 检查外交行动是否可用
     * @param action 外交行动类型
     * @param currentRelation 当前友好度
     * @param isAtWar 是否处于战争状态
     * @return 是否可用
     */
    fun canPerformAction(
        action: DiplomacyAction,
        currentRelation: Int,
        isAtWar: Boolean
    ): Boolean {
        // SEND_ENVOY is always allowed and MAKE_PEACE only during war. DEMAND_TRIBUTE checks
        // relation alone, so it stays available during war. Every other action needs peace, and
        // DECLARE_WAR also needs relation below 40, so relation exactly 40 allows ALLIANCE but not
        // war.
        return when (action) {
            DiplomacyAction.SEND_ENVOY -> true
            DiplomacyAction.DECLARE_WAR -> !isAtWar && currentRelation < 40
            DiplomacyAction.MAKE_PEACE -> isAtWar
            DiplomacyAction.TRADE -> !isAtWar && currentRelation >= 10
            DiplomacyAction.TRADE_AGREEMENT -> !isAtWar && currentRelation >= 15
            DiplomacyAction.EXCHANGE_TERRITORY -> !isAtWar && currentRelation >= 20
            DiplomacyAction.MARRIAGE -> !isAtWar && currentRelation >= 20
            DiplomacyAction.TRIBUTE -> !isAtWar
            DiplomacyAction.DEMAND_TRIBUTE -> currentRelation >= 30
            DiplomacyAction.ALLIANCE -> !isAtWar && currentRelation >= 40
            DiplomacyAction.PROVOCATION -> !isAtWar
        }
    }
    
    /**
     * 计算贸易协定成功率
     * 根据友好度和玩家魅力计算接受概率
     * 
     * @param currentRelation 当前友好度
     * @param playerCharm 玩家魅力
     * @param targetPersonality 目标势力性格
     * @return 成功率百分比(5-95)
     */
    fun calculateTradeAgreementSuccessRate(
        currentRelation: Int,
        playerCharm: Int,
        targetPersonality: FactionPersonality
    ): Int {
        val baseRate = 40
        val relationBonus = currentRelation / 2
        val charmBonus = playerCharm / 10
        val personalityModifier = when (targetPersonality) {
            FactionPersonality.MERCHANT -> 20
            FactionPersonality.DIPLOMATIC -> 10
            FactionPersonality.NEUTRAL -> 0
            FactionPersonality.SCHOLAR, FactionPersonality.NOMAD -> 0
            FactionPersonality.AGGRESSIVE -> -10
        }
        
        // Example: relation 50 (25), charm 60 (6) and MERCHANT (20) give 40+25+6+20 = 91; the same
        // inputs for an AGGRESSIVE faction give 61.
        return (baseRate + relationBonus + charmBonus + personalityModifier).coerceIn(5, 95)
    }
    
    /**
     * 计算毁约友好度变化
     * 玩家毁约 -30友好，AI毁约 -25友好
     * 
     * @param isPlayerInitiated 是否是玩家主动毁约
     * @return 友好度变化值（负数）
     */
    fun calculateBreakAgreementRelationChange(isPlayerInitiated: Boolean): Int {
        return if (isPlayerInitiated) -30 else -25
    }
    
    /**
     * 计算贸易协定友好度加成
     * 
     * @return 友好度增加值
     */
    fun calculateTradeAgreementRelationBonus(): Int {
        return 1
    }
    
    // ==================== TerritoryExchange 相关方法 ====================
    
    /**
     * 计算领土交换成功率
     * 根据友好度、交换城市价值、玩家魅力计算接受概率
     *
     * @param currentRelation 当前友好度
     * @param playerCharm 玩家魅力值
     * @param playerCityValue 玩家提供城市的政治价值
     * @param aiCityValue AI提供城市的政治价值
     * @param targetPersonality 目标势力性格
     * @return 成功率百分比(5-95)
     */
    fun calculateTerritoryExchangeSuccessRate(
        currentRelation: Int,
        playerCharm: Int,
        playerCityValue: Int,
        aiCityValue: Int,
        targetPersonality: FactionPersonality
    ): Int {
        val baseRate = 30
        // Dividing before multiplying moves the rate in steps: relation 30 and 39 both add 15, and
        // 40 adds 20.
        val relationBonus = currentRelation / 10 * 5  // 每10%友好度+5%
        // Compares what the player offers with what the AI gives up; an AI value of 0 or less
        // skips the ratio and adds 0 instead of dividing by it.
        val valueRatio = if (aiCityValue > 0) {
            val ratio = playerCityValue.toDouble() / aiCityValue
            // Example: player value 90 against AI value 100 is a ratio of 0.9, which falls into
            // the 0.8 band for +20.
            when {
                ratio >= 1.2 -> 30  // 玩家城市价值高20%以上
                ratio >= 1.0 -> 25  // 玩家城市价值更高
                ratio >= 0.8 -> 20  // 玩家城市价值稍低
                ratio >= 0.6 -> 15
                ratio >= 0.4 -> 10
                else -> 5
            }
        } else 0
        val charmBonus = playerCharm / 5
        val personalityModifier = when (targetPersonality) {
            FactionPersonality.DIPLOMATIC -> 10
            FactionPersonality.MERCHANT -> 5
            FactionPersonality.NEUTRAL -> 0
            FactionPersonality.SCHOLAR, FactionPersonality.NOMAD -> 0
            FactionPersonality.AGGRESSIVE -> -15
        }
        
        // Example: relation 40 (20), value band 20, charm 25 (5) and AGGRESSIVE (-15) give
        // 30+20+20+5-15 = 60.
        return (baseRate + relationBonus + valueRatio + charmBonus + personalityModifier).coerceIn(5, 95)
    }
    
    /**
     * 计算履行失败友好度惩罚
     * 根据失败程度（轻微/中度/严重）返回惩罚值
     *
     * @param failureLevel 失败程度
     * @return 友好度变化值（负数）
     */
    fun calculateExchangeFailureRelationChange(failureLevel: ExchangeFailureLevel): Int {
        // Each step of severity deepens the penalty by 10, starting from 5 for MINOR.
        return when (failureLevel) {
            ExchangeFailureLevel.MINOR -> -5
            ExchangeFailureLevel.MODERATE -> -15
            ExchangeFailureLevel.SEVERE -> -25
        }
    }
    
    /**
     * 计算领土交换后人心变化
     *
     * @param isOriginalTerritory 是否是本土城市换出去
     * @return 人心变化值
     */
    fun calculateExchangePopularityChange(isOriginalTerritory: Boolean): Int {
        // Giving away an original-territory city costs 20; any other city returns +10.
        return if (isOriginalTerritory) -20 else 10
    }
}
