/*
 * Turns plain counts, money totals and tech id sets into VictoryCondition records, and turns a
 * lord with its cities and armies into a FailureResult. Each check works only from its arguments
 * and keeps no state, so callers gather fresh counts every time. checkAllVictoryConditions runs
 * the five victory checks in one fixed order. checkFailureConditions tests four loss rules in
 * priority order and returns on the first that holds; otherwise it returns a non-failed result
 * with the same summary figures.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord

/**
 * 胜利条件计算器
 * 检测玩家是否达成某条胜利条件
 */
object VictoryChecker {
    
    /**
     * 检测一统天下胜利
     * 占领全部城池
     */
    fun checkUnificationVictory(
        totalCities: Int,
        playerCities: Int
    ): VictoryCondition {
        // Clamping the total to at least 1 keeps maxProgress positive, so with zero total cities
        // the player still needs one city: total 0 and player 0 gives progress 0 of 1, not
        // achieved. A negative player count is read as 0.
        val safeTotalCities = totalCities.coerceAtLeast(1)
        val safePlayerCities = playerCities.coerceAtLeast(0)
        val achieved = safePlayerCities >= safeTotalCities
        
        return VictoryCondition(
            type = VictoryType.UNIFICATION,
            progress = safePlayerCities,
            maxProgress = safeTotalCities,
            isAchieved = achieved
        )
    }
    
    /**
     * 检测天下共主胜利
     * 控制所有势力（同盟或附庸）
     */
    fun checkDiplomaticSupremacyVictory(
        totalFactions: Int,
        alliedFactions: Int,
        vassalFactions: Int
    ): VictoryCondition {
        // One faction is taken to be the player. With 5 factions, 2 allies and 2 vassals give 4 of
        // 4 and the goal is met.
        val totalOtherFactions = (totalFactions - 1).coerceAtLeast(0) // 排除玩家自己
        val controlledFactions = alliedFactions + vassalFactions
        // When the player is the only faction, maxProgress is 0, and this guard keeps 0 >= 0 from
        // counting as a win.
        val achieved = totalOtherFactions > 0 && controlledFactions >= totalOtherFactions
        
        return VictoryCondition(
            type = VictoryType.DIPLOMATIC_SUPREMACY,
            progress = controlledFactions,
            maxProgress = totalOtherFactions,
            isAchieved = achieved
        )
    }
    
    /**
     * 检测商贸寡头胜利
     * 玩家财富达到门槛且AI势力总财富不超过上限
     */
    fun checkTradeMonopolyVictory(
        playerMoney: Int,
        aiFactionsMoney: List<Int>
    ): VictoryCondition {
        // 简化实现：以财富作为商贸指标
        val playerMoneyThreshold = 100000
        val aiTotalMoneyThreshold = 50000
        val aiTotalMoney = aiFactionsMoney.sum()
        val progress = playerMoney.coerceAtLeast(0)
        // Both limits must hold: 120000 player money with AI money summing to 60000 fails, since
        // 60000 exceeds 50000. Progress is only clamped below at 0, so it can exceed maxProgress.
        val achieved = progress >= playerMoneyThreshold && aiTotalMoney <= aiTotalMoneyThreshold
        
        return VictoryCondition(
            type = VictoryType.TRADE_MONOPOLY,
            progress = progress,
            maxProgress = playerMoneyThreshold,
            isAchieved = achieved
        )
    }
    
    /**
     * 检测学术圣人胜利
     * 完成所有学术科技
     */
    fun checkScholarSaintVictory(
        allTechIds: Set<String>,
        completedTechIds: Set<String>
    ): VictoryCondition {
        // An empty tech set yields 0 of 0 and is never achieved, rather than being met vacuously.
        if (allTechIds.isEmpty()) {
            return VictoryCondition(
                type = VictoryType.SCHOLAR_SAINT,
                progress = 0,
                maxProgress = 0,
                isAchieved = false
            )
        }
        val totalTechs = allTechIds.size
        // The intersection ignores completed ids outside the known set: with all {a, b, c} and
        // completed {a, b, x}, the count is 2 of 3.
        val completedCount = completedTechIds.intersect(allTechIds).size
        val achieved = completedCount >= totalTechs
        
        return VictoryCondition(
            type = VictoryType.SCHOLAR_SAINT,
            progress = completedCount,
            maxProgress = totalTechs,
            isAchieved = achieved
        )
    }
    
    /**
     * 检测草原霸主胜利
     * 统一北方草原
     */
    fun checkNomadConquerorVictory(
        isNomadFaction: Boolean,
        grasslandCities: Int,
        totalGrasslandCities: Int
    ): VictoryCondition {
        val safeTotalCities = totalGrasslandCities.coerceAtLeast(1)
        // A non-nomad faction always reports progress 0 and can never win this way, whatever
        // grasslandCities says.
        val safeControlledCities = if (isNomadFaction) grasslandCities.coerceAtLeast(0) else 0
        val achieved = isNomadFaction && safeControlledCities >= safeTotalCities
        
        return VictoryCondition(
            type = VictoryType.NOMAD_CONQUEROR,
            progress = safeControlledCities,
            maxProgress = safeTotalCities,
            isAchieved = achieved
        )
    }
    
