/*
 * Settles vassal tribute and handles a liege calling on vassal armies, working on immutable
 * Faction and City copies that the callers write back through GameRepository. For each vassal
 * whose tribute is due, settlement sums the vassal cities' stock of the tribute resource, takes
 * the amount from those cities in list order and credits it to the liege's first city, then
 * records the payment on the vassal. A shortfall counts as a refusal: the refusal is recorded, a
 * relation penalty is applied to the comma-separated "id:value" relations string, and the vassal
 * and liege may both be set to a war state. Army calls check relation and per-turn limits without
 * touching the repository, so on success the caller must save the returned liege. Separate suspend
 * helpers reset per-turn call counts and break vassalage whose liege is missing or whose lord is
 * dead.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 贡赋系统
 * 负责附庸与宗主之间的贡赋结算、资源转移、关系维护
 *
 * 核心规则：
 * 1. 定期结算贡赋
 * 2. 资源不足时无法纳贡，连续3次无法纳贡 → 触发战争
 * 3. 宗主可调用附庸的部分军队（每回合最多3次）
 */
object TributeSystem {

    // ==================== 常量 ====================

    /** 贡赋结算周期（回合） */
    const val TRIBUTE_CYCLE = 12

    /** 调用附庸军队的关系值阈值 */
    const val MIN_RELATION_FOR_ARMY_CALL = 30

    /** 拒绝纳贡后的关系惩罚值 */
    const val REFUSE_TRIBUTE_RELATION_PENALTY = -20

    /** 触发战争所需的连续拒绝纳贡次数 */
    const val WAR_TRIGGER_THRESHOLD = 3

    /** 每回合调用附庸军队的最大次数 */
    const val MAX_ARMY_CALLS_PER_TURN = 3

    // ==================== 贡赋结算主逻辑 ====================

