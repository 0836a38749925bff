/*
 * Computes what happens each turn in a strategy game: city production, AI faction turns, army
 * marches, aging, and army fatigue. All reads and writes go through the injected GameRepository.
 * Production comes from calculateFoodChange, calculateMoneyChange, calculateIronChange and
 * calculateWoodChange. They combine population, building template bonuses scaled by level, the
 * governor's govern and fate values, and season multipliers. calculateTurnResult,
 * calculateResourceOutput and the AI resource step all reuse them. processAITurn runs each AI
 * faction through resources, recruitment, diplomacy, expansion and army movement in that order.
 * Each step writes to the repository and also returns logs and changed entities for the caller.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.repository.GameRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Faction
import java.util.Date
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.utils.Constants
import kotlin.random.Random
import com.velvevo.game.utils.CityRelations
import com.velvevo.game.data.entity.Building
import com.velvevo.game.utils.FateEffectType
import com.velvevo.game.utils.calculateFateEffect

/**
 * Holds no game state besides the date formatter. Every value it works on is read from or written
 * to repository at call time, so results reflect whatever the repository holds then.
 */
class TurnCalculator(private val repository: GameRepository) {

    companion object {
        /**
         * Length in turns of the protection window for the player's cities. The checks in
         * processAIArmyMovement and processAIExpansion treat turns 1 through 100 inclusive as
         * protected.
         */
        const val NEWBIE_PROTECTION_TURNS = 100
        /**
         * Log tag used by the fatigue methods. The movement methods pass the same text as a
         * literal instead.
         */
        private const val TAG = "TurnCalculator"
        /**
         * Random.nextDouble() lies in [0, 1), so requiring the roll to be strictly below 0.1 gives
         * a 10% chance per turn once the other expansion conditions hold.
         */
        private const val EXPANSION_CONQUER_ROLL_MAX_EXCLUSIVE_QUARTILE = 0.1
        /**
         * Popularity lost by a city the AI captures through expansion. It is applied as a negative
         * change before clamping.
         */
        private const val AI_CAPTURED_POPULATION_LOSS = 30
        /**
         * Lower and upper clamp for a captured city's popularity. For example, popularity -80
         * minus 30 gives -110, which clamps to -100.
         */
        private const val AI_POPULATION_FLOOR = -100
        private const val AI_POPULATION_CEILING = 100
    }

