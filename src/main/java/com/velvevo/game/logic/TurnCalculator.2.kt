package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.repository.GameRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TurnCalculator(
    private val repository: GameRepository
) {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    // Runs one AI turn: fetches the AI factions and the season, works through each faction in turn,
    // merges the results and removes duplicate entries by id.
    suspend fun processAITurn(): AITurnResult = withContext(Dispatchers.Default) {
        val logs = mutableListOf<AIBehaviorLog>()
        val updatedCities = mutableListOf<City>()
        val updatedArmies = mutableListOf<Army>()
        val updatedFactions = mutableListOf<Faction>()
        
        try {
            val aiFactions = repository.getAIFactions()
            val gameState = repository.getGameState()
            // A missing game state is treated as spring.
            val currentSeason = gameState?.seasonEnum ?: Season.SPRING
            
            for (faction in aiFactions) {
                val factionLogs = mutableListOf<AIBehaviorLog>()
                
                try {
                    val lord = repository.getLordById(faction.lordId)
                    if (lord == null) {
                        factionLogs.add(createLog(faction, "错误", "领主数据缺失", "跳过该势力"))
                        logs.addAll(factionLogs)
                        continue
                    }
                    // Cities are looked up by the lord's id, not the faction's id.
                    val cities = repository.getCitiesByFactionOwner(faction.lordId)
                    
                    if (cities.isEmpty()) {
                        factionLogs.add(createLog(faction, "状态", "无城池", "势力已灭亡"))
                        logs.addAll(factionLogs)
                        continue
                    }
                    
                    // Process in order: Resources -> Recruitment -> Diplomacy -> Expansion
                    val resourceResult = processAIResources(faction, cities, currentSeason)
                    factionLogs.addAll(resourceResult.logs)
                    updatedCities.addAll(resourceResult.cities)
                    
                    // Every step gets the cities as first fetched, not the output of the step
                    // before.
                    val recruitResult = processAIRecruitment(faction, cities, lord)
                    factionLogs.addAll(recruitResult.logs)
                    updatedArmies.addAll(recruitResult.armies)
                    updatedCities.addAll(recruitResult.updatedCities)
                    
                    val diplomacyResult = processAIDiplomacy(faction, lord)
                    factionLogs.addAll(diplomacyResult.logs)
                    diplomacyResult.updatedFaction?.let { updatedFactions.add(it) }
                    
                    val expansionResult = processAIExpansion(faction, cities, lord)
                    factionLogs.addAll(expansionResult.logs)
                    updatedCities.addAll(expansionResult.cities)
                    
                    logs.addAll(factionLogs)
                    
                } catch (e: Exception) {
                    // Only this faction is dropped and the loop goes on. City and army updates
                    // added before the failure remain in the result, but this faction's buffered
                    // step logs are discarded.
                    logs.add(createLog(faction, "异常", "回合处理错误", e.message ?: "未知错误"))
                }
            }
            
        } catch (e: Exception) {
            // Reached when fetching the factions or game state fails. The result then holds only
            // this log plus whatever was gathered before it.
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
        
        // distinctBy keeps the first entry per id, so a city returned by several steps stays in
        // the form from the earliest step, normally the resource step.
        AITurnResult(
            logs = logs,
            updatedCities = updatedCities.distinctBy { it.id },
            updatedArmies = updatedArmies.distinctBy { it.id },
            updatedFactions = updatedFactions.distinctBy { it.id }
        )
    }
    
}