    /**
     * 执行贡赋结算
     * @param gameState 当前游戏状态
     * @param repository 游戏数据仓库
     * @return 贡赋结算结果
     */
    suspend fun processTributeSettlement(
        gameState: GameState,
        repository: GameRepository
    ): TributeSettlementResult = withContext(Dispatchers.Default) {
        // Counters and log lines build the summary; they are returned even when an exception cuts
        // the loop short.
        val logs = mutableListOf<String>()
        var processedCount = 0
        var successCount = 0
        var refusedCount = 0
        var warTriggeredCount = 0
        var totalTributeAmount = 0

        // Everything runs in one try, so a failure partway through leaves the writes already made
        // in place and stops the remaining vassals.
        try {
            // 1. 获取所有附庸势力
            val allFactions = repository.getAllFactions()
            // The full list is kept because lieges are looked up in it, not only among vassals.
            val vassalFactions = allFactions.filter { it.isVassalFaction() }

            // 2. 遍历每个附庸势力进行贡赋结算
            for (vassalFaction in vassalFactions) {
                // Counted before any checks, so vassals that are not due or have no liege still
                // add to totalProcessed.
                processedCount++

                // 检查是否到达贡赋纳贡时间
                if (!vassalFaction.shouldPayTribute(gameState.turn)) {
                    continue
                }

                // 获取宗主势力
                val liegeFaction = allFactions.find { it.id == vassalFaction.liegeFactionId }

                // A vassal pointing at a faction id that is not in the list is logged and skipped,
                // with no refusal recorded.
                if (liegeFaction == null) {
                    logs.add("${vassalFaction.name}的宗主势力不存在，跳过贡赋结算")
                    continue
                }

                // 获取双方的城市
                val vassalCities = repository.getCitiesByOwner(vassalFaction.lordId)
                // Cities are looked up by each faction's lordId, not by faction id.
                val liegeCities = repository.getCitiesByOwner(liegeFaction.lordId)

                // 执行贡赋转移
                val result = processTribute(
                    vassalFaction = vassalFaction,
                    liegeFaction = liegeFaction,
                    vassalCities = vassalCities,
                    liegeCities = liegeCities,
                    currentTurn = gameState.turn
                )

                // A result that is neither success nor refused is ignored here without any log
                // entry.
                if (result.success) {
                    successCount++
                    // 更新数据库
                    totalTributeAmount += result.tributeAmount
                    // Cities are saved before the faction records the payment.
                    result.updatedVassalCities.forEach { repository.updateCity(it) }
                    result.updatedLiegeCities.forEach { repository.updateCity(it) }
                    // 更新附庸势力（记录缴纳）
                    val updatedVassal = vassalFaction.recordTributePaid(gameState.turn)
                    repository.updateFaction(updatedVassal)
                    logs.add(result.message)
                } else if (result.refused) {
                    // A refusal here means the vassal's cities held less than the required amount.
                    refusedCount++
                    // 处理拒绝纳贡逻辑
                    val currentRelation = getRelationValue(vassalFaction, liegeFaction)
                    // The starting relation is the vassal's own view of the liege, read from the
                    // vassal's relations string.
                    val refusedResult = handleRefusedTribute(
                        vassalFaction = vassalFaction,
                        liegeFaction = liegeFaction,
                        currentRelation = currentRelation
                    )
                    // 更新附庸势力
                    repository.updateFaction(refusedResult.updatedVassalFaction)
                    // 更新附庸对宗主的关系
                    val updatedVassal = refusedResult.updatedVassalFaction.copy(
                        relations = updateRelation(vassalFaction.relations, liegeFaction.id, refusedResult.relationChange)
                    )
                    // This second write carries both the refusal record and the relation
                    // recomputed from the original relations string with the penalty added, e.g. a
                    // stored 50 becomes 30.
                    repository.updateFaction(updatedVassal)
                    logs.add(refusedResult.message)

                    if (refusedResult.shouldTriggerWar) {
                        warTriggeredCount++
                        // 设置双方为战争状态
                        val warVassal = updatedVassal.copy(warState = "战争")
                        // The liege copy comes from the list read at the start, so it holds none
                        // of the writes made to it earlier in this run.
                        val warLiege = liegeFaction.copy(warState = "战争")
                        repository.updateFaction(warVassal)
                        repository.updateFaction(warLiege)
                        logs.add("${liegeFaction.name}对${vassalFaction.name}发动战争（连续${refusedResult.consecutiveRefusals}次拒绝纳贡）")
                    }
                }
            }

        } catch (e: Exception) {
            // Only the exception message is kept; the summary still reports what was counted up to
            // this point.
            logs.add("贡赋结算过程中发生错误: ${e.message}")
        }

        TributeSettlementResult(
            totalProcessed = processedCount,
            successfulPayments = successCount,
            refusedPayments = refusedCount,
            warsTriggered = warTriggeredCount,
            totalTributeAmount = totalTributeAmount,
            logs = logs
        )
    }

    /**
     * 执行单个附庸势力的贡赋结算
     * @param vassalFaction 附庸势力
     * @param liegeFaction 宗主势力
     * @param vassalCities 附庸城市列表
     * @param liegeCities 宗主城市列表
     * @param currentTurn 当前回合
     * @return 贡赋处理结果
     */
    private fun processTribute(
        vassalFaction: Faction,
        liegeFaction: Faction,
        vassalCities: List<City>,
        liegeCities: List<City>,
        currentTurn: Int
    ): TributeProcessResult {
        // 1. 检查是否应该纳贡
        if (!vassalFaction.shouldPayTribute(currentTurn)) {
            // The flag refused is not set, so the caller neither counts this as a refusal nor
            // records anything.
            return TributeProcessResult(
                success = false,
                message = "未到贡赋缴纳时间",
                tributeAmount = 0,
                resourceType = vassalFaction.tributeResourceType
            )
        }

        // 2. 获取贡赋要求
        val tributeAmount = vassalFaction.tributeAmount
        // An unknown resource type makes the available total 0, so any positive amount goes down
        // the refusal path.
        val resourceType = vassalFaction.tributeResourceType

        // 3. 计算附庸势力可用资源总量
        val vassalTotalResources = when (resourceType) {
            "food" -> vassalCities.sumOf { it.food }
            "iron" -> vassalCities.sumOf { it.iron }
            "wood" -> vassalCities.sumOf { it.wood }
            "money" -> vassalCities.sumOf { it.money }
            else -> 0
        }

        // 4. 检查资源是否足够
        if (vassalTotalResources < tributeAmount) {
            // No resources move on a shortfall; the returned amount is what was asked, not what
            // was paid.
            return TributeProcessResult(
                success = false,
                message = "附庸势力资源不足，无法缴纳贡赋",
                tributeAmount = tributeAmount,
                resourceType = resourceType,
                refused = true
            )
        }

        // 5. 从附庸势力扣除资源
        val updatedVassalCities = deductResource(vassalCities, resourceType, tributeAmount)

        // 6. 给宗主势力增加资源
        val updatedLiegeCities = addResource(liegeCities, resourceType, tributeAmount)

        // The updated city lists are only copies; processTributeSettlement is what saves them.
        return TributeProcessResult(
            success = true,
            message = "${vassalFaction.name}向${liegeFaction.name}缴纳了${tributeAmount}${vassalFaction.getTributeResourceTypeDisplay()}",
            tributeAmount = tributeAmount,
            resourceType = resourceType,
            updatedVassalCities = updatedVassalCities,
            updatedLiegeCities = updatedLiegeCities
        )
    }