    /**
     * Formats every log timestamp as year-month-day plus 24-hour time in the device's default
     * locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    // Gathers the city's buildings and governor and computes the resource changes
    // and the next turn/date on a background dispatcher.
    suspend fun calculateTurnResult(
        city: City,
        currentTurn: Int,
        currentYear: Int,
        currentMonth: Int,
        season: Season,
        techFoodBonus: Double = 0.0,
        techMoneyBonus: Double = 0.0,
        policyFoodBonus: Double = 0.0,
        policyMoneyBonus: Double = 0.0,
        industryFoodBonus: Double = 0.0,
        industryMoneyBonus: Double = 0.0,
        industryIronBonus: Double = 0.0,
        industryWoodBonus: Double = 0.0
    ): TurnResult = withContext(Dispatchers.Default) {
        // A blank buildingIds gives no buildings, and a governorId of 0 or less gives no governor.
        // Production then rests only on population, fixed base values and the season.
        val buildings = getCityBuildings(city)
        val governor: General? = getCityGovernor(city)

        // Tech, policy and industry bonuses add linearly into one multiplier. Bonuses of 0.1, 0.05
        // and 0.05 become a factor of 1.2, not 1.1 × 1.05 × 1.05.
        val totalFoodBonus = techFoodBonus + policyFoodBonus + industryFoodBonus
        val totalMoneyBonus = techMoneyBonus + policyMoneyBonus + industryMoneyBonus
        // Iron and wood take only the industry bonus. Tech and policy bonuses affect food and
        // money alone.
        val totalIronBonus = industryIronBonus
        val totalWoodBonus = industryWoodBonus

        // Food and money apply their bonus inside the calculation, before truncation and the zero
        // floor. Iron and wood get theirs afterwards, on the already truncated value.
        val foodChange = calculateFoodChange(city, buildings, governor, season, totalFoodBonus)
        val moneyChange = calculateMoneyChange(city, buildings, governor, season, totalMoneyBonus)
        // Iron and wood bonuses scale the computed change, and toInt truncates toward zero.
        // For example, a change of 50 with a 0.1 bonus gives 55.
        val ironChange = (calculateIronChange(city, buildings, governor, season) * (1 + totalIronBonus)).toInt()
        val woodChange = (calculateWoodChange(city, buildings, governor, season) * (1 + totalWoodBonus)).toInt()
        // Bronze and straw are not produced by this path, so both changes are zero on every turn.
        val bronzeChange = 0
        val straw = 0

        val newTurn = currentTurn + 1
        // The month rolls from 12 back to 1 and advances the year. Year 200, month 12 becomes year
        // 201, month 1. The turn always advances by exactly one.
        val newMonth = currentMonth + 1
        val newYear = if (newMonth > 12) currentYear + 1 else currentYear
        val finalMonth = if (newMonth > 12) 1 else newMonth

        // popularChange and nobleSupportChange are not passed, so they keep whatever defaults
        // TurnResult declares. applyTurnResultToCity later reads them.
        TurnResult(
            foodChange = foodChange,
            moneyChange = moneyChange,
            ironChange = ironChange,
            woodChange = woodChange,
            bronzeChange = bronzeChange,
            strawChange = straw,
            newTurn = newTurn,
            newYear = newYear,
            newMonth = finalMonth
        )
    }

    // Runs one AI turn: fetches the AI factions and the season, works through each faction in turn,
    // merges the results and removes duplicate entries by id.
    suspend fun processAITurn(): AITurnResult = withContext(Dispatchers.Default) {
        // These accumulators collect results across all factions. The same city or army can be
        // added by several steps, and the lists are deduplicated by id at the end.
        val logs = mutableListOf<AIBehaviorLog>()
        val updatedCities = mutableListOf<City>()
        val updatedArmies = mutableListOf<Army>()
        val updatedFactions = mutableListOf<Faction>()
        
        try {
            // A failure while fetching factions or game state falls to the outer catch. That
            // yields a single system log with factionId 0 and whatever updates were already
            // collected.
            val aiFactions = repository.getAIFactions()
            val gameState = repository.getGameState()
            // Without a stored game state, AI production uses spring multipliers.
            val currentSeason = gameState?.seasonEnum ?: Season.SPRING
            
            // Factions are handled one after another. A later faction sees repository changes
            // already written by earlier ones, such as captured cities, moved or deleted armies,
            // and changed relations.
            for (faction in aiFactions) {
                val factionLogs = mutableListOf<AIBehaviorLog>()
                
                // An exception inside one faction discards that faction's collected logs in favour
                // of a single error log, and the loop moves on. Repository writes and entries
                // already added to the shared update lists stay in place.
                try {
                    // The lord is looked up by faction.lordId. Cities are then selected by
                    // factionOwnerId matching that lord id, not the faction's own id.
                    val lord = repository.getLordById(faction.lordId)
                    if (lord == null) {
                        factionLogs.add(createLog(faction, "错误", "领主数据缺失", "跳过该势力"))
                        logs.addAll(factionLogs)
                        continue
                    }
                    val cities = repository.getCitiesByFactionOwner(faction.lordId)
                    
                    // A faction with no cities is logged and skipped. Its armies and relations are
                    // not touched this turn.
                    if (cities.isEmpty()) {
                        factionLogs.add(createLog(faction, "状态", "无城池", "势力已灭亡"))
                        logs.addAll(factionLogs)
                        continue
                    }
                    
                    // Process in order: Resources -> Recruitment -> Diplomacy -> Expansion
                    val resourceResult = processAIResources(faction, cities, currentSeason)
                    factionLogs.addAll(resourceResult.logs)
                    updatedCities.addAll(resourceResult.cities)
                    
                    // Recruitment pays from the cities as the resource step left them, so the
                    // capital keeps this turn's production.
                    val recruitResult = processAIRecruitment(faction, resourceResult.cities, lord)
                    factionLogs.addAll(recruitResult.logs)
                    updatedArmies.addAll(recruitResult.armies)
                    updatedCities.addAll(recruitResult.updatedCities)
                    
                    // Diplomacy needs no city data. It returns at most one changed faction.
                    val diplomacyResult = processAIDiplomacy(faction, lord)
                    factionLogs.addAll(diplomacyResult.logs)
                    diplomacyResult.updatedFaction?.let { updatedFactions.add(it) }
                    
                    // Expansion receives the city list as read before the resource step. It only
                    // uses each city's cityDataId and the list size, not resource values.
                    val expansionResult = processAIExpansion(faction, cities, lord)
                    factionLogs.addAll(expansionResult.logs)
                    updatedCities.addAll(expansionResult.cities)

                    // Marching armies advance and fight at their target.
                    factionLogs.addAll(processAIArmyMovement(faction, lord))
                    
                    // Logs are appended only after every step finishes, which keeps one faction's
                    // entries together in order.
                    logs.addAll(factionLogs)
                    
                } catch (e: Exception) {
                    logs.add(createLog(faction, "异常", "回合处理错误", e.message ?: "未知错误"))
                }
            }
            
        } catch (e: Exception) {
            // This log has no real faction, so it carries id 0 and a fixed name and is built
            // directly instead of through createLog.
            logs.add(
                AIBehaviorLog(
                    timestamp = dateFormat.format(Date()),
                    factionId = 0,
                    factionName = "系统",
                    behaviorType = "错误",
                    description = "AI回合处理失败",
                    result = e.message ?: "未知错误"
                )
            )
        }
        
        // A city returned by several steps keeps the form from the latest step, so the capital
        // carries the recruitment cost.
        AITurnResult(
            logs = logs,
            updatedCities = updatedCities.associateBy { it.id }.values.toList(),
            updatedArmies = updatedArmies.distinctBy { it.id },
            updatedFactions = updatedFactions.distinctBy { it.id }
        )
    }

    // Advances every moving player army by one turn; armies reaching 100% either arrive at their
    // target city or are recalled when that city no longer exists.
    suspend fun processArmyMovement(): List<ArmyMovementResult> = withContext(Dispatchers.Default) {
        // Only arrivals at an existing city are added to this list. Recalled and still-marching
        // armies are written to the repository but not returned.
        val results = mutableListOf<ArmyMovementResult>()
        try {
            val allArmies = repository.getAllArmies()
            // Only the player's armies: AI armies march in processAIArmyMovement (AI turn).
            val playerLordId = repository.getPlayerLord()?.id
            // With no player lord, playerLordId is null. No army is then advanced unless its
            // ownerId also compares equal to null.
            val movingArmies = allArmies.filter { it.isMoving && it.ownerId == playerLordId }

            for (army in movingArmies) {
                // moveSpeed is converted with toInt before adding. Progress 90 plus speed 12 gives
                // 102, which counts as arrival.
                val newProgress = army.moveProgress + army.moveSpeed.toInt()

                // Any total of 100 or more is an arrival. The overshoot is not kept because
                // newProgress is not stored in this branch.
                if (newProgress >= 100) {
                    // A null targetCityId looks up id 0. When that lookup returns null, the army
                    // is recalled like one whose target vanished.
                    val targetCity = repository.getCityById(army.targetCityId ?: 0L)
                    if (targetCity != null) {
                        val completeArmy = army.copyCompleteMovement()
                        repository.updateArmy(completeArmy)
                        // The caller receives the updated army together with its target city so it
                        // can resolve the arrival itself.
                        results += ArmyMovementResult(completeArmy, targetCity, true)
                        GameLogger.info("TurnCalculator", "军队 ${army.name} 到达 ${targetCity.name}，准备战斗")
                    } else {
                        val recalledArmy = army.copyCancelMovement()
                        repository.updateArmy(recalledArmy)
                        GameLogger.warning("TurnCalculator", "军队 ${army.name} 的目标城池不存在，已召回")
                    }
                } else {
                    // Progress is stored so the next call continues from the new value.
                    val updatedArmy = army.copyWithProgress(newProgress)
                    repository.updateArmy(updatedArmy)
                    GameLogger.debug("TurnCalculator", "军队 ${army.name} 移动进度：${army.moveProgress}% -> ${newProgress}%")
                }
            }
        } catch (e: Exception) {
            // An exception ends the loop early. Armies already processed keep their written state,
            // and the partial results are still returned.
            GameLogger.logExceptionCaught("TurnCalculator", "处理军队移动", e)
        }
        results
    }

    /**
     * Advances the moving armies of an AI lord, resolves arrivals at target cities
     * and returns the behavior logs produced along the way.
     */
    suspend fun processAIArmyMovement(faction: Faction, lord: Lord): List<AIBehaviorLog> =
        withContext(Dispatchers.Default) {
            val logs = mutableListOf<AIBehaviorLog>()
            try {
                val gameState = repository.getGameState()
                // Without game state the turn counts as 1, which falls inside the protection
                // window.
                val currentTurn = gameState?.turn ?: 1
                val playerLord = repository.getPlayerLord()
                // The player's cities are protected from AI attacks during the first 100 turns
                val isNewbieProtection = playerLord != null && currentTurn <= 100

                // Only this lord's armies are advanced here. The player's marches go through
                // processArmyMovement.
                val aiArmies = repository.getArmiesByOwner(lord.id)
                val movingArmies = aiArmies.filter { it.isMoving }

                for (army in movingArmies) {
                    val newProgress = army.moveProgress + army.moveSpeed.toInt()
                    if (newProgress >= 100) {
                        val targetCity = repository.getCityById(army.targetCityId ?: 0L)
                        if (targetCity != null) {
                            // Protection applies only when the target belongs to the player lord.
                            // The blocked army is deleted outright rather than recalled.
                            if (isNewbieProtection && playerLord != null &&
                                targetCity.factionOwnerId == playerLord.id
                            ) {
                                repository.deleteArmy(army)
                                logs.add(
                                    createLog(
                                        faction,
                                        "AI出征",
                                        "进攻" + targetCity.name + "被新手保护期阻止",
                                        "军队已撤回"
                                    )
                                )
                            } else {
                                // Each arrival rolls its own battle, so two armies reaching the
                                // same city can get different outcomes.
                                val success = simulateAIBattle(army, targetCity)
                                if (success) {
                                    // The city is given to the attacking lord as both ownerId and
                                    // factionOwnerId.
                                    val conqueredCity = targetCity.copy(
                                        ownerId = lord.id,
                                        factionOwnerId = lord.id
                                    )
                                    // Only the owner fields change. Popularity, governor and
                                    // stocks of the captured city are kept as they were.
                                    repository.updateCity(conqueredCity)
                                    val completedArmy = army.copyCompleteMovement()
                                    repository.updateArmy(completedArmy)
                                    logs.add(
                                        createLog(
                                            faction,
                                            "AI出征",
                                            "军队占领" + targetCity.name,
                                            "移动完成并成功占领"
                                        )
                                    )
                                } else {
                                    // A lost attack removes the whole army; nothing returns home.
                                    repository.deleteArmy(army)
                                    logs.add(
                                        createLog(
                                            faction,
                                            "AI出征",
                                            "进攻" + targetCity.name + "失败",
                                            "军队被消灭"
                                        )
                                    )
                                }
                            }
                        } else {
                            // Target city no longer exists
                            repository.deleteArmy(army)
                        }
                    } else {
                        // Not yet arrived: only the progress is saved and no log entry is made.
                        val updatedArmy = army.copyWithProgress(newProgress)
                        repository.updateArmy(updatedArmy)
                    }
                }
            } catch (e: Exception) {
                // An exception stops processing of this lord's remaining armies. The logs gathered
                // so far plus this entry are returned.
                logs.add(
                    createLog(
                        faction,
                        "AI移动异常",
                        "处理AI军队移动错误",
                        e.message ?: "未知错误"
                    )
                )
            }
            logs
        }

