package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.CityRelations
import kotlin.random.Random

class TurnCalculator(private val repository: GameRepository) {

    companion object {
        private const val EXPANSION_CONQUER_ROLL_MAX_EXCLUSIVE_QUARTILE = 0.1
        private const val AI_CAPTURED_POPULATION_LOSS = 30
        private const val AI_POPULATION_FLOOR = -100
        private const val AI_POPULATION_CEILING = 100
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
            // A missing game state counts as turn 1, so protection from capture covers the player
            // through turn 100 as long as a player lord exists.
            val isNewbieProtectionActive = playerLord != null && currentTurn <= 100

            // 2. 检查兵力是否达标（AI势力总兵力 ≥ 200，跨所有城池汇总）
            val allArmies = repository.getArmiesByOwner(lord.id)
            val totalSoldiers = allArmies.sumOf { it.count }
            if (totalSoldiers < 200) {
                logs.add(createLog(faction, "扩张", "兵力不足", "当前${totalSoldiers}人，需要至少200人"))
                return ExpansionProcessResult(logs, updatedCities)
            }

            // 3. 检查相邻是否有未占领城池
            val allCities = repository.getAllCities()
            val adjacentCities = mutableListOf<City>()

            cities.forEach { city ->
                val adjacentIds = CityRelations.getAdjacentCityIds(city.cityDataId)
                adjacentIds.forEach { adjId ->
                    val adjacentCity = allCities.find { it.cityDataId == adjId }
                    // A city next to several owned cities is added once per neighbour, which
                    // raises its odds in the random pick below. Cities with another owner or no
                    // owner both count as targets.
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
            // Random.nextDouble() returns a value in [0, 1), so a roll below 0.1 gives a 10%
            // chance of capture on each call.
            if (expansionRoll < EXPANSION_CONQUER_ROLL_MAX_EXCLUSIVE_QUARTILE) {
                val targetCity = adjacentCities.random()

                // 记录原所有者（用于外交关系处理）
                val originalOwnerId = targetCity.factionOwnerId

                // 占领城池成功 - 城池被占领，民心下降
                val populationChange = -AI_CAPTURED_POPULATION_LOSS
                // With a loss of 30, popularity 20 becomes -10, and -90 would clamp to -100 rather
                // than -120.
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

                // allArmies was read before the garrison was deleted. Only the first army with
                // soldiers moves in, and the rest stay where they are.
                val aiArmies = allArmies.filter { it.count > 0 }

                if (aiArmies.isNotEmpty()) {
                    // 选择第一支有兵的队伍移动到目标城池
                    val armyToMove = aiArmies.first()
                    val updatedArmy = armyToMove.copy(
                        cityId = targetCity.id
                    )
                    repository.updateArmy(updatedArmy)
                }

                // 处理外交关系变化
                if (originalOwnerId > 0 && originalOwnerId != lord.id) {
                    updateDiplomacyAfterAICapture(faction, originalOwnerId, targetCity.id, repository)
                }

                // 记录日志
                val populationDesc = if (newPopularity < 0) "下降${Math.abs(newPopularity)}点" else "为$newPopularity"
                logs.add(createLog(
                    faction,
                    "扩张",
                    "占领${targetCity.name}",
                    "民心${populationDesc}，驻军${existingArmies.sumOf { it.count }}人被清空"
                ))

                // 检查是否通知玩家（玩家被攻击）
                val playerLord = repository.getPlayerLord()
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
            // Any failure becomes a log entry. Repository writes already made are kept, and the
            // cities gathered so far are still returned.
            logs.add(createLog(faction, "扩张异常", "扩张处理错误", e.message ?: "未知错误"))
        }

        return ExpansionProcessResult(logs, updatedCities)
    }

}
