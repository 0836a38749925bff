package com.velvevo.game.logic

import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.FateEffectType
import com.velvevo.game.utils.calculateFateEffect
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TurnCalculator(
    private val repository: GameRepository,
    private val dateFormat: SimpleDateFormat
) {
    /**
     * Lowers the original owner's opinion of the attacker by 50 and sets its status to "战争".
     * Nothing changes when no faction has that lord or the owner is the attacker itself.
     */
    private suspend fun updateDiplomacyAfterAICapture(
        attackerFaction: Faction,
        originalOwnerId: Long,
        capturedCityId: Long,
        repository: GameRepository
    ) {
        try {
            val allFactions = repository.getAllFactions()
            val originalOwnerFaction = allFactions.find { it.lordId == originalOwnerId }

            if (originalOwnerFaction != null && originalOwnerFaction.id != attackerFaction.id) {
                val currentRelations = originalOwnerFaction.relations
                // The relation is keyed by the attacker's lordId, not its faction id.
                val updatedRelations = updateRelationString(
                    currentRelations,
                    attackerFaction.lordId,
                    -50
                )

                val updatedFaction = originalOwnerFaction.copy(
                    relations = updatedRelations,
                    status = "战争"
                )
                repository.updateFaction(updatedFaction)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Relations are stored as "id:value" pairs joined by commas. Entries that are malformed or
     * non-numeric are dropped when the string is rewritten. For a repeated id the later value
     * wins. A new target is appended at the end.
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
        // This starts from 0 when the target is absent and stays within [-100, 100]. For example,
        // "3:-80" changed by -50 gives "3:-100".
        relationMap[targetId] = (currentValue + change).coerceIn(-100, 100)

        return relationMap.entries.joinToString(",") { "${it.key}:${it.value}" }
    }

    private suspend fun getCityBuildings(city: City): List<Building> {
        // A blank list means no buildings. Ids that are not numeric are skipped.
        if (city.buildingIds.isBlank()) return emptyList()
        
        val buildingIdList = city.buildingIds.split(",")
            .mapNotNull { it.toLongOrNull() }
        
        return repository.getBuildingsByIds(buildingIdList)
    }

    private suspend fun getCityGovernor(city: City): General? {
        // An id of zero or less means the city has no governor.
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
        val baseFood = city.population / 10
        val buildingBonus = calculateBuildingFoodBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val fateBonus = calculateGovernorFateBonus(governor)
        val techMultiplier = 1.0 + techFoodBonus
        
        val fateMultiplier = 1.0 + fateBonus
        // Only food gets the governor's fate bonus. For example, population 5000 gives base 500.
        // With building bonus 50, govern 80 (0.08) and tech 0.1 at season multiplier 1.0, that is
        // 550 × 1.08 × 1.1 = 653.4, which becomes 653.
        val totalFood = ((baseFood + buildingBonus) * (1 + governorBonus) * techMultiplier * fateMultiplier * season.getFoodMultiplier()).toInt()
        
        return maxOf(0, totalFood)
    }

    private fun calculateMoneyChange(
        city: City,
        buildings: List<Building>,
        governor: General?,
        season: Season,
        techMoneyBonus: Double = 0.0
    ): Int {
        // This is integer arithmetic. Population 5000 at tax rate 20 gives 1000.
        val baseMoney = city.population * city.taxRate / 100
        val buildingBonus = calculateBuildingMoneyBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val techMultiplier = 1.0 + techMoneyBonus
        
        val totalMoney = ((baseMoney + buildingBonus) * (1 + governorBonus) * techMultiplier * season.getMoneyMultiplier()).toInt()
        
        return maxOf(0, totalMoney)
    }

    private fun calculatePopulationChange(city: City, season: Season): Int {
        val baseGrowthRate = 0.01
        val seasonMultiplier = season.getPopulationMultiplier()
        // Growth is truncated, so a population under 100 grows by 0 at multiplier 1.0.
        val growth = (city.population * baseGrowthRate * seasonMultiplier).toInt()
        return growth
    }

    private fun calculateIronChange(
        city: City,
        buildings: List<Building>,
        governor: General?,
        season: Season
    ): Int {
        // Iron has no base amount, so a city without iron-producing buildings yields 0.
        val buildingBonus = calculateBuildingIronBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val totalIron = (buildingBonus * (1 + governorBonus) * season.getIronMultiplier()).toInt()
        return maxOf(0, totalIron)
    }

    private fun calculateWoodChange(
        city: City,
        buildings: List<Building>,
        governor: General?,
        season: Season
    ): Int {
        val baseWood = 5
        val buildingBonus = calculateBuildingWoodBonus(buildings)
        val governorBonus = calculateGovernorBonus(governor)
        val totalWood = ((baseWood + buildingBonus) * (1 + governorBonus) * season.getWoodMultiplier()).toInt()
        return maxOf(0, totalWood)
    }

    private fun calculateBuildingFoodBonus(buildings: List<Building>): Int {
        return buildings.sumOf { building ->
            val template = Constants.getBuildingTemplateById(building.name)
            if (template != null) {
                // Level 1 counts as 1.0 and each further level adds 30%, so level 3 gives 1.6.
                // Each building is truncated before the sum. Names with no template add 0.
                val levelBonus = 1.0 + (building.level - 1) * 0.3
                (template.foodBonus * levelBonus).toInt()
            } else {
                0
            }
        }
    }

    private fun calculateBuildingMoneyBonus(buildings: List<Building>): Int {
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
        // Every 1000 points of govern adds 100%, so govern 80 gives +8%.
        return governor.govern / 1000.0
    }

    private fun calculateGovernorFateBonus(governor: General?): Double {
        if (governor == null) return 0.0
        val fate = governor.fate
        if (fate.isBlank()) return 0.0
        return calculateFateEffect(fate, FateEffectType.GOVERN_BONUS)
    }

    fun applyTurnResultToCity(
        city: City,
        result: TurnResult
    ): City {
        // This returns a new City and does not persist it. Stocks never drop below 0. Popularity
        // and noble support stay within [-100, 100].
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
        return withContext(Dispatchers.Default) {
            val buildings = getCityBuildings(city)
            val governor = getCityGovernor(city)
            
            val techFoodBonus = techEffectsMap["FOOD_PRODUCTION"]?.toDouble() ?: 0.0
            val techMoneyBonus = techEffectsMap["MONEY_PRODUCTION"]?.toDouble() ?: 0.0
            
            val policyFoodBonus = policyEffectsMap["FOOD_PRODUCTION"]?.toDouble() ?: 0.0
            val policyMoneyBonus = policyEffectsMap["MONEY_PRODUCTION"]?.toDouble() ?: 0.0
            
            // Tech and policy bonuses are added, not multiplied. For example, 0.1 and 0.05 give a
            // multiplier of 1.15.
            val totalFoodBonus = techFoodBonus + policyFoodBonus
            val totalMoneyBonus = techMoneyBonus + policyMoneyBonus
            
            val foodChange = calculateFoodChange(city, buildings, governor, season, totalFoodBonus)
            val moneyChange = calculateMoneyChange(city, buildings, governor, season, totalMoneyBonus)
            // Only the FOOD_PRODUCTION and MONEY_PRODUCTION keys are read, so the effect maps
            // never change iron or wood.
            val ironChange = calculateIronChange(city, buildings, governor, season)
            val woodChange = calculateWoodChange(city, buildings, governor, season)
            
            ResourceOutput(foodChange, moneyChange, ironChange, woodChange)
        }
    }

    private fun clampPopular(value: Int): Int {
        return value.coerceIn(-100, 100)
    }

    private fun clampNobleSupport(value: Int): Int {
        return value.coerceIn(-100, 100)
    }

    private fun createLog(faction: Faction, behaviorType: String, description: String, result: String): AIBehaviorLog {
        return AIBehaviorLog(
            date = dateFormat.format(Date()),
            factionId = faction.id,
            factionName = faction.name,
            behaviorType = behaviorType,
            description = description,
            result = result
        )
    }

    private fun getRelationValue(faction: Faction, target: Faction): Int {
        if (faction.relations.isBlank()) return 0
        
        faction.relations.split(",").forEach { relation ->
            val parts = relation.split(":")
            // Ids are compared as strings against the target's faction id. The first matching
            // entry wins, and an unreadable value counts as 0.
            if (parts.size == 2 && parts[0] == target.id.toString()) {
                return parts[1].toIntOrNull() ?: 0
            }
        }
        return 0
    }

    /**
     * This uses the same parsing, clamping and ordering rules as updateRelationString.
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
}