    /**
     * Resolves an AI attack on a city against a randomly sized garrison.
     */
    private suspend fun simulateAIBattle(army: Army, targetCity: City): Boolean {
        // The garrison size is uniform over 100..500 inclusive. The target city's own data are not
        // consulted.
        val defenderCount = (100..500).random()
        // Morale is divided by 10 with integer division. 100 soldiers with attack 10 and morale 80
        // give 100 × (10 + 8) = 1800.
        val attackerPower = army.count * (army.attack + army.morale / 10)
        // Each defender is worth 15, so defense ranges from 1500 to 7500. Against 1800, the attack
        // wins only when the garrison roll is 119 or fewer.
        val defenderPower = defenderCount * 15
        // A tie goes to the defender.
        return attackerPower > defenderPower
    }

    // ========== AI经济管理 ==========

    /**
     * AI资源生产
     */
    private suspend fun processAIResources(
        faction: Faction,
        cities: List<City>,
        season: Season
    ): ResourceProcessResult {
        val logs = mutableListOf<AIBehaviorLog>()
        val updatedCities = mutableListOf<City>()

        var totalFood = 0
        var totalMoney = 0
        var totalIron = 0
        var totalWood = 0

        // Each city is computed and written on its own. AI cities get no governor, tech, policy or
        // industry bonus.
        cities.forEach { city ->
            val buildings = getCityBuildings(city)
            val foodChange = calculateFoodChange(city, buildings, null, season)
            val moneyChange = calculateMoneyChange(city, buildings, null, season)
            val ironChange = calculateIronChange(city, buildings, null, season)
            val woodChange = calculateWoodChange(city, buildings, null, season)

            // Every AI city's tax rate is set to 10 after production. This turn's money used the
            // old rate, and later turns use 10. The calculators never return negative values, so
            // the zero floor only guards the stored stocks.
            val updatedCity = city.copy(
                food = maxOf(0, city.food + foodChange),
                money = maxOf(0, city.money + moneyChange),
                iron = maxOf(0, city.iron + ironChange),
                wood = maxOf(0, city.wood + woodChange),
                taxRate = 10
            )
            // The write happens before recruitment, so the recruitment step reads the capital with
            // this turn's production included.
            repository.updateCity(updatedCity)
            updatedCities.add(updatedCity)

            // Totals sum the produced amounts per resource, so the log reports production rather
            // than stock growth.
            totalFood += foodChange
            totalMoney += moneyChange
            totalIron += ironChange
            totalWood += woodChange
        }

        // A single summary log is written per faction, even when cities is a one-element list.
        logs.add(createLog(
            faction, "资源生产",
            "共${cities.size}座城池产出",
            "粮草+${totalFood}, 钱币+${totalMoney}, 铁矿+${totalIron}, 木材+${totalWood}"
        ))

        return ResourceProcessResult(logs, updatedCities)
    }

