/*
 * Runs the player's spy missions from start to finish. A mission is created for an agent against a
 * target city, paid for when started, and advanced one step per turn. Once it reaches its
 * duration, it is resolved by a random roll against the success rate fixed at creation. Resolution
 * runs a per-type effect routine, applies failure consequences to the agent, changes the agent's
 * loyalty and stores the outcome on the mission. Missions, generals, cities and factions live in
 * the repository, while three StateFlows mirror active missions, viewed history and eligible
 * agents; GameViewModel supplies the player's identity and receives errors and relation updates.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.data.entity.EffectType
import com.velvevo.game.data.entity.FailureType
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.IntelData
import com.velvevo.game.data.entity.MissionEffect
import com.velvevo.game.data.entity.MissionResult
import com.velvevo.game.data.entity.MissionResultDetails
import com.velvevo.game.data.entity.MissionType
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// 任务存取的占位实现

suspend fun GameRepository.insertMission(mission: Mission): Long = 0

suspend fun GameRepository.updateMission(mission: Mission) {}

suspend fun GameRepository.getMissionById(id: Long): Mission? = null

suspend fun GameRepository.getMissionsByStatus(status: String): List<Mission> = emptyList()

suspend fun GameRepository.getAllMissions(): List<Mission> = emptyList()

class SpySystem(
    internal val repository: GameRepository,
    private val gameViewModel: GameViewModel
) {

    // Holds in-progress missions plus completed ones whose result has not been viewed;
    // createMission appends to it, startMission replaces an entry by id, and refreshMissionLists
    // rebuilds it from the repository.
    private val _activeMissions = MutableStateFlow<List<Mission>>(emptyList())
    val activeMissions: StateFlow<List<Mission>> = _activeMissions.asStateFlow()

    // Completed missions whose result has been viewed; only refreshMissionLists writes it.
    private val _missionHistory = MutableStateFlow<List<Mission>>(emptyList())
    val missionHistory: StateFlow<List<Mission>> = _missionHistory.asStateFlow()

    // Only loadAvailableAgents writes this list.
    private val _availableAgents = MutableStateFlow<List<General>>(emptyList())
    val availableAgents: StateFlow<List<General>> = _availableAgents.asStateFlow()

    companion object {
        // Checked only in createMission, so an agent whose loyalty drops below 30 after a failure
        // cannot be sent out again until its loyalty rises.
        const val MIN_LOYALTY_TO_MISSION = 30
        const val LOYALTY_SUCCESS_INCREASE_MIN = 2
        const val LOYALTY_SUCCESS_INCREASE_MAX = 5
        const val LOYALTY_FAILURE_DECREASE_MIN = 5
        const val LOYALTY_FAILURE_DECREASE_MAX = 10
        const val LOYALTY_SUCCESS_BONUS_PER_10 = 2  // 每10点忠诚度增加2%成功率
        const val LOYALTY_INJURY_EXTRA_DECREASE = 5  // 中度或严重失败时额外下降
        const val DIPLOMATIC_INCIDENT_RELATION_CHANGE = -20  // 重大失败引发外交危机时的关系变化
    }

    // Returns null when the agent is on injury cooldown, either id is unknown, or the agent's
    // loyalty is under MIN_LOYALTY_TO_MISSION; only the loyalty case reports an error to the view
    // model. No resources are taken here; startMission takes them.
    suspend fun createMission(
        missionType: MissionType,
        agentId: Long,
        targetCityId: Long,
        targetGeneralId: Long = 0L
    ): Mission? = withContext(Dispatchers.IO) {
        if (!isAgentAvailable(agentId)) return@withContext null

        val agent = repository.getGeneralById(agentId) ?: return@withContext null
        val targetCity = repository.getCityById(targetCityId) ?: return@withContext null

        // 检查忠诚度是否足够
        if (agent.loyalty < MIN_LOYALTY_TO_MISSION) {
            gameViewModel.showSpyMissionError("${agent.name}忠诚度过低（${agent.loyalty}），拒绝执行任务")
            return@withContext null
        }

        // Types missing from the cost and duration tables fall back to 500 money, 200 food and one
        // turn.
        val (costMoney, costFood) = Mission.BASE_COSTS[missionType] ?: (500 to 200)
        val duration = Mission.BASE_DURATIONS[missionType] ?: 1

        // The rate is fixed at creation, so later changes to the agent or the target do not alter
        // the roll made at completion.
        val successRate = calculateSuccessRate(missionType, agent, targetCityId, targetCity.factionOwnerId)

        // Falls back from the faction id to the lord id, and to 0 when neither is set.
        val playerFactionId = gameViewModel.playerFaction.value?.id ?: gameViewModel.playerLord.value?.id ?: 0L

        val mission = Mission(
            factionId = playerFactionId,
            name = generateMissionName(missionType, targetCity.name),
            type = missionType.name,
            agentId = agentId,
            targetCityId = targetCityId,
            targetFactionId = targetCity.factionOwnerId,
            targetGeneralId = targetGeneralId,
            duration = duration,
            successRate = successRate,
            costMoney = costMoney,
            costFood = costFood
        )

        val missionId = repository.insertMission(mission)
        // Mission is built before its id exists, so the id returned by the insert is copied on
        // before the mission is published.
        val createdMission = mission.copy(id = missionId)
        _activeMissions.value = _activeMissions.value + createdMission
        createdMission
    }

    // Returns false without changing anything when the mission is unknown or the player's cities
    // cannot cover its cost; otherwise it takes the cost and marks the mission IN_PROGRESS.
    suspend fun startMission(missionId: Long): Boolean = withContext(Dispatchers.IO) {
        val mission = repository.getMissionById(missionId) ?: return@withContext false

        val playerFaction = gameViewModel.playerLord.value
        val playerCities = repository.getCitiesByOwner(playerFaction?.id ?: 0)
        // Affordability is judged on totals across all cities, because deductResources may draw
        // the cost from several of them.
        val totalMoney = playerCities.sumOf { it.money }
        val totalFood = playerCities.sumOf { it.food }

        if (totalMoney < mission.costMoney || totalFood < mission.costFood) {
            return@withContext false
        }

        deductResources(mission.costMoney, mission.costFood)

        // startedAt records wall-clock time; processTurnMissions counts progress in turns and does
        // not use this timestamp.
        val updatedMission = mission.copy(
            status = "IN_PROGRESS",
            startedAt = System.currentTimeMillis()
        )
        repository.updateMission(updatedMission)

        _activeMissions.value = _activeMissions.value.map {
            if (it.id == missionId) updatedMission else it
        }

        true
    }

    // Called once per turn. Each IN_PROGRESS mission gains one step and resolves when that step
    // reaches its duration: with duration 3 from progress 0, the first two turns store 1 and 2,
    // and the third computes 3 >= 3 and calls completeMission. Injury cooldowns tick afterwards,
    // and the StateFlows are rebuilt last so they see the new statuses.
    suspend fun processTurnMissions() = withContext(Dispatchers.IO) {
        val activeMissions = repository.getMissionsByStatus("IN_PROGRESS")

        for (mission in activeMissions) {
            val newProgress = mission.progress + 1

            if (newProgress >= mission.duration) {
                completeMission(mission)
            } else {
                val updatedMission = mission.copy(progress = newProgress)
                repository.updateMission(updatedMission)
            }
        }

        updateInjuredAgents()
        refreshMissionLists()
    }

    // Resolves a mission in a fixed order: roll for success, pick a failure severity, apply the
    // type's effects, apply failure consequences to the agent, then change the agent's loyalty and
    // store the completed mission.
    private suspend fun completeMission(mission: Mission) {
        // One generator, the shared default one, drives both the success roll and the failure-type
        // roll below.
        val random: Random = Random.Default
        // successRate is a percentage clamped to 5..95; with 77, rolls 0..76 succeed, a 77 in 100
        // chance.
        val isSuccess = random.nextInt(100) < mission.successRate
        val result = if (isSuccess) MissionResult.SUCCESS else MissionResult.FAILED

        var failureType = FailureType.NONE
        if (!isSuccess) {
            failureType = determineFailureType(random)
        }

        // Used as an expression, this when must cover every MissionType, so adding a type requires
        // a new branch here.
        var resultDetails = when (mission.typeEnum) {
            MissionType.GATHER_INTEL -> executeGatherIntel(mission, result)
            MissionType.DEFECT_GENERAL -> executeDefectGeneral(mission, result, failureType)
            MissionType.ASSASSINATE -> executeAssassinate(mission, result, failureType)
            MissionType.SABOTAGE_CITY -> executeSabotageCity(mission, result, failureType)
        }

        // Consequences run before the loyalty change, and processAgentLoyaltyChange rereads the
        // agent from the repository, so its loyalty write starts from the agent as updated here.
        if (!isSuccess) {
            handleFailureConsequences(mission, failureType)
        }

        val loyaltyChange = processAgentLoyaltyChange(mission, result, failureType)
        resultDetails = resultDetails.copy(message = resultDetails.message + loyaltyChange)

        // Only a successful intel mission stores serialized intel; every other outcome stores an
        // empty string, which getMissionIntel treats as no intel.
        val intelData = if (mission.typeEnum == MissionType.GATHER_INTEL && isSuccess) {
            resultDetails.intelData?.toJson() ?: ""
        } else {
            ""
        }

        // progress is set to duration so the completed mission reads as full; result and
        // failureType are stored by enum name, and resultDetails in its toString form.
        val updatedMission = mission.copy(
            status = "COMPLETED",
            completedAt = System.currentTimeMillis(),
            progress = mission.duration,
            result = result.name,
            resultDetails = resultDetails.toString(),
            intelData = intelData,
            failureType = failureType.name
        )
        repository.updateMission(updatedMission)
    }

    // Success raises loyalty by 2..5, capped at 100; failure lowers it by 5..10, plus 5 for
    // MODERATE or SEVERE, floored at 0. For loyalty 32 and a SEVERE failure with a base roll of 8,
    // the drop is 13 and loyalty becomes 19, below the 30 needed for another mission. The returned
    // text is appended to the result message; an unknown agent yields an empty string and no
    // change.
    private suspend fun processAgentLoyaltyChange(
        mission: Mission,
        result: MissionResult,
        failureType: FailureType
    ): String = withContext(Dispatchers.IO) {
        val agent = repository.getGeneralById(mission.agentId) ?: return@withContext ""
        
        // Both rolls add 1 to the maximum because nextInt excludes its upper bound; any result
        // other than SUCCESS or FAILED leaves loyalty unchanged and returns an empty string.
        when (result) {
            MissionResult.SUCCESS -> {
                // 成功：忠诚度+2~5
                val increase = Random.nextInt(LOYALTY_SUCCESS_INCREASE_MIN, LOYALTY_SUCCESS_INCREASE_MAX + 1)
                val newLoyalty = (agent.loyalty + increase).coerceAtMost(100)
                
                val updatedAgent = agent.copy(loyalty = newLoyalty)
                repository.updateGeneral(updatedAgent)
                
                "（${agent.name}忠诚度+$increase）"
            }
            MissionResult.FAILED -> {
                // 失败：忠诚度-5~10，中度或严重失败额外下降
                val baseDecrease = Random.nextInt(LOYALTY_FAILURE_DECREASE_MIN, LOYALTY_FAILURE_DECREASE_MAX + 1)
                var extraDecrease = 0
                
                if (failureType == FailureType.MODERATE || failureType == FailureType.SEVERE) {
                    extraDecrease = LOYALTY_INJURY_EXTRA_DECREASE
                }
                
                val totalDecrease = baseDecrease + extraDecrease
                val newLoyalty = (agent.loyalty - totalDecrease).coerceAtLeast(0)
                
                val updatedAgent = agent.copy(loyalty = newLoyalty)
                repository.updateGeneral(updatedAgent)
                
                "（${agent.name}忠诚度-$totalDecrease）"
            }
            else -> ""
        }
    }

    // Delegates to gatherIntelDetails, which returns a failed result carrying no intel when the
    // roll failed.
    private suspend fun executeGatherIntel(mission: Mission, result: MissionResult): MissionResultDetails {
        return withContext(Dispatchers.IO) {
            gatherIntelDetails(result, mission)
        }
    }

    // On success the target loses 15..30 loyalty; if it ends below 30, it switches owner to the
    // player's lord with loyalty reset to 50. A target at 50 losing 25 ends at 25 and defects,
    // while a target at 60 or more can fall only to 30 and stays. A missing target gives a failed
    // result even after a successful roll.
    private suspend fun executeDefectGeneral(
        mission: Mission,
        result: MissionResult,
        failureType: FailureType
    ): MissionResultDetails = withContext(Dispatchers.IO) {
        val targetGeneral = repository.getGeneralById(mission.targetGeneralId)
            ?: return@withContext MissionResultDetails(false, "目标武将不存在", emptyList())

        if (result != MissionResult.SUCCESS) {
            return@withContext MissionResultDetails(false, "策反${targetGeneral.name}失败", emptyList())
        }

        val loyaltyReduction = (15..30).random()
        val newLoyalty = maxOf(0, targetGeneral.loyalty - loyaltyReduction)

        val updatedGeneral = targetGeneral.copy(loyalty = newLoyalty)
        repository.updateGeneral(updatedGeneral)

        val effects = mutableListOf<MissionEffect>()
        effects.add(MissionEffect(
            type = EffectType.LOYALTY_CHANGE,
            targetId = targetGeneral.id,
            value = -loyaltyReduction,
            description = "${targetGeneral.name}的忠诚度降低了${loyaltyReduction}点"
        ))

        // The owner falls back to 0 when no player lord is set.
        if (newLoyalty < 30) {
            val playerFaction = gameViewModel.playerLord.value
            val defectedGeneral = updatedGeneral.copy(
                ownerId = playerFaction?.id ?: 0,
                loyalty = 50
            )
            repository.updateGeneral(defectedGeneral)

            effects.add(MissionEffect(
                type = EffectType.GENERAL_CAPTURED,
                targetId = targetGeneral.id,
                value = 1,
                description = "${targetGeneral.name}叛逃至我方"
            ))
        }

        MissionResultDetails(
            success = true,
            message = "成功策反${targetGeneral.name}，忠诚度降低${loyaltyReduction}点",
            effects = effects
        )
    }

    // A successful roll still faces a separate 70% kill check: rolls 0..69 set health to 0, and
    // the rest leave the target at health 20. Both outcomes count as mission success and report a
    // GENERAL_KILLED effect, whose value is 1 for a death and 0 for a wounding.
    private suspend fun executeAssassinate(
        mission: Mission,
        result: MissionResult,
        failureType: FailureType
    ): MissionResultDetails = withContext(Dispatchers.IO) {
        val targetGeneral = repository.getGeneralById(mission.targetGeneralId)
            ?: return@withContext MissionResultDetails(false, "目标武将不存在", emptyList())

        if (result != MissionResult.SUCCESS) {
            return@withContext MissionResultDetails(false, "暗杀${targetGeneral.name}失败", emptyList())
        }

        val killSuccess = Random.nextInt(100) < 70
        if (!killSuccess) {
            val woundedGeneral = targetGeneral.copy(health = 20)
            repository.updateGeneral(woundedGeneral)

            return@withContext MissionResultDetails(
                success = true,
                message = "暗杀${targetGeneral.name}成功，目标受重伤",
                effects = listOf(MissionEffect(
                    type = EffectType.GENERAL_KILLED,
                    targetId = targetGeneral.id,
                    value = 0,
                    description = "${targetGeneral.name}受重伤，健康降至20"
                ))
            )
        } else {
            val deadGeneral = targetGeneral.copy(health = 0)
            repository.updateGeneral(deadGeneral)

            MissionResultDetails(
                success = true,
                message = "成功暗杀${targetGeneral.name}",
                effects = listOf(MissionEffect(
                    type = EffectType.GENERAL_KILLED,
                    targetId = targetGeneral.id,
                    value = 1,
                    description = "${targetGeneral.name}被暗杀身亡"
                ))
            )
        }
    }

    // On success, popularity drops by 10..30, floored at -100, and one or two random buildings
    // lose a level without going below 1. A city with no buildings only loses popularity.
    private suspend fun executeSabotageCity(
        mission: Mission,
        result: MissionResult,
        failureType: FailureType
    ): MissionResultDetails = withContext(Dispatchers.IO) {
        val targetCity = repository.getCityById(mission.targetCityId)
            ?: return@withContext MissionResultDetails(false, "目标城池不存在", emptyList())

        if (result != MissionResult.SUCCESS) {
            return@withContext MissionResultDetails(false, "破坏${targetCity.name}失败", emptyList())
        }

        val effects = mutableListOf<MissionEffect>()

        val popularReduction = (10..30).random()
        val newPopular = maxOf(-100, targetCity.popularity - popularReduction)

        val buildings = repository.getBuildingsByCity(mission.targetCityId)
        val damageCount = (1..2).random()
        // Shuffling and then taking picks distinct buildings, so no building is damaged twice in
        // one mission.
        val selectedBuildings = buildings.shuffled().take(minOf(damageCount, buildings.size))

        for (building in selectedBuildings) {
            val newLevel = maxOf(1, building.level - 1)
            val updatedBuilding = building.copy(level = newLevel)
            repository.updateBuilding(updatedBuilding)

            effects.add(MissionEffect(
                type = EffectType.BUILDING_DAMAGE,
                targetId = building.id,
                value = -1,
                description = "${building.name}等级下降1级"
            ))
        }

        val updatedCity = targetCity.copy(popularity = newPopular)
        repository.updateCity(updatedCity)

        effects.add(MissionEffect(
            type = EffectType.POPULAR_CHANGE,
            targetId = targetCity.id,
            value = -popularReduction,
            description = "${targetCity.name}民心降低${popularReduction}点"
        ))

        MissionResultDetails(
            success = true,
            message = "成功破坏${targetCity.name}，民心降低${popularReduction}点",
            effects = effects
        )
    }

    // Starts at 30, adds the stat, agent-type, loyalty, relation and mission-type modifiers,
    // subtracts target defense, then clamps to 5..95. Example: stat bonus 28, 侠客 +20, loyalty 70
    // giving +14, defense 15, an owned target +10 and ASSASSINATE -10 make 30+28+20+14-15+10-10 =
    // 77.
    suspend fun calculateSuccessRate(
        missionType: MissionType,
        agent: General,
        targetCityId: Long,
        targetFactionId: Long
    ): Int = withContext(Dispatchers.IO) {
        var baseRate = 30

        val agentBonus = calculateAgentBonus(agent)
        baseRate += agentBonus

        // 计算武将类型加成
        val agentTypeBonus = calculateAgentTypeBonus(agent)
        baseRate += agentTypeBonus

        // 忠诚度加成：每10点忠诚度+2%成功率
        val loyaltyBonus = (agent.loyalty / 10) * LOYALTY_SUCCESS_BONUS_PER_10
        // Integer division drops partial steps, so loyalty 79 counts as 7 steps and gives +14.
        baseRate += loyaltyBonus

        val targetDefense = calculateTargetDefense(targetCityId)
        baseRate -= targetDefense

        val relationModifier = calculateRelationModifier(targetFactionId)
        baseRate += relationModifier

        val typeModifier = when (missionType) {
            MissionType.GATHER_INTEL -> 10
            MissionType.DEFECT_GENERAL -> -5
            MissionType.ASSASSINATE -> -10
            MissionType.SABOTAGE_CITY -> 0
        }
        baseRate += typeModifier

        baseRate.coerceIn(5, 95)
    }

    // 获取忠诚度加成描述
    fun getLoyaltyBonusText(agent: General): String {
        val loyaltyBonus = (agent.loyalty / 10) * LOYALTY_SUCCESS_BONUS_PER_10
        return if (loyaltyBonus > 0) {
            "忠诚度加成+${loyaltyBonus}%"
        } else {
            ""
        }
    }

    // Weights strategy twice at 0.3, and force and charm at 0.2 each, then maps a weighted score
    // of 100 to 40. With strategy 80, force 60 and charm 50: 24+24+12+10 = 70, and 70/100*40 = 28;
    // toInt truncates any fraction.
    private fun calculateAgentBonus(agent: General): Int {
        val intelligence = agent.strategy * 0.3
        val stealth = agent.strategy * 0.3
        val combat = agent.force * 0.2
        val charisma = agent.charm * 0.2

        val score = intelligence + stealth + combat + charisma
        return (score / 100 * 40).toInt()
    }

    // 计算武将类型加成：侠客+20%成功率，谋士+10%成功率，普通武将无加成，门客-10%成功率
    fun calculateAgentTypeBonus(agent: General): Int {
        // Specific retainer types are tested before the general isRetainer check, so a 侠客 retainer
        // gets +20 rather than -10.
        return when {
            agent.isRetainerOfType("侠客") -> 20
            agent.isRetainerOfType("谋士") -> 10
            agent.isRetainer -> -10  // 门客，通用食客
            else -> 0  // 普通武将无加成
        }
    }

    // 获取武将类型显示名称
    fun getAgentTypeDisplayName(agent: General): String {
        // Checks run in order, so a general matching a named retainer type shows that name before
        // the generic 门客 label.
        return when {
            agent.isRetainerOfType("侠客") -> "侠客"
            agent.isRetainerOfType("谋士") -> "谋士"
            agent.isRetainerOfType("工匠") -> "工匠"
            agent.isRetainerOfType("医师") -> "医师"
            agent.isRetainerOfType("文人") -> "文人"
            agent.isRetainer -> "门客"
            else -> "武将"
        }
    }

    // 获取武将类型加成描述
    fun getAgentTypeBonusText(agent: General): String {
        val bonus = calculateAgentTypeBonus(agent)
        // Negative bonuses already carry their minus sign, so only positive ones get an explicit
        // plus.
        return when {
            bonus > 0 -> "成功率+${bonus}%"
            bonus < 0 -> "成功率${bonus}%"
            else -> ""
        }
    }

    // Adds 5 per full 1000 population, 1 per 100 troops in the city's armies and 10 per building
    // whose name contains 墙 or 防御, capped at 30. A city of 3500 with 800 troops and one wall
    // scores 15+8+10 = 33, which is clamped to 30. An unknown city gives 0.
    private suspend fun calculateTargetDefense(targetCityId: Long): Int = withContext(Dispatchers.IO) {
        val city = repository.getCityById(targetCityId) ?: return@withContext 0
        val armies = repository.getArmiesByCity(targetCityId)
        val buildings = repository.getBuildingsByCity(targetCityId)

        var defense = 0

        defense += city.population / 1000 * 5

        val totalArmy = armies.sumOf { it.count }
        defense += (totalArmy * 0.01).toInt()

        val wallCount = buildings.count { it.name.contains("墙") || it.name.contains("防御") }
        defense += wallCount * 10

        defense.coerceIn(0, 30)
    }

    // A target with faction id 0 gets no modifier; every other target gets +10 whichever faction
    // owns it.
    private fun calculateRelationModifier(targetFactionId: Long): Int {
        if (targetFactionId == 0L) return 0

        return 10
    }

    // Rolls 0..29 give MILD, 30..69 MODERATE and 70..99 SEVERE, which is 30%, 40% and 30%. The
    // roll uses the generator passed in from completeMission.
    private fun determineFailureType(random: Random): FailureType {
        val roll = random.nextInt(100)
        return when {
            roll < 30 -> FailureType.MILD
            roll < 70 -> FailureType.MODERATE
            else -> FailureType.SEVERE
        }
    }

    private suspend fun handleFailureConsequences(mission: Mission, failureType: FailureType) {
        withContext(Dispatchers.IO) {
            handleFailureConsequencesDetails(failureType, mission)
        }
    }

    // Does nothing when the player has no faction or no faction has the target's lord id. The
    // relation is clamped to -100..100, and the log records the actual change: from -90 it reaches
    // -100 and logs -10. Both the stored relations string and the view model's in-memory map are
    // updated, so they agree.
    internal suspend fun triggerDiplomaticIncident(mission: Mission) {
        // 外交危机：目标势力对我方关系下降，记入外交日志。城池的 factionOwnerId 即势力的 lordId。
        val playerFactionId = gameViewModel.playerFaction.value?.id ?: return
        val targetFaction = repository.getAllFactions().find { it.lordId == mission.targetFactionId } ?: return
        val currentRelation = gameViewModel.factionRelations.value[targetFaction.id] ?: 0
        val newRelation = (currentRelation + DIPLOMATIC_INCIDENT_RELATION_CHANGE).coerceIn(-100, 100)
        repository.updateFaction(targetFaction.copy(relations = gameViewModel.updateRelationsString(targetFaction.relations, playerFactionId, newRelation)))
        gameViewModel._factionRelations.value = gameViewModel.factionRelations.value + (targetFaction.id to newRelation)
        val gameState = gameViewModel.gameState.value
        DiplomacyLogManager.addLog(DiplomacyLog(gameState?.turn ?: 0, gameState?.year ?: 0, gameState?.month ?: 1, mission.factionId.toString(),
            targetFaction.id.toString(), DiplomacyAction.PROVOCATION, "${mission.name}败露，引发外交危机", newRelation - currentRelation))
    }

    // Takes the cost city by city in repository order, removing as much of each resource as each
    // city holds. For 500 money over cities holding 300 and 400, the first drops to 0 and the
    // second to 200. Whatever the cities cannot cover is left untaken, and nothing is deducted
    // when there is no player lord.
    private suspend fun deductResources(costMoney: Int, costFood: Int) {
        withContext(Dispatchers.IO) {
            val playerFaction = gameViewModel.playerLord.value ?: return@withContext

            val cities = repository.getCitiesByOwner(playerFaction.id)
            var remainingMoney = costMoney
            var remainingFood = costFood

            for (city in cities) {
                // Stops once both costs are covered; a city is still written when only one
                // resource remains to be taken.
                if (remainingMoney <= 0 && remainingFood <= 0) break

                val moneyToDeduct = minOf(remainingMoney, city.money)
                val foodToDeduct = minOf(remainingFood, city.food)

                val updatedCity = city.copy(
                    money = city.money - moneyToDeduct,
                    food = city.food - foodToDeduct
                )
                repository.updateCity(updatedCity)

                remainingMoney -= moneyToDeduct
                remainingFood -= foodToDeduct
            }
        }
    }

    // Lowers the injury cooldown of each of the player's generals by one per call, never below 0.
    // For a player-owned agent given 5 by a moderate failure, the first decrement happens in the
    // same processTurnMissions call, so the cooldown reaches 0 four turns later.
    private suspend fun updateInjuredAgents() {
        val playerFaction = gameViewModel.playerLord.value
        val generals = repository.getGeneralsByOwner(playerFaction?.id ?: 0)

        for (general in generals) {
            if (general.injuredCooldown > 0) {
                val newCooldown = maxOf(0, general.injuredCooldown - 1)
                if (newCooldown != general.injuredCooldown) {
                    val updatedGeneral = general.copy(injuredCooldown = newCooldown)
                    repository.updateGeneral(updatedGeneral)
                }
            }
        }
    }

    // Checks only the injury cooldown; loadAvailableAgents checks health and capture separately.
    // An unknown id counts as unavailable.
    private suspend fun isAgentAvailable(agentId: Long): Boolean {
        val general = repository.getGeneralById(agentId) ?: return false
        return general.injuredCooldown == 0
    }

    private fun generateMissionName(missionType: MissionType, targetName: String): String {
        return when (missionType) {
            MissionType.GATHER_INTEL -> "刺探${targetName}情报"
            MissionType.DEFECT_GENERAL -> "策反${targetName}武将"
            MissionType.ASSASSINATE -> "暗杀${targetName}要员"
            MissionType.SABOTAGE_CITY -> "破坏${targetName}"
        }
    }

    // Rebuilds both lists from all stored missions. A completed mission stays in the active list
    // until markMissionAsViewed flags it, and then moves to history. Missions in other statuses,
    // such as PENDING or CANCELLED, fall into neither list.
    suspend fun refreshMissionLists() = withContext(Dispatchers.IO) {
        val allMissions = repository.getAllMissions()
        _activeMissions.value = allMissions.filter { 
            it.status == "IN_PROGRESS" || (it.status == "COMPLETED" && !it.isResultViewed)
        }
        _missionHistory.value = allMissions.filter { 
            it.status == "COMPLETED" && it.isResultViewed
        }
    }

    // Keeps the player's generals who are alive, not captured and off injury cooldown;
    // isAgentAvailable rereads each one by id.
    suspend fun loadAvailableAgents() = withContext(Dispatchers.IO) {
        val playerFaction = gameViewModel.playerLord.value
        val generals = repository.getGeneralsByOwner(playerFaction?.id ?: 0)
        _availableAgents.value = generals.filter { general ->
            general.health > 0 && 
            !general.isCaptured && 
            isAgentAvailable(general.id)
        }
    }

    // Flagging the result and refreshing moves the mission from activeMissions to missionHistory;
    // an unknown id does nothing.
    suspend fun markMissionAsViewed(missionId: Long) = withContext(Dispatchers.IO) {
        val mission = repository.getMissionById(missionId) ?: return@withContext
        val updatedMission = mission.copy(isResultViewed = true)
        repository.updateMission(updatedMission)
        refreshMissionLists()
    }

    // Only a PENDING mission can be cancelled; a mission in any other status, or an unknown id,
    // returns false.
    suspend fun cancelMission(missionId: Long): Boolean = withContext(Dispatchers.IO) {
        val mission = repository.getMissionById(missionId) ?: return@withContext false
        
        if (mission.status != "PENDING") {
            return@withContext false
        }

        val updatedMission = mission.copy(
            status = "CANCELLED"
        )
        repository.updateMission(updatedMission)

        // Nothing was deducted for a pending mission, so nothing is refunded.

        refreshMissionLists()
        true
    }

    // Returns null for an unknown mission or blank intel, and completeMission leaves intel blank
    // for every outcome except a successful intel gathering.
    suspend fun getMissionIntel(missionId: Long): IntelData? = withContext(Dispatchers.IO) {
        val mission = repository.getMissionById(missionId) ?: return@withContext null
        if (mission.intelData.isBlank()) return@withContext null
        IntelData.fromJson(mission.intelData)
    }

}