    /**
     * 检测所有胜利条件
     */
    fun checkAllVictoryConditions(
        totalCities: Int,
        playerCities: Int,
        totalFactions: Int,
        alliedFactions: Int,
        vassalFactions: Int,
        playerMoney: Int,
        aiFactionsMoney: List<Int>,
        allTechIds: Set<String>,
        completedTechIds: Set<String>,
        isNomadFaction: Boolean,
        grasslandCities: Int,
        totalGrasslandCities: Int
    ): List<VictoryCondition> {
        // Results come out in the same order as the VictoryType constants are declared.
        return listOf(
            checkUnificationVictory(totalCities, playerCities),
            checkDiplomaticSupremacyVictory(totalFactions, alliedFactions, vassalFactions),
            checkTradeMonopolyVictory(playerMoney, aiFactionsMoney),
            checkScholarSaintVictory(allTechIds, completedTechIds),
            checkNomadConquerorVictory(isNomadFaction, grasslandCities, totalGrasslandCities)
        )
    }
    
    /**
     * 检测失败条件
     * 领主死亡/无城池/粮草军心崩盘/全面民心差
     * 
     * @param lord 领主对象（null表示无领主）
     * @param cities 城池列表
     * @param armies 军队列表
     * @param turn 当前回合
     * @param lowPopularityTurns 低民心连续回合数
     * @return 失败结果，未失败时 isFailed 为 false
     */
    fun checkFailureConditions(
        lord: Lord?,
        cities: List<City>,
        armies: List<Army>,
        turn: Int,
        lowPopularityTurns: Int = 0
    ): FailureResult {
        // 1. 领主死亡/无领主
        if (lord == null || lord.health <= 0) {
            // Lord loss is checked first, so it outranks every other rule. The summary figures are
            // still filled in, with averages by integer division: morale 10 and 15 averages 12.
            return FailureResult(
                isFailed = true,
                failureType = FailureType.LORD_DEATH,
                turn = turn,
                lordStatus = if (lord == null) "无领主" else "已死亡",
                cityCount = cities.size,
                foodAmount = cities.sumOf { it.food },
                armyMorale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                avgPopularity = if (cities.isEmpty()) 0 else cities.sumOf { it.popularity } / cities.size
            )
        }
        
        // 2. 无城池
        if (cities.isEmpty()) {
            // Reached only with a living lord; food and popularity are reported as 0 because there
            // are no cities to sum.
            return FailureResult(
                isFailed = true,
                failureType = FailureType.NO_CITIES,
                turn = turn,
                lordStatus = "存活",
                cityCount = 0,
                foodAmount = 0,
                armyMorale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                avgPopularity = 0
            )
        }
        
        // 3. 粮草耗尽且军心崩盘
        val totalFood = cities.sumOf { it.food }
        // Having no armies makes this false, so the food-and-morale rule fires only when at least
        // one army exists and every army is below 20 morale.
        val lowMorale = armies.isNotEmpty() && armies.all { it.morale < 20 }
        if (totalFood <= 0 && lowMorale) {
            return FailureResult(
                isFailed = true,
                failureType = FailureType.NO_RESOURCES_AND_LOW_MORALE,
                turn = turn,
                lordStatus = "存活",
                cityCount = cities.size,
                foodAmount = totalFood,
                armyMorale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                avgPopularity = if (cities.isEmpty()) 0 else cities.sumOf { it.popularity } / cities.size
            )
        }
        
        // 4. 全面民心差（所有城池民心 < 0）持续3回合以上
        val allLowPopularity = cities.all { it.popularity < 0 }
        // Cities are non-empty here, so all() is not vacuously true. The streak of low-popularity
        // turns comes from the caller and must reach 3.
        if (allLowPopularity && lowPopularityTurns >= 3) {
            return FailureResult(
                isFailed = true,
                failureType = FailureType.ALL_LOW_POPULARITY,
                turn = turn,
                lordStatus = "存活",
                cityCount = cities.size,
                foodAmount = totalFood,
                armyMorale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                avgPopularity = if (cities.isEmpty()) 0 else cities.sumOf { it.popularity } / cities.size
            )
        }
        
        // No rule held, so the same summary figures are returned with isFailed false and no
        // failure type.
        return FailureResult(
            isFailed = false,
            failureType = null,
            turn = turn,
            lordStatus = "存活",
            cityCount = cities.size,
            foodAmount = totalFood,
            armyMorale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
            avgPopularity = if (cities.isEmpty()) 0 else cities.sumOf { it.popularity } / cities.size
        )
    }
}