    /**
     * AI征兵
     */
    private suspend fun processAIRecruitment(
        faction: Faction,
        cities: List<City>,
        lord: Lord
    ): RecruitProcessResult {
        val logs = mutableListOf<AIBehaviorLog>()
        val newArmies = mutableListOf<Army>()
        val updatedCities = mutableListOf<City>()

        try {
            // The first city in the list acts as the capital; it pays for and hosts every recruit.
            // Its position follows the order of the list passed in.
            val capitalCity = cities.firstOrNull() ?: return RecruitProcessResult(logs, newArmies, updatedCities)
            // Every army of the lord counts toward the total, wherever it is stationed or
            // marching.
            val existingArmies = repository.getArmiesByOwner(lord.id)
            var totalSoldiers = 0
            existingArmies.forEach { totalSoldiers += it.count }

            // The target strength is 70% of 500 per city. Three cities give a maximum of 1500 and
            // a target of 1050.
            val maxSoldiers = cities.size * 500
            val targetSoldiers = (maxSoldiers * 0.7).toInt()

            if (totalSoldiers < targetSoldiers) {
                val recruitCost = 10
                val foodCost = 5
                // Recruits are limited by money/10, food/5 and a hard cap of 100. Money 450 and
                // food 300 give min(45, 60, 100) = 45.
                val recruitableMoney = capitalCity.money / recruitCost
                val recruitableFood = capitalCity.food / foodCost
                val recruitMax = minOf(recruitableMoney, recruitableFood, 100)

                if (recruitMax > 0) {
                    // The batch never exceeds the shortfall. A total of 1020 against a target of
                    // 1050 limits it to 30.
                    val recruitCount = minOf(recruitMax, targetSoldiers - totalSoldiers)
                    val costMoney = recruitCost * recruitCount
                    val costFood = foodCost * recruitCount

                    // Each recruitment creates a new army rather than adding to an existing one,
                    // so a lord's army count grows with every successful turn.
                    val newArmy = Army(
                        type = "light_infantry",
                        count = recruitCount,
                        attack = 10,
                        defense = 8,
                        morale = 80,
                        generalId = 0L,
                        stationCityId = capitalCity.id,
                        ownerId = lord.id
                    )
                    // The generated id is copied in so the returned army matches the stored row.
                    val armyId = repository.insertArmy(newArmy)
                    newArmies.add(newArmy.copy(id = armyId))

                    // Stocks cannot go negative here, because recruitCount is bounded by money/10
                    // and food/5.
                    val updatedCity = capitalCity.copy(
                        money = capitalCity.money - costMoney,
                        food = capitalCity.food - costFood
                    )
                    // This write comes after the resource step's write for the capital.
                    // processAITurn's id dedup keeps this later version.
                    repository.updateCity(updatedCity)
                    updatedCities.add(updatedCity)

                    logs.add(createLog(
                        faction, "征兵",
                        "在${capitalCity.name}征兵${recruitCount}人",
                        "消耗钱币${costMoney}, 粮草${costFood}"
                    ))
                } else {
                    logs.add(createLog(
                        faction, "征兵", "资源不足",
                        "无法征兵"
                    ))
                }
            } else {
                logs.add(createLog(
                    faction, "征兵", "兵力充足",
                    "当前${totalSoldiers}人，目标${targetSoldiers}人"
                ))
            }
        } catch (e: Exception) {
            logs.add(createLog(
                faction, "征兵异常", "征兵处理错误",
                e.message ?: "未知错误"
            ))
        }

        return RecruitProcessResult(logs, newArmies, updatedCities)
    }

    // Handles the AI diplomacy step: a faction may declare war or sign a trade deal with a
    // random other faction, depending on its leader's traits and relation values, and any
    // failure is logged.

    // ==================== AI外交行为处理 ====================