    /**
     * 处理拒绝纳贡的逻辑
     * @param vassalFaction 附庸势力
     * @param liegeFaction 宗主势力
     * @param currentRelation 当前关系值
     * @return 拒绝纳贡结果
     */
    private fun handleRefusedTribute(
        vassalFaction: Faction,
        liegeFaction: Faction,
        currentRelation: Int
    ): RefusedTributeResult {
        // 1. 增加连续拒绝累计
        val updatedVassalFaction = vassalFaction.recordTributeRefused()

        // 2. 扣除关系值
        val newRelation = maxOf(-100, currentRelation + REFUSE_TRIBUTE_RELATION_PENALTY)

        // 3. 检查是否触发战争
        val shouldTriggerWar = updatedVassalFaction.shouldTriggerWar()

        // The war message quotes the threshold constant rather than the recorded count of
        // refusals.
        val message = if (shouldTriggerWar) {
            "${vassalFaction.name}连续${WAR_TRIGGER_THRESHOLD}次拒绝纳贡，${liegeFaction.name}决定发动战争！"
        } else {
            "${vassalFaction.name}拒绝纳贡，与${liegeFaction.name}的关系下降至${newRelation}"
        }

        // relationChange is always the fixed penalty, while newRelationValue is clamped at -100,
        // e.g. 10 becomes -10 but -90 becomes -100.
        return RefusedTributeResult(
            updatedVassalFaction = updatedVassalFaction,
            relationChange = REFUSE_TRIBUTE_RELATION_PENALTY,
            newRelationValue = newRelation,
            shouldTriggerWar = shouldTriggerWar,
            consecutiveRefusals = updatedVassalFaction.consecutiveRefusedTributes,
            message = message
        )
    }

    // ==================== 资源扣除与增加 ====================

    /**
     * 扣除城市资源
     */
    private fun deductResource(cities: List<City>, resourceType: String, amount: Int): List<City> {
        // Works on a copy of the list and replaces cities by index with data-class copies.
        val mutableCities = cities.toMutableList()
        var remaining = amount

        // Drains cities in list order until the amount is covered, e.g. 100 food from cities
        // holding 60, 30 and 50 takes 60, 30 and 10, leaving 0, 0 and 40.
        for (i in mutableCities.indices) {
            if (remaining <= 0) break
            val city = mutableCities[i]
            // Each city gives at most what it holds, so no city goes below zero when its stock
            // starts at zero or above.
            val deductAmount = when (resourceType) {
                "food" -> minOf(city.food, remaining)
                "iron" -> minOf(city.iron, remaining)
                "wood" -> minOf(city.wood, remaining)
                "money" -> minOf(city.money, remaining)
                else -> 0
            }

            mutableCities[i] = when (resourceType) {
                "food" -> city.copy(food = city.food - deductAmount)
                "iron" -> city.copy(iron = city.iron - deductAmount)
                "wood" -> city.copy(wood = city.wood - deductAmount)
                "money" -> city.copy(money = city.money - deductAmount)
                else -> city
            }
            remaining -= deductAmount
        }

        // Cities after the point where the amount ran out come back unchanged.
        return mutableCities
    }

