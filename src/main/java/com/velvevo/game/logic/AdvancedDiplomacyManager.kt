/*
 * Pure game-rule calculations for advanced diplomacy: alliance success rates and bonuses,
 * provocations that sow discord between two other factions, proxy war figures, and a diplomacy log
 * helper. Most functions are integer arithmetic clamped to fixed ranges, and several draw random
 * numbers, so equal inputs can give different results. executeProvocation runs a full pipeline:
 * cooldown, type lookup in DiplomacyConstants, cost from calculateProvocationCost, money and
 * prestige checks, a rate averaging the type's weight with calculateProvocationSuccessRate, the
 * success roll, then a war roll through calculateWarTriggerProbability. The object holds no state:
 * turns, resources and relations come in as arguments, and changes go back in result objects.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Faction
import com.velvevo.game.utils.DiplomacyConstants
import com.velvevo.game.utils.DiplomaticProvocationType

object AdvancedDiplomacyManager {
    
    // ==================== 高级外交功能 ====================
    
    // 计算横向同盟成功率
    fun calculateHorizontalAllianceSuccessRate(
        currentRelation: Int,
        playerCharm: Int,
        targetThreatLevel: Int
    ): Int {
        val baseSuccessRate = 40
        // Integer division happens before the multiply, so relation 45 gives 4*3=12 and -25 gives
        // -2*3=-6. Example: relation 45, charm 60, threat 70 gives 40+12+12+14=78, then clamped to
        // 5..95.
        val relationBonus = (currentRelation / 10) * 3
        val charmBonus = playerCharm / 5
        // Threat contributes between 0 and 20, never negative.
        val threatBonus = (targetThreatLevel / 5).coerceIn(0, 20)
        return (baseSuccessRate + relationBonus + charmBonus + threatBonus).coerceIn(5, 95)
    }
    
    // 计算纵向附庸成功率
    fun calculateVerticalAllianceSuccessRate(
        currentRelation: Int,
        playerCharm: Int,
        powerGap: Double
    ): Int {
        val baseSuccessRate = 35
        val relationBonus = (currentRelation / 10) * 2
        val charmBonus = playerCharm / 5
        // powerGap is clamped to 0..1, so a smaller gap earns more: gap 0.2 gives 0.8*25=20, and
        // with relation 30 (6) and charm 50 (10) the total is 35+6+10+20=71.
        val powerBonus = ((1.0 - powerGap.coerceIn(0.0, 1.0)) * 25).toInt()
        return (baseSuccessRate + relationBonus + charmBonus + powerBonus).coerceIn(5, 95)
    }
    
    // 计算横向同盟士气加成
    fun calculateHorizontalAllianceMoraleBonus(allyCount: Int): Float {
        // One ally gives 0.2 and each extra ally adds 0.05, capped at 0.4 from five allies on;
        // zero or negative counts still return 0.2.
        return (0.2f + (allyCount - 1) * 0.05f).coerceIn(0.2f, 0.4f)
    }
    
    // 计算联盟合力攻击额外加成
    fun calculateCoalitionPower(basePower: Int): Int {
        // Multiplies by 1.15 and truncates: 1000 gives 1150, 10 gives 11.
        return (basePower * 1.15).toInt()
    }
    
    // 寻找横向同盟候选
    fun findHorizontalAllianceCandidates(
        allFactions: List<Faction>,
        relations: Map<Pair<Long, Long>, Int>,
        playerFactionId: Long,
        targetFactionId: Long
    ): List<Faction> {
        // Relations are keyed by ordered pairs, candidate-to-target and player-to-candidate, and a
        // missing entry counts as 0. A candidate with no recorded relation to the target is
        // therefore excluded, while one with no recorded relation to the player passes.
        return allFactions.filter { faction ->
            faction.id != playerFactionId &&
            faction.id != targetFactionId &&
            (relations[faction.id to targetFactionId] ?: 0) <= -30 &&
            (relations[playerFactionId to faction.id] ?: 0) >= 0
        }
    }
    
    // ==================== 外交挑拨系统 ====================
    
    // 计算挑拨成功率
    fun calculateProvocationSuccessRate(
        playerStrategy: Int,
        retainerAbility: Int,
        relationBetweenTargets: Int
    ): Int {
        // Strategy is weighted 0.6 and retainer ability 0.4, then divided by a penalty of 100 plus
        // 0.3 per relation point. Strategy 80, ability 60 and relation 50 give 72/115*100=62;
        // relation -100 gives 72/70, about 102, before the jitter and the 5..95 clamp.
        val baseRate = (playerStrategy * 0.6 + retainerAbility * 0.4)
        val difficultyPenalty = (relationBetweenTargets * 0.3 + 100)
        val successRate = (baseRate / difficultyPenalty * 100).toInt()
        // Random jitter of -5..5 inclusive, so repeated calls with equal inputs can differ.
        val randomBonus = (-5..5).random()
        return (successRate + randomBonus).coerceIn(5, 95)
    }
    
    // 计算挑拨后的目标关系变化
    fun calculateProvocationRelationChange(currentRelation: Int): Int {
        // Lowers the relation by 30 with a floor of -100: 20 becomes -10 and -90 becomes -100.
        return (currentRelation - 30).coerceAtLeast(-100)
    }
    
    // 计算战争爆发概率
    fun calculateWarTriggerProbability(newRelation: Int): Int {
        // Starts at 50 at relation -80 and adds 10 per full 10 points lower, through integer
        // division: -95 gives 60 and -100 gives 70. Above -80 it returns 0.
        return if (newRelation <= -80) {
            (50 + (-80 - newRelation) / 10 * 10).coerceIn(0, 100)
        } else 0
    }
    
    // 执行完整的挑拨操作
    fun executeProvocation(
        provocationType: DiplomaticProvocationType,
        playerStrategy: Int,
        playerCharm: Int,
        retainerAbility: Int,
        playerMoney: Int,
        playerPrestige: Int,
        relationBetweenTargets: Int,
        playerRelationWithTarget: Int,
        currentTurn: Int,
        lastProvocationTurn: Int
    ): ProvocationExecutionResult {
        // Cooldown is counted in turns since lastProvocationTurn. Last 5 and current 12 give 7
        // elapsed, so the message reports 3 more turns and cooldownEndTurn is 15. Every early
        // return before the roll reports zero costs.
        val COOLDOWN: Int = 10
        if (currentTurn - lastProvocationTurn < COOLDOWN) {
            return ProvocationExecutionResult(
                success = false,
                message = "挑拨冷却中，还需${COOLDOWN - (currentTurn - lastProvocationTurn)}回合",
                moneyCost = 0,
                prestigeCost = 0,
                targetRelationChange = 0,
                playerRelationChange = 0,
                warTriggered = false,
                exposed = false,
                newRelationBetweenTargets = null,
                cooldownEndTurn = lastProvocationTurn + COOLDOWN
            )
        }
        
        // 获取挑拨类型数据
        val provocationData = DiplomacyConstants.getProvocationByType(provocationType)
            ?: return ProvocationExecutionResult(
                success = false,
                message = "未知的挑拨类型",
                moneyCost = 0,
                prestigeCost = 0,
                targetRelationChange = 0,
                playerRelationChange = 0,
                warTriggered = false,
                exposed = false,
                newRelationBetweenTargets = null,
                cooldownEndTurn = null
            )
        
        // 计算费用
        val (moneyCost, prestigeCost) = calculateProvocationCost(provocationType)
        
        // 检查资源
        if (playerMoney < moneyCost) {
            // Resource failures here report zero costs, whereas canExecuteProvocation reports the
            // required amounts for the same case.
            return ProvocationExecutionResult(
                success = false,
                message = "钱币不足，需要$moneyCost",
                moneyCost = 0,
                prestigeCost = 0,
                targetRelationChange = 0,
                playerRelationChange = 0,
                warTriggered = false,
                exposed = false,
                newRelationBetweenTargets = null,
                cooldownEndTurn = null
            )
        }
        
        if (playerPrestige < prestigeCost) {
            return ProvocationExecutionResult(
                success = false,
                message = "声望不足，需要$prestigeCost",
                moneyCost = 0,
                prestigeCost = 0,
                targetRelationChange = 0,
                playerRelationChange = 0,
                warTriggered = false,
                exposed = false,
                newRelationBetweenTargets = null,
                cooldownEndTurn = null
            )
        }
        
        // 计算成功率
        val baseSuccessRate = (provocationData.tricknessWeight * 100).toInt()
        val calculatedSuccessRate = calculateProvocationSuccessRate(playerStrategy, retainerAbility, relationBetweenTargets)
        // The type's tricknessWeight as a percent is averaged with the stat-based rate: weight 0.6
        // (60) and rate 72 give 66. The roll below draws 0..100 inclusive and succeeds on <=, so
        // 66 wins on 67 of 101 values.
        val finalSuccessRate = ((baseSuccessRate + calculatedSuccessRate) / 2).coerceIn(5, 95)
        
        // 判定成功
        val success = (0..100).random() <= finalSuccessRate
        
        // These outcome variables are declared up front and filled in by whichever branch runs.
        var relationBetweenTargetsChange = 0
        var relationWithTargetChange = 0
        var warTriggered = false
        var discovered = false
        var newRelationBetweenTargets: Int? = null
        
        if (success) {
            // 根据类型设置关系变化
            when (provocationType) {
                // Each type lowers the targets' relation by its own fixed amount;
                // calculateProvocationRelationChange is not used in this path.
                DiplomaticProvocationType.FORGED_LETTER -> {
                    relationBetweenTargetsChange = -20
                }
                DiplomaticProvocationType.BORDER_INCIDENT -> {
                    relationBetweenTargetsChange = -30
                }
                DiplomaticProvocationType.WAR_HAWK -> {
                    relationBetweenTargetsChange = -25
                }
                DiplomaticProvocationType.RUMOR -> {
                    relationBetweenTargetsChange = -15
                }
            }
            
            // Clamped to -100..100 before the war check, so relation -90 with a border incident
            // becomes -100 rather than -120.
            newRelationBetweenTargets = (relationBetweenTargets + relationBetweenTargetsChange).coerceIn(-100, 100)
            
            // 检查是否触发战争
            val warProbability = calculateWarTriggerProbability(newRelationBetweenTargets)
            // The strict < against 0..100 means a probability of 0 never triggers war, and 70
            // triggers on 70 of 101 values.
            warTriggered = (0..100).random() < warProbability
            
            val message = if (warTriggered) {
                "挑拨成功！目标两势力关系恶化，战争爆发！"
            } else {
                "挑拨成功！目标两势力关系下降${-relationBetweenTargetsChange}点"
            }
            
            // On success the full costs are reported and the cooldown restarts from currentTurn;
            // the player's relation with the target stays unchanged.
            return ProvocationExecutionResult(
                success = true,
                message = message,
                moneyCost = moneyCost,
                prestigeCost = prestigeCost,
                targetRelationChange = relationBetweenTargetsChange,
                playerRelationChange = 0,
                warTriggered = warTriggered,
                exposed = false,
                newRelationBetweenTargets = newRelationBetweenTargets,
                cooldownEndTurn = currentTurn + COOLDOWN
            )
        } else {
            // 失败时与目标关系下降
            val discoveryChance = 30
            // 30 of the 101 roll values expose the plot. Exposure lowers the relation with the
            // target by 25; otherwise 10 is still lost.
            discovered = (0..100).random() < discoveryChance
            relationWithTargetChange = if (discovered) -25 else -10
            
            // Failure still reports the full costs and starts the cooldown.
            return ProvocationExecutionResult(
                success = false,
                message = if (discovered) "挑拨失败！阴谋被揭露，与目标势力关系恶化" else "挑拨失败，但未引起怀疑",
                moneyCost = moneyCost,
                prestigeCost = prestigeCost,
                targetRelationChange = 0,
                playerRelationChange = relationWithTargetChange,
                warTriggered = false,
                exposed = discovered,
                newRelationBetweenTargets = null,
                cooldownEndTurn = currentTurn + COOLDOWN
            )
        }
    }
    
    // 计算挑拨费用
    fun calculateProvocationCost(provocationType: DiplomaticProvocationType): Pair<Int, Int> {
        // With no else branch, this when compiles as an expression only because these four cases
        // cover every DiplomaticProvocationType. The pair is money first, then prestige, as the
        // destructuring callers here read it.
        return when (provocationType) {
            DiplomaticProvocationType.FORGED_LETTER -> Pair(2000, 10)
            DiplomaticProvocationType.BORDER_INCIDENT -> Pair(3000, 15)
            DiplomaticProvocationType.WAR_HAWK -> Pair(2500, 20)
            DiplomaticProvocationType.RUMOR -> Pair(1500, 5)
        }
    }
    
    // 检查是否可以执行挑拨
    fun canExecuteProvocation(
        currentTurn: Int,
        lastProvocationTurn: Int,
        playerMoney: Int,
        playerPrestige: Int,
        provocationType: DiplomaticProvocationType
    ): ProvocationCheckResult {
        // Repeats executeProvocation's cooldown and resource checks in the same order but rolls
        // nothing and does not consult DiplomacyConstants. A type that passes here can still fail
        // there as unknown.
        val COOLDOWN: Int = 10
        if (currentTurn - lastProvocationTurn < COOLDOWN) {
            return ProvocationCheckResult(
                canExecute = false,
                message = "挑拨冷却中，还需${COOLDOWN - (currentTurn - lastProvocationTurn)}回合",
                requiredMoney = 0,
                requiredPrestige = 0
            )
        }
        
        val (moneyCost, prestigeCost) = calculateProvocationCost(provocationType)
        
        if (playerMoney < moneyCost) {
            return ProvocationCheckResult(
                canExecute = false,
                message = "钱币不足，需要$moneyCost",
                requiredMoney = moneyCost,
                requiredPrestige = prestigeCost
            )
        }
        
        if (playerPrestige < prestigeCost) {
            return ProvocationCheckResult(
                canExecute = false,
                message = "声望不足，需要$prestigeCost",
                requiredMoney = moneyCost,
                requiredPrestige = prestigeCost
            )
        }
        
        return ProvocationCheckResult(
            canExecute = true,
            message = "可以执行挑拨",
            requiredMoney = moneyCost,
            requiredPrestige = prestigeCost
        )
    }
    
    // ==================== 外交日志系统 ====================
    
    // 添加外交日志记录
    fun addDiplomacyLog(
        fromFaction: String,
        toFaction: String,
        action: DiplomacyAction,
        result: String,
        turn: Int = 0,
        year: Int = 0,
        month: Int = 1,
        relationChange: Int = 0
    ) {
        // Builds the entry from the arguments, using turn 0, year 0 and month 1 as defaults when
        // they are omitted, and hands it to DiplomacyLogManager; nothing is returned.
        val log = DiplomacyLog(
            turn = turn,
            year = year,
            month = month,
            fromFaction = fromFaction,
            toFaction = toFaction,
            action = action,
            result = result,
            relationChange = relationChange
        )
        DiplomacyLogManager.addLog(log)
    }
    
    // ==================== 代理人战争系统 ====================
    
    // 计算代理人战争成功率
    fun calculateProxyWarSuccessRate(
        totalInvestment: Int,
        targetStability: Int,
        exileLordQuality: Int
    ): Int {
        val baseRate = 20
        // Investment adds 30 per 10000, stability subtracts half its value, and quality adds a
        // tenth. Investment 20000, stability 40 and quality 70 give 20+60-20+7=67, then clamped to
        // 5..95.
        val investmentBonus = (totalInvestment / 10000.0 * 30).toInt()
        val stabilitypenalty = (targetStability * 0.5).toInt()
        val qualityBonus = (exileLordQuality / 10)
        return (baseRate + investmentBonus - stabilitypenalty + qualityBonus).coerceIn(5, 95)
    }
    
    // 计算每回合进度推进
    fun calculateProgressPerTurn(
        totalInvestment: Int,
        targetStability: Int
    ): Int {
        val baseProgress = 5
        // Investment adds 1 per full 5000 and stability subtracts 1 per 10: 12000 and 40 give
        // 5+2-4=3, clamped to 1..15.
        val investmentBonus = (totalInvestment / 5000.0).toInt()
        val stabilityPenalty = (targetStability / 10)
        return (baseProgress + investmentBonus - stabilityPenalty).coerceIn(1, 15)
    }
    
    // 计算暴露风险
    fun calculateDiscoveryRisk(
        currentRisk: Int,
        investmentThisTurn: Int
    ): Int {
        val baseIncrease = 3
        // Risk accumulates from the caller's currentRisk. Each call adds 3 plus 1 per full 10000
        // invested this turn, so 25000 adds 5; the total is capped at 100.
        val investmentFactor = (investmentThisTurn / 10000.0).toInt()
        return (currentRisk + baseIncrease + investmentFactor).coerceIn(0, 100)
    }
    
    // 检查是否被发现
    fun checkIfDiscovered(discoveryRisk: Int): Boolean {
        // Rolls 0..100 inclusive with a strict <, so risk 0 is never discovered and risk 100 still
        // misses on one of 101 values.
        return (0..100).random() < discoveryRisk
    }
    
    // 计算月度维护费用
    fun calculateProxyWarMonthlyCost(): Triple<Int, Int, Int> {
        // Returns three fixed amounts; the caller decides what each component means.
        return Triple(5000, 10000, 3000)
    }
    
    // 计算代理人战争冷却时间
    fun calculateProxyWarCooldown(isSuccess: Boolean): Int {
        // Success returns 30, failure 15.
        return if (isSuccess) 30 else 15
    }
    
    // 生成傀儡政权名称
    fun generatePuppetFactionName(originalFactionName: String): String {
        return "${originalFactionName}·傀儡政权"
    }
    
    // 计算傀儡政权初始城市数
    fun calculatePuppetInitialCities(originalCityCount: Int): Int {
        // Takes a random 30% to just under 50% of the original count, truncated, with a minimum of
        // 1. Ten cities give 3 or 4, and 0 cities still give 1.
        return (originalCityCount * (0.3 + Math.random() * 0.2)).toInt().coerceAtLeast(1)
    }
    
    // 计算傀儡政权初始兵力
    fun calculatePuppetInitialArmies(investment: Int): Int {
        // One army per full 5000 invested, clamped to 1..10: 23000 gives 4 and 80000 gives 10.
        return (investment / 5000).coerceIn(1, 10)
    }
    
    // 计算内战概率
    fun calculateCivilWarProbability(
        proxyWarProgress: Int,
        targetStability: Int
    ): Int {
        // Progress is weighted 0.4 and instability 0.3: progress 50 and stability 40 give
        // 20+18=38. The result is capped at 80.
        val progressFactor = proxyWarProgress * 0.4
        val stabilityFactor = (100 - targetStability) * 0.3
        return (progressFactor + stabilityFactor).toInt().coerceIn(0, 80)
    }
    
    // 检查是否可以发起代理人战争
    fun canStartProxyWar(
        playerMoney: Int,
        playerFood: Int,
        hasExileLord: Boolean
    ): ProxyWarCheckResult {
        // Checks run in the order exile lord, money, food, and the message of the first failure is
        // returned.
        if (!hasExileLord) {
            return ProxyWarCheckResult(false, "需要流亡宗室或在野派领袖才能发起代理人战争")
        }
        if (playerMoney < 5000) {
            return ProxyWarCheckResult(false, "钱币不足，需要至少5000")
        }
        if (playerFood < 3000) {
            return ProxyWarCheckResult(false, "粮草不足，需要至少3000")
        }
        return ProxyWarCheckResult(true, "可以发起代理人战争")
    }
    
    data class ProxyWarCheckResult(
        val canStart: Boolean,
        val message: String
    )
    
    // 计算代理人战争对目标势力的影响
    fun calculateProxyWarImpact(proxyWarProgress: Int): ProxyWarImpact {
        /**
         * Each reduction is a truncated share of progress: progress 50 gives 15, 10 and 12.
         */
        return ProxyWarImpact(
            stabilityReduction = (proxyWarProgress * 0.3).toInt(),
            taxReduction = (proxyWarProgress * 0.2).toInt(),
            moraleReduction = (proxyWarProgress * 0.25).toInt()
        )
    }
    
    data class ProxyWarImpact(
        val stabilityReduction: Int,
        val taxReduction: Int,
        val moraleReduction: Int
    )
    
    // 随机计算实际消耗（可能有±10%的浮动）
    fun calculateActualCost(baseCost: Int): Int {
        /**
         * The factor lies in [0.9, 1.1) and the product is truncated, so 1000 yields 900 to 1099.
         */
        val randomFactor = 0.9 + Math.random() * 0.2
        return (baseCost * randomFactor).toInt()
    }
    
    // 检查资源是否足够
    fun hasEnoughResources(
        playerFood: Int,
        playerMoney: Int,
        playerIron: Int,
        playerWood: Int,
        requiredFood: Int,
        requiredMoney: Int,
        requiredIron: Int,
        requiredWood: Int
    ): Boolean {
        // All four must meet or exceed their requirement; an exactly equal amount passes.
        return playerFood >= requiredFood &&
               playerMoney >= requiredMoney &&
               playerIron >= requiredIron &&
               playerWood >= requiredWood
    }
    
    // 计算冷却结束时间
    fun calculateCooldownEnd(currentTurn: Int, cooldownDuration: Int): Int {
        return currentTurn + cooldownDuration
    }
}