    private suspend fun processAIDiplomacy(faction: Faction, lord: Lord): DiplomacyProcessResult {
        val logs = ArrayList<AIBehaviorLog>()
        var updatedFaction: Faction? = null

        try {
            // Leader traits come from static faction data keyed by factionDataId. A missing entry
            // falls back to a string that contains none of the checked keywords, so the faction
            // counts as neither aggressive nor cunning.
            val factionInfo = Constants.getFactionById(faction.factionDataId)
            val leaderCharacter = factionInfo?.leaderCharacter ?: "中立"

            // Traits are matched by substring. A leader can be both aggressive and cunning and may
            // then attempt both actions in one turn.
            val isAggressive = leaderCharacter.contains("好战") ||
                    leaderCharacter.contains("霸道") || leaderCharacter.contains("嗜血")
            val isCunning = leaderCharacter.contains("精明") ||
                    leaderCharacter.contains("狡诈") || leaderCharacter.contains("圆滑")

            val rng = Random.Default
            val allFactions = repository.getAllFactions()
            // Every other faction is a possible target, whether it belongs to the player or
            // another AI and whether or not it still holds cities.
            val otherFactions = allFactions.filter { it.id != faction.id }

            if (otherFactions.isEmpty()) {
                return DiplomacyProcessResult(logs, updatedFaction)
            }

            // 随机选择外交目标
            if (isAggressive && rng.nextDouble() < 0.2) {
                val target = otherFactions.random(rng)
                val relation = getRelationValue(faction, target)
                if (relation > -50) {
                    logs.add(createLog(faction, "外交-宣战",
                        "向${target.name}宣战", "关系值${relation} > -50，宣战成功"))
                    // Only this faction's own relation string changes; the target's view of this
                    // faction is left as it was. For example, a relation of 20 becomes -10.
                    val newRelations = updateRelation(faction.relations, target.id, -30)
                    updatedFaction = faction.copy(relations = newRelations, warState = "战争")
                    repository.updateFaction(updatedFaction)
                }
            }

            // Cunning or non-aggressive leaders try trade at 15% per turn. A leader that is
            // aggressive but not cunning never reaches this branch.
            if (isCunning || !isAggressive) {
                if (rng.nextDouble() < 0.15) {
                    val target = otherFactions.random(rng)
                    val relation = getRelationValue(faction, target)
                    if (relation > 0) {
                        logs.add(createLog(faction, "外交-贸易",
                            "与${target.name}签订贸易协定", "关系值${relation} > 0，贸易成功"))
                        // If war was already declared this turn, the trade is still logged but its
                        // +10 is not saved, since only one faction update is kept per turn.
                        if (updatedFaction == null) {
                            val newRelations = updateRelation(faction.relations, target.id, 10)
                            updatedFaction = faction.copy(relations = newRelations)
                            repository.updateFaction(updatedFaction)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            logs.add(createLog(faction, "外交异常", "外交处理错误", e.message ?: "未知错误"))
        }

        // Returns null for updatedFaction when neither roll changed anything, so the caller adds
        // nothing.
        return DiplomacyProcessResult(logs, updatedFaction)
    }

    /**
     * AI扩张处理
     * 扩展达成条件：
     * 1. 拥有至少1座城池
     * 2. 城池相邻有未占领城池
     * 3. 兵力达标（≥200人）
     * 4. 10%概率触发扩张
     */
    private suspend fun processAIExpansion(
        faction: Faction,
        cities: List<City>,
        lord: Lord
    ): ExpansionProcessResult {
        val logs = mutableListOf<AIBehaviorLog>()
        val updatedCities = mutableListOf<City>()

        try {
            // 1. 检查是否拥有至少1座城池
            if (cities.size < 1) {
                return ExpansionProcessResult(logs, updatedCities)
            }

            // 1.5 检查新手保护
            val gameState = repository.getGameState()
            val currentTurn = gameState?.turn ?: 1
            val playerLord = repository.getPlayerLord()
            // The player lord read here decides protection. It is fetched again further down for
            // the notification.
            val isNewbieProtectionActive = playerLord != null && currentTurn <= 100

            // 2. 检查兵力是否达标（AI势力总兵力 ≥ 200，跨所有城池汇总）
            val allArmies = repository.getArmiesByOwner(lord.id)
            // Soldiers across all of this lord's armies, not per city, must reach 200.
            val totalSoldiers = allArmies.sumOf { it.count }
            if (totalSoldiers < 200) {
                logs.add(createLog(faction, "扩张", "兵力不足", "当前${totalSoldiers}人，需要至少200人"))
                return ExpansionProcessResult(logs, updatedCities)
            }

            // 3. 检查相邻是否有未占领城池
            val allCities = repository.getAllCities()
            val adjacentCities = mutableListOf<City>()

            // A target next to several owned cities is added once per neighbour. That raises its
            // chance in the random pick below.
            cities.forEach { city ->
                val adjacentIds = CityRelations.getAdjacentCityIds(city.cityDataId)
                adjacentIds.forEach { adjId ->
                    val adjacentCity = allCities.find { it.cityDataId == adjId }
                    // Unowned, AI-held and player-held cities all qualify. Only factionOwnerId is
                    // compared.
                    if (adjacentCity != null && adjacentCity.factionOwnerId != lord.id) {
                        // 如果在保护期，跳过攻击玩家城池
                        if (isNewbieProtectionActive && adjacentCity.factionOwnerId == playerLord!!.id) {
                            // 跳过，不加入攻击目标列表
                        } else {
                            adjacentCities.add(adjacentCity)
                        }
                    }
                }
            }

            if (adjacentCities.isEmpty()) {
                logs.add(createLog(faction, "扩张", "无目标", "没有可扩张的相邻城池"))
                return ExpansionProcessResult(logs, updatedCities)
            }

            // 4. 10%概率触发扩张
            val expansionRoll = Random.nextDouble()
            if (expansionRoll < EXPANSION_CONQUER_ROLL_MAX_EXCLUSIVE_QUARTILE) {
                // No battle is simulated here. Once the roll passes, the capture always succeeds.
                val targetCity = adjacentCities.random()

                // 记录原所有者（用于外交关系处理）
                val originalOwnerId = targetCity.factionOwnerId

                // 占领城池成功 - 城池被占领，民心下降
                val populationChange = -AI_CAPTURED_POPULATION_LOSS
                val newPopularity = (targetCity.popularity + populationChange).coerceIn(AI_POPULATION_FLOOR, AI_POPULATION_CEILING)

                // 城池内原有势力的驻军全部撤走（被击败）
                val existingArmies = repository.getArmiesByCity(targetCity.id)
                existingArmies.forEach { army ->
                    repository.deleteArmy(army) // 删除被击败的势力队伍
                }

                // 更新城池所有权
                val updatedCity = targetCity.copy(
                    ownerId = lord.id,
                    factionOwnerId = lord.id,
                    popularity = newPopularity,
                    governorId = 0L
                )
                repository.updateCity(updatedCity)
                updatedCities.add(updatedCity)

                // Works from the army list read before the deletions above. It picks the first
                // army with soldiers in repository order.
                val aiArmies = allArmies.filter { it.count > 0 }

                if (aiArmies.isNotEmpty()) {
                    // 选择第一支有兵的队伍移动到目标城池
                    val armyToMove = aiArmies.first()
                    // The army is placed at the captured city directly by reassigning its station
                    // and current city; no march is started.
                    val updatedArmy = armyToMove.copy(
                        stationCityId = targetCity.id, currentCityId = targetCity.id
                    )
                    repository.updateArmy(updatedArmy)
                }

                // 处理外交关系变化
                if (originalOwnerId > 0 && originalOwnerId != lord.id) {
                    updateDiplomacyAfterAICapture(faction, originalOwnerId, targetCity.id, repository)
                }

                // 记录日志
                val populationDesc = if (newPopularity < 0) "下降${targetCity.popularity - newPopularity}点" else "为$newPopularity"
                logs.add(createLog(
                    faction,
                    "扩张",
                    "占领${targetCity.name}",
                    "民心${populationDesc}，驻军${existingArmies.sumOf { it.count }}人被清空"
                ))

                // 检查是否通知玩家（玩家被攻击）
                val playerLord = repository.getPlayerLord()
                // A notification entry is added only when the captured city belonged to the player
                // lord.
                if (playerLord != null && originalOwnerId == playerLord.id) {
                    logs.add(createLog(
                        faction,
                        "扩张-玩家通知",
                        "⚠️ 您的城池${targetCity.name}被${faction.name}攻占！",
                        "民心${newPopularity}，驻军被清空，请尽快夺回！"
                    ))
                }
            }

        } catch (e: Exception) {
            logs.add(createLog(faction, "扩张异常", "扩张处理错误", e.message ?: "未知错误"))
        }

        return ExpansionProcessResult(logs, updatedCities)
    }

    /**
     * Turns the losing faction hostile: its relation toward the attacker drops by 50 within
     * -100..100, and its war state is set. An exception here is caught and produces no log.
     */
    private suspend fun updateDiplomacyAfterAICapture(
        attackerFaction: Faction,
        originalOwnerId: Long,
        capturedCityId: Long,
        repository: GameRepository
    ) {
        try {
            val allFactions = repository.getAllFactions()
            // The original owner is matched by lordId, because city ownership fields store lord
            // ids.
            val originalOwnerFaction = allFactions.find { it.lordId == originalOwnerId }

            if (originalOwnerFaction != null && originalOwnerFaction.id != attackerFaction.id) {
                val currentRelations = originalOwnerFaction.relations
                // The relation is keyed by the attacker's faction id.
                val updatedRelations = updateRelationString(
                    currentRelations,
                    attackerFaction.id,
                    -50
                )

                val updatedFaction = originalOwnerFaction.copy(
                    relations = updatedRelations,
                    warState = "战争"
                )
                repository.updateFaction(updatedFaction)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Parses id:value pairs and skips any that are malformed or non-numeric. It then adds change
     * to the target's value, clamps to -100..100 and rejoins. "3:40,7:-20" with target 7 and -50
     * becomes "3:40,7:-70". A repeated id keeps the last value but the position of its first
     * appearance.
     */
    private fun updateRelationString(relations: String, targetId: Long, change: Int): String {
        val relationMap = mutableMapOf<Long, Int>()

        if (relations.isNotBlank()) {
            relations.split(",").forEach { relation ->
                val parts = relation.split(":")
                if (parts.size == 2) {
                    val id = parts[0].toLongOrNull()
                    val value = parts[1].toIntOrNull()
                    if (id != null && value != null) {
                        relationMap[id] = value
                    }
                }
            }
        }

        val currentValue = relationMap[targetId] ?: 0
        // An id not yet present starts from 0, so a first change of -50 stores -50.
        relationMap[targetId] = (currentValue + change).coerceIn(-100, 100)

        return relationMap.entries.joinToString(",") { "${it.key}:${it.value}" }
    }

    private suspend fun getCityBuildings(city: City): List<Building> {
        // Empty or blank text yields no buildings without a repository call.
        if (city.buildingIds.isBlank()) return emptyList()
        
        // Non-numeric pieces are dropped: "4,x,9" requests buildings 4 and 9.
        val buildingIdList = city.buildingIds.split(",")
            .mapNotNull { it.toLongOrNull() }
        
        return repository.getBuildingsByIds(buildingIdList)
    }

    private suspend fun getCityGovernor(city: City): General? {
        // Ids of 0 or less mean no governor, and no repository call is made.
        if (city.governorId <= 0) return null
        return repository.getGeneralById(city.governorId)
    }

    private fun calculateFoodChange(
        city: City,
        buildings: List<Building>,
        governor: General?,
        season: Season,
        techFoodBonus: Double = 0.0
    ): Int {
        // Base food is population/10 with integer division, so 1009 gives 100.
        val baseFood = city.population / 10
        val buildingBonus = calculateBuildingFoodBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val fateBonus = calculateGovernorFateBonus(governor)
        val techMultiplier = 1.0 + techFoodBonus
        
        // Only food applies the governor's fate effect; money, iron and wood use govern alone.
        val fateMultiplier = 1.0 + fateBonus
        // Population 1000 gives 100 base. Add 20 from buildings, a govern 100 multiplier of 1.1,
        // tech 0.2 as 1.2, no fate and a season of 1.0. That is 120 × 1.1 × 1.2 = 158.4, truncated
        // to 158.
        val totalFood = ((baseFood + buildingBonus) * (1 + governorBonus) * techMultiplier * fateMultiplier * season.foodMultiplier).toInt()
        
        // Negative bonuses can push the product below zero; the result is floored at 0, so
        // production never subtracts stock.
        return maxOf(0, totalFood)
    }

    private fun calculateMoneyChange(
        city: City,
        buildings: List<Building>,
        governor: General?,
        season: Season,
        techMoneyBonus: Double = 0.0
    ): Int {
        // Integer math multiplies before dividing, keeping precision: population 1234 at rate 10
        // gives 12340 / 100 = 123.
        val baseMoney = city.population * city.taxRate / 100
        val buildingBonus = calculateBuildingMoneyBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val techMultiplier = 1.0 + techMoneyBonus
        
        // Same structure as food but without the fate multiplier, truncated then floored at 0.
        val totalMoney = ((baseMoney + buildingBonus) * (1 + governorBonus) * techMultiplier * season.moneyMultiplier).toInt()
        
        return maxOf(0, totalMoney)
    }

    private fun calculatePopulationChange(city: City, season: Season): Int {
        val baseGrowthRate = 0.01
        val seasonMultiplier = season.populationMultiplier
        // Growth is 1% of population scaled by the season and truncated. 950 in a 1.0 season gives
        // 9, and populations under 100 give 0.
        return (city.population * baseGrowthRate * seasonMultiplier).toInt()
    }

    private fun calculateIronChange(
        city: City,
        buildings: List<Building>,
        governor: General?,
        season: Season
    ): Int {
        // Iron has no base amount, so a city without iron-producing buildings yields 0 regardless
        // of governor or season.
        val buildingBonus = calculateBuildingIronBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val totalIron = (buildingBonus * (1 + governorBonus) * season.ironMultiplier).toInt()
        return maxOf(0, totalIron)
    }

    private fun calculateWoodChange(
        city: City,
        buildings: List<Building>,
        governor: General?,
        season: Season
    ): Int {
        // Every city yields a base of 5 wood before building bonus, governor and season
        // multipliers.
        val baseWood = 5
        val buildingBonus = calculateBuildingWoodBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val totalWood = ((baseWood + buildingBonus) * (1 + governorBonus) * season.woodMultiplier).toInt()
        return maxOf(0, totalWood)
    }

    private fun calculateBuildingFoodBonus(buildings: List<Building>): Int {
        return buildings.sumOf { building ->
            val template = Constants.getBuildingTemplateById(building.name)
            if (template != null) {
                // Each level beyond 1 adds 30% of the template value. Level 3 gives 1.6, so a
                // template value of 10 yields 16. Each building is truncated before summing.
                val levelBonus = 1.0 + (building.level - 1) * 0.3
                (template.foodBonus * levelBonus).toInt()
            } else {
                0
            }
        }
    }

    private fun calculateBuildingMoneyBonus(buildings: List<Building>): Int {
        // Same template lookup and level scaling as the food bonus, applied to moneyBonus.
        return buildings.sumOf { building ->
            val template = Constants.getBuildingTemplateById(building.name)
            if (template != null) {
                val levelBonus = 1.0 + (building.level - 1) * 0.3
                (template.moneyBonus * levelBonus).toInt()
            } else {
                0
            }
        }
    }

    private fun calculateBuildingIronBonus(buildings: List<Building>): Int {
        // Same template lookup and level scaling as the food bonus, applied to ironBonus.
        return buildings.sumOf { building ->
            val template = Constants.getBuildingTemplateById(building.name)
            if (template != null) {
                val levelBonus = 1.0 + (building.level - 1) * 0.3
                (template.ironBonus * levelBonus).toInt()
            } else {
                0
            }
        }
    }

    private fun calculateBuildingWoodBonus(buildings: List<Building>): Int {
        // Same template lookup and level scaling as the food bonus, applied to woodBonus.
        return buildings.sumOf { building ->
            val template = Constants.getBuildingTemplateById(building.name)
            if (template != null) {
                val levelBonus = 1.0 + (building.level - 1) * 0.3
                (template.woodBonus * levelBonus).toInt()
            } else {
                0
            }
        }
    }

    private fun calculateGovernorBonus(governor: General?): Double {
        if (governor == null) return 0.0
        // Govern becomes a fraction of 1000, so govern 85 adds 8.5%. The same value multiplies
        // food, money, iron and wood.
        return governor.govern / 1000.0
    }

    private fun calculateGovernorFateBonus(governor: General?): Double {
        if (governor == null) return 0.0
        val fate = governor.fate
        // A governor with a blank fate gets no fate bonus without calling calculateFateEffect.
        if (fate.isBlank()) return 0.0
        return calculateFateEffect(fate, FateEffectType.GOVERN_BONUS)
    }

    fun applyTurnResultToCity(
        city: City,
        result: TurnResult
    ): City {
        // Stocks floor at 0, while popularity and noble support clamp to -100..100. The turn and
        // date fields of the result are not applied, and nothing is written to the repository.
        return city.copy(
            food = maxOf(0, city.food + result.foodChange),
            money = maxOf(0, city.money + result.moneyChange),
            iron = maxOf(0, city.iron + result.ironChange),
            wood = maxOf(0, city.wood + result.woodChange),
            popularity = clampPopular(city.popularity + result.popularChange),
            nobleSupport = clampNobleSupport(city.nobleSupport + result.nobleSupportChange)
        )
    }

    suspend fun calculateResourceOutput(
        city: City,
        techEffectsMap: Map<String, Float> = emptyMap(),
        policyEffectsMap: Map<String, Float> = emptyMap(),
        season: Season = Season.SPRING
    ): ResourceOutput {
        // Same formulas as calculateTurnResult, but without industry bonuses, without advancing
        // the turn or date, and without persisting anything.
        return withContext(Dispatchers.Default) {
            val buildings = getCityBuildings(city)
            val governor = getCityGovernor(city)
            
            // Only the FOOD_PRODUCTION and MONEY_PRODUCTION keys are read. Other keys in either
            // map have no effect, and Float values are widened to Double.
            val techFoodBonus = techEffectsMap["FOOD_PRODUCTION"]?.toDouble() ?: 0.0
            val techMoneyBonus = techEffectsMap["MONEY_PRODUCTION"]?.toDouble() ?: 0.0
            
            val policyFoodBonus = policyEffectsMap["FOOD_PRODUCTION"]?.toDouble() ?: 0.0
            val policyMoneyBonus = policyEffectsMap["MONEY_PRODUCTION"]?.toDouble() ?: 0.0
            
            val totalFoodBonus = techFoodBonus + policyFoodBonus
            val totalMoneyBonus = techMoneyBonus + policyMoneyBonus
            
            val foodChange = calculateFoodChange(city, buildings, governor, season, totalFoodBonus)
            val moneyChange = calculateMoneyChange(city, buildings, governor, season, totalMoneyBonus)
            val ironChange = calculateIronChange(city, buildings, governor, season)
            val woodChange = calculateWoodChange(city, buildings, governor, season)
            
            ResourceOutput(foodChange, moneyChange, ironChange, woodChange)
        }
    }

    private fun clampPopular(value: Int): Int {
        // Popularity shares the -100..100 range used for captured cities in expansion.
        return value.coerceIn(-100, 100)
    }

    private fun clampNobleSupport(value: Int): Int {
        return value.coerceIn(-100, 100)
    }

    /**
     * Stamps the current wall-clock time using the shared formatter.
     */
    private fun createLog(faction: Faction, behaviorType: String, description: String, result: String): AIBehaviorLog {
        return AIBehaviorLog(
            timestamp = dateFormat.format(Date()),
            factionId = faction.id,
            factionName = faction.name,
            behaviorType = behaviorType,
            description = description,
            result = result
        )
    }

    /**
     * Returns the value of the first entry whose id text equals the target id. Blank, missing or
     * non-numeric values give 0. "5:30,9:-10" for target 9 returns -10.
     */
    private fun getRelationValue(faction: Faction, target: Faction): Int {
        if (faction.relations.isBlank()) return 0
        
        faction.relations.split(",").forEach { relation ->
            val parts = relation.split(":")
            if (parts.size == 2 && parts[0] == target.id.toString()) {
                return parts[1].toIntOrNull() ?: 0
            }
        }
        return 0
    }

    /**
     * Same parsing, clamping and ordering rules as updateRelationString.
     */
    private fun updateRelation(relations: String, targetId: Long, change: Int): String {
        val relationMap = mutableMapOf<Long, Int>()
        
        if (relations.isNotBlank()) {
            relations.split(",").forEach { relation ->
                val parts = relation.split(":")
                if (parts.size == 2) {
                    val id = parts[0].toLongOrNull()
                    val value = parts[1].toIntOrNull()
                    if (id != null && value != null) {
                        relationMap[id] = value
                    }
                }
            }
        }
        
        val currentValue = relationMap[targetId] ?: 0
        relationMap[targetId] = (currentValue + change).coerceIn(-100, 100)
        
        return relationMap.entries.joinToString(",") { "${it.key}:${it.value}" }
    }

    /**
     * 升级事件数据类
     */
    data class LevelUpEvent(
        val characterType: CharacterType,
        val characterName: String,
        val oldLevel: Int,
        val newLevel: Int,
        val experienceGained: Int
    )
    
    /**
     * 回合处理结果
     */
    data class TurnProcessResult(
        val levelUpEvents: List<LevelUpEvent> = emptyList()
    )
    
    /**
     * 角色类型（用于升级事件）
     */
    enum class CharacterType {
        /**
         * Distinguishes lords from generals in LevelUpEvent.
         */
        LORD,
        GENERAL
    }
    
    /**
     * 处理年龄/健康回合（异步）
     */
    suspend fun processHealthTurn(): HealthTurnResult = withContext(Dispatchers.Default) {
        // A new HealthSystem is created on each call, and the same instance serves every lord and
        // general in it.
        val healthSystem = HealthSystem()
        val deadLords = mutableListOf<Lord>()
        val deadGenerals = mutableListOf<General>()
        val healthEvents = mutableListOf<HealthEvent>()
        
        try {
            // 获取游戏状态
            val gameState = repository.getGameState()
            val currentTurn = gameState?.turn ?: 1
            
            // 处理领主年龄增长和健康检查（每12回合增长一岁）
            val aiLords = repository.getAILords()
            // Ages lords from getAILords. Generals below come from getAllGenerals regardless of
            // owner.
            aiLords.forEach { lord ->
                if (!lord.isDead) {
                    // Age rises by one only on turns divisible by 12, such as turns 12, 24 and 36.
                    val newAge = lord.age + (if (currentTurn % 12 == 0) 1 else 0)
                    // The health change is computed from the age before this turn's increment.
                    val newHealth = healthSystem.calculateTurnHealthChange(
                        lord.age,
                        lord.maxAge,
                        lord.health
                    )
                    
                    val updatedLord = lord.copy(
                        age = newAge,
                        health = newHealth
                    )
                    repository.updateLord(updatedLord)
                    
                    // 检查是否死亡
                    if (updatedLord.isDead) {
                        // Death is judged on the updated copy, so this turn's health change
                        // counts.
                        deadLords.add(updatedLord)
                    }
                }
            }
            
            // 处理将领年龄增长和健康检查
            val allGenerals = repository.getAllGenerals()
            allGenerals.forEach { general ->
                if (!general.isDead()) {
                    val newAge = general.age + (if (currentTurn % 12 == 0) 1 else 0)
                    val newHealth = healthSystem.calculateTurnHealthChange(
                        general.age,
                        general.maxAge,
                        general.health
                    )
                    
                    val updatedGeneral = general.copy(
                        age = newAge,
                        health = newHealth
                    )
                    repository.updateGeneral(updatedGeneral)
                    
                    // 检查是否死亡
                    if (updatedGeneral.isDead()) {
                        // As with lords, this turn's new health is what decides inclusion.
                        deadGenerals.add(updatedGeneral)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception stops further aging and returns the dead found so far. healthEvents is
            // returned exactly as created here.
            e.printStackTrace()
        }
        
        HealthTurnResult(deadLords, deadGenerals, healthEvents)
    }
    
    /**
     * 处理军队疲劳度恢复（回合末）
     * @return 恢复了疲劳度的军队列表
     */
    suspend fun processArmyFatigueRecovery(): List<Army> = withContext(Dispatchers.Default) {
        val recoveredArmies = mutableListOf<Army>()
        try {
            // Marching armies are skipped. Only armies whose fatigue actually changed are written
            // and returned.
            val allArmies = repository.getAllArmies()
            
            allArmies.forEach { army ->
                // 只处理不在移动中的军队
                if (!army.isMoving) {
                    val updatedArmy = army.copyAfterTurnRest()
                    
                    // 如果疲劳度有变化，更新军队
                    if (updatedArmy.fatigue != army.fatigue) {
                        repository.updateArmy(updatedArmy)
                        recoveredArmies.add(updatedArmy)
                        GameLogger.debug(TAG, "军队 ${army.name} 疲劳度恢复: ${army.fatigue} -> ${updatedArmy.fatigue}")
                    }
                }
            }
        } catch (e: Exception) {
            GameLogger.logExceptionCaught(TAG, "处理军队疲劳度恢复", e)
        }
        recoveredArmies
    }
    
    /**
     * 战斗后增加军队疲劳度
     * @param armyId 军队ID
     * @return 更新后的军队，如果军队不存在则返回null
     */
    suspend fun increaseArmyFatigueAfterBattle(armyId: Long): Army? = withContext(Dispatchers.Default) {
        try {
            // A missing army returns null without logging.
            val army = repository.getArmyById(armyId) ?: return@withContext null
            
            // The army is written back right away, so each call adds fatigue again even for the
            // same battle.
            val updatedArmy = army.copyAfterBattle()
            repository.updateArmy(updatedArmy)
            GameLogger.info(TAG, "军队 ${army.name} 战斗后疲劳度增加: ${army.fatigue} -> ${updatedArmy.fatigue}")
            updatedArmy
        } catch (e: Exception) {
            GameLogger.logExceptionCaught(TAG, "增加军队疲劳度", e)
            null
        }
    }
    
    /**
     * 批量战斗后增加所有参战军队的疲劳度
     * @param armyIds 参战军队ID列表
     * @return 更新后的军队列表
     */
    suspend fun increaseArmiesFatigueAfterBattle(armyIds: List<Long>): List<Army> = withContext(Dispatchers.Default) {
        val updatedArmies = mutableListOf<Army>()
        // Each id is handled on its own. Missing ids and failures are left out, so the result can
        // be shorter than armyIds, and a repeated id is applied twice.
        armyIds.forEach { armyId ->
            increaseArmyFatigueAfterBattle(armyId)?.let { updatedArmies.add(it) }
        }
        updatedArmies
    }
}