    /**
     * 增加城市资源（加到第一座城市）
     */
    private fun addResource(cities: List<City>, resourceType: String, amount: Int): List<City> {
        // With no liege cities the list comes back unchanged, and the caller then saves nothing
        // for the liege.
        if (cities.isEmpty()) return cities
        val mainCity = cities.first()
        val updatedCity = when (resourceType) {
            "food" -> mainCity.copy(food = mainCity.food + amount)
            "iron" -> mainCity.copy(iron = mainCity.iron + amount)
            "wood" -> mainCity.copy(wood = mainCity.wood + amount)
            "money" -> mainCity.copy(money = mainCity.money + amount)
            else -> mainCity
        }
        // The whole amount goes to the first city; the other cities keep their order and values.
        return listOf(updatedCity) + cities.drop(1)
    }

    // ==================== 军队调用系统 ====================

    /**
     * 宗主调用附庸军队
     * @param liegeFaction 宗主势力
     * @param vassalFaction 附庸势力
     * @param vassalArmies 附庸军队列表
     * @param currentRelation 当前关系值
     * @return 调用结果
     */
    fun callVassalArmies(
        liegeFaction: Faction,
        vassalFaction: Faction,
        vassalArmies: List<Army>,
        currentRelation: Int
    ): ArmyCallResult {
        // 1. 检查关系值
        if (currentRelation < MIN_RELATION_FOR_ARMY_CALL) {
            // The relation threshold is checked before the call limit, so a low relation is
            // reported even when no calls remain.
            return ArmyCallResult(
                success = false,
                message = "关系值过低（${currentRelation} < ${MIN_RELATION_FOR_ARMY_CALL}），无法调用军队",
                calledArmies = emptyList()
            )
        }

        // 2. 检查调用次数
        if (!liegeFaction.canCallVassalArmies()) {
            // Neither early return records a call or updates the liege.
            return ArmyCallResult(
                success = false,
                message = "本回合军队调用次数已达上限",
                calledArmies = emptyList()
            )
        }

        // 3. 记录调用
        val updatedLiegeFaction = liegeFaction.recordArmyCall()

        // 4. 选择可调用的军队（一半，至少1支）
        val calledCount = (vassalArmies.size * 0.5).toInt().coerceAtLeast(1)
        // Half the armies, rounded down, with a minimum of one, taken from the front of the list,
        // e.g. 5 armies gives 2 and 1 army gives 1; an empty list yields no armies even though the
        // call still succeeds.
        val calledArmies = vassalArmies.take(calledCount)

        // remainingCalls is the per-turn maximum minus the updated count, e.g. a count of 1 leaves
        // 2.
        return ArmyCallResult(
            success = true,
            message = "成功调用${vassalFaction.name}的${calledArmies.size}支军队",
            calledArmies = calledArmies,
            updatedLiegeFaction = updatedLiegeFaction,
            remainingCalls = MAX_ARMY_CALLS_PER_TURN - updatedLiegeFaction.vassalArmyCallsThisTurn
        )
    }

    /**
     * 获取附庸势力的所有军队信息
     */
    fun getAllVassalArmies(
        liegeFaction: Faction,
        allFactions: List<Faction>,
        allArmies: List<Army>
    ): List<VassalArmyInfo> {
        // Armies are matched to a vassal by ownerId equal to the vassal's lordId.
        val vassals = liegeFaction.getVassalFactions(allFactions)
        return vassals.map { vassal ->
            val vassalArmies = allArmies.filter { army -> army.ownerId == vassal.lordId }
            // totalArmyCount adds up each army's count field, so it counts troops, not army
            // entries.
            VassalArmyInfo(
                vassalFaction = vassal,
                armies = vassalArmies,
                totalArmyCount = vassalArmies.sumOf { it.count }
            )
        }
    }

    // ==================== 回合重置 ====================

    /**
     * 重置附庸军队调用次数
     */
    suspend fun resetVassalArmyCallCounts(repository: GameRepository) {
        // Any failure is silently dropped, so some factions may be reset and others not.
        withContext(Dispatchers.Default) {
            try {
                val allFactions = repository.getAllFactions()
                // Only factions with a nonzero count are rewritten, which avoids a write for every
                // faction each turn.
                allFactions.forEach { faction ->
                    if (faction.vassalArmyCallsThisTurn > 0) {
                        val updated = faction.resetArmyCallCount()
                        repository.updateFaction(updated)
                    }
                }
            } catch (_: Exception) {}
        }
    }

    // ==================== 附庸关系维护 ====================

    /**
     * 检查并清理已灭亡宗主的附庸关系
     */
    suspend fun checkAndCleanVassalRelations(repository: GameRepository) {
        // Errors are swallowed here too, and factions already released stay released.
        withContext(Dispatchers.Default) {
            try {
                // The faction list is read once, so a liege released in this pass is still seen as
                // a liege by its own vassals.
                val allFactions = repository.getAllFactions()
                // Every living lord counts, the player's too, so vassals owed to the player stay.
                val activeLordIds = repository.getAllLords().filter { !it.isDead }.map { it.id }.toSet()

                allFactions.forEach { faction ->
                    if (faction.isVassal) {
                        // The liege is looked up by faction id, and its survival is judged by its
                        // lordId.
                        val liege = allFactions.find { it.id == faction.liegeFactionId }
                        // A liege counts as gone when it is missing or its lord is not among the
                        // living lords.
                        if (liege == null || !activeLordIds.contains(liege.lordId)) {
                            // 宗主不存在或已灭亡，解除附庸关系
                            val updated = faction.breakVassalage()
                            // The vassal is only saved here; the liege record is not changed.
                            repository.updateFaction(updated)
                        }
                    }
                }
            } catch (_: Exception) {}
        }
    }

    // ==================== 辅助函数 ====================

    /**
     * 获取两个势力之间的关系值
     */
    private fun getRelationValue(faction: Faction, target: Faction): Int {
        // Returns 0 when the string is blank, when no entry matches the target id, or when the
        // matching value is not a number.
        if (faction.relations.isBlank()) return 0
        val relations = faction.relations.split(",")
        for (rel in relations) {
            val parts = rel.split(":")
            // Entries that do not split into exactly two parts are skipped, and the first matching
            // entry wins.
            if (parts.size == 2 && parts[0] == target.id.toString()) {
                return parts[1].toIntOrNull() ?: 0
            }
        }
        return 0
    }

    /**
     * 更新关系值
     */
    private fun updateRelation(relations: String, targetId: Long, change: Int): String {
        // Rebuilds the string through a map, so malformed entries are dropped and a repeated id
        // keeps its last value.
        val relationMap = mutableMapOf<Long, Int>()
        if (relations.isNotBlank()) {
            relations.split(",").forEach { rel ->
                val parts = rel.split(":")
                if (parts.size == 2) {
                    // Entries whose id or value fail to parse are skipped rather than failing the
                    // whole update.
                    val id = parts[0].toLongOrNull() ?: return@forEach
                    val value = parts[1].toIntOrNull() ?: return@forEach
                    relationMap[id] = value
                }
            }
        }
        // 更新关系值
        val currentRelation = relationMap[targetId] ?: 0
        // Values are clamped to -100..100, e.g. 90 plus 20 stays at 100.
        val newRelation = (currentRelation + change).coerceIn(-100, 100)
        relationMap[targetId] = newRelation
        // The map keeps insertion order, so existing entries keep their positions and a new target
        // goes at the end, e.g. "3:50,7:-10" with target 3 and change -20 becomes "3:30,7:-10".
        return relationMap.entries.joinToString(",") { "${it.key}:${it.value}" }
    }
}
