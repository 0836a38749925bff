/*
 * Drives a city's buildings through their whole life: listing what can still be built, checking
 * costs, building, upgrading, demolishing with a partial refund, and a per-turn recruit roll for
 * the recruit hall. Building templates from Constants supply every cost and effect, and a Building
 * row is tied to its template by storing the template id in its name. Each write first changes
 * resources on a copy of the City, then saves the city and the building through GameRepository.
 * The city also keeps a comma-separated buildingIds string that build and demolish keep in step
 * with the inserted and deleted rows.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.BuildingTemplate
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.UpgradeCost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 建筑管理器
 * 负责建筑建造和升级逻辑
 */
class BuildingManager(private val repository: GameRepository) {

    /**
     * 获取可建造的建筑列表
     */
    suspend fun getAvailableBuildings(city: City, completedTechIds: List<String> = emptyList()): List<BuildingTemplate> = withContext(Dispatchers.Default) {
        // 获取城市已有建筑
        val buildings = repository.getBuildingsByCity(city.id)
        // Because buildBuilding stores the template id as the building name, this set of names can
        // be compared directly with template ids to rule out duplicates.
        val existingBuildingIds = buildings.map { it.name }.toSet()

        // 筛选条件: 不重复建造、已完成前置科技
        Constants.BUILDING_TEMPLATES.filter { template ->
            val notBuilt = template.id !in existingBuildingIds
            // A template with no required tech is always allowed; otherwise its tech id must
            // appear in completedTechIds.
            val techRequirementMet = template.requiredTechId == null || template.requiredTechId in completedTechIds
            notBuilt && techRequirementMet
        }
    }

    /**
     * 检查资源是否足够建造
     */
    fun canBuild(
        city: City,
        template: BuildingTemplate
    ): Pair<Boolean, String> {
        // Resources are checked in a fixed order (food, money, iron, wood), and only the first
        // shortfall is reported, so a city short of both food and wood gets only the food message.
        return when {
            city.food < template.foodCost ->
                Pair(false, "粮草不足，需要 ${template.foodCost}")
            city.money < template.moneyCost ->
                Pair(false, "钱币不足，需要 ${template.moneyCost}")
            city.iron < template.ironCost ->
                Pair(false, "铁矿不足，需要 ${template.ironCost}")
            city.wood < template.woodCost ->
                Pair(false, "木材不足，需要 ${template.woodCost}")
            else -> Pair(true, "")
        }
    }

    /**
     * 建造建筑
     */
    suspend fun buildBuilding(
        city: City,
        templateId: String
    ): BuildingResult = withContext(Dispatchers.IO) {
        // An unknown template id returns an Error before anything is written.
        val template = Constants.getBuildingTemplateById(templateId)
            ?: return@withContext BuildingResult.Error("建筑模板不存在")

        // 检查资源
        val (canAfford, message) = canBuild(city, template)
        if (!canAfford) {
            return@withContext BuildingResult.Error(message)
        }

        // 创建建筑
        val building = Building(
            name = template.id,
            type = template.type,
            level = 1,
            cityId = city.id,
            effect = template.getEffectAtLevel(1)
        )

        // The row is inserted before the city is updated, because the id it returns is needed for
        // the city's buildingIds string.
        val buildingId = repository.insertBuilding(building)

        // 扣除资源并更新城池
        val newBuildingIds = if (city.buildingIds.isBlank()) {
            // An empty list becomes just the new id; otherwise the id is appended, so "3,7" plus
            // id 9 gives "3,7,9".
            buildingId.toString()
        } else {
            "${city.buildingIds},$buildingId"
        }
        val updatedCity = city.copy(
            food = city.food - template.foodCost,
            money = city.money - template.moneyCost,
            iron = city.iron - template.ironCost,
            wood = city.wood - template.woodCost,
            buildingIds = newBuildingIds
        )

        repository.updateCity(updatedCity)

        BuildingResult.Success("建造 ${template.name} 成功")
    }

    /**
     * 检查是否可以升级建筑
     */
    fun canUpgrade(
        building: Building,
        city: City
    ): Triple<Boolean, UpgradeCost?, String> {
        // The max-level check comes first, so a maxed building reports that even if its template
        // is missing; both of these cases return a null cost.
        if (!building.canUpgrade()) {
            return Triple(false, null, "建筑已达到最高等级")
        }

        val template = Constants.getBuildingTemplateById(building.name)
            ?: return Triple(false, null, "建筑模板不存在")

        // The cost is looked up by the current level, so going from level 2 to level 3 uses
        // getUpgradeCost(2).
        val cost = template.getUpgradeCost(building.level)

        val (canAfford, message) = when {
            city.food < cost.foodCost ->
                Pair(false, "粮草不足，需要 ${cost.foodCost}")
            city.money < cost.moneyCost ->
                Pair(false, "钱币不足，需要 ${cost.moneyCost}")
            city.iron < cost.ironCost ->
                Pair(false, "铁矿不足，需要 ${cost.ironCost}")
            city.wood < cost.woodCost ->
                Pair(false, "木材不足，需要 ${cost.woodCost}")
            else -> Pair(true, "")
        }

        // The cost is returned even when the city can't afford it, so callers can still show the
        // price.
        return Triple(canAfford, cost, message)
    }

    /**
     * 升级建筑
     */
    suspend fun upgradeBuilding(
        city: City,
        building: Building
    ): BuildingResult = withContext(Dispatchers.IO) {
        // canAfford is true only from the last branch of canUpgrade, after the cost was computed,
        // so cost is non-null past the check below.
        val (canAfford, cost, message) = canUpgrade(building, city)

        if (!canAfford) {
            return@withContext BuildingResult.Error(message)
        }

        // 扣除升级资源
        val updatedCity = city.copy(
            food = city.food - cost!!.foodCost,
            money = city.money - cost.moneyCost,
            iron = city.iron - cost.ironCost,
            wood = city.wood - cost.woodCost
        )

        repository.updateCity(updatedCity)

        // 升级建筑
        val upgradedBuilding = building.upgraded()
        // If the template is missing, the building keeps whatever effect upgraded() produced
        // instead of a template effect.
        val template = Constants.getBuildingTemplateById(building.name)
        val updatedBuilding = upgradedBuilding.copy(
            effect = template?.getEffectAtLevel(upgradedBuilding.level) ?: upgradedBuilding.effect
        )

        repository.updateBuilding(updatedBuilding)

        BuildingResult.Success("${template?.name ?: building.name} 升级至 ${updatedBuilding.level} 级")
    }

    /**
     * 计算拆除建筑可返还的资源
     * 规则: 粮草、钱币返还30%，铁矿返还50%，木材返还70%
     */
    fun calculateDemolishReturn(building: Building): ResourceCost {
        // A building with no template refunds nothing.
        val template = Constants.getBuildingTemplateById(building.name) ?: return ResourceCost(0, 0, 0, 0)

        // 计算总建造成本（基础建造成本 + 历次升级成本）
        var totalFoodCost = template.foodCost
        var totalMoneyCost = template.moneyCost
        var totalIronCost = template.ironCost
        var totalWoodCost = template.woodCost

        // 累加升级成本
        for (level in 1 until building.level) {
            // This loop adds the same per-level costs that upgradeBuilding charged: a level-3
            // building adds getUpgradeCost(1) and getUpgradeCost(2) to the base cost.
            val upgradeCost = template.getUpgradeCost(level)
            totalFoodCost += upgradeCost.foodCost
            totalMoneyCost += upgradeCost.moneyCost
            totalIronCost += upgradeCost.ironCost
            totalWoodCost += upgradeCost.woodCost
        }

        // 按资源类型比例返还
        return ResourceCost(
            food = (totalFoodCost * 0.3).toInt(),
            money = (totalMoneyCost * 0.3).toInt(),
            iron = (totalIronCost * 0.5).toInt(),
            wood = (totalWoodCost * 0.7).toInt()
        )
    }

    /**
     * 拆除建筑并返还资源
     */
    suspend fun demolishBuilding(
        city: City,
        building: Building
    ): BuildingResult = withContext(Dispatchers.IO) {
        val returnResources = calculateDemolishReturn(building)

        // 返还资源到城池
        val updatedCity = city.copy(
            food = city.food + returnResources.food,
            money = city.money + returnResources.money,
            iron = city.iron + returnResources.iron,
            wood = city.wood + returnResources.wood
        )
        
        // The ids are parsed, any piece that isn't a number is dropped, and the demolished id is
        // removed. Removing 7 from "3,7,9" gives "3,9", and removing the only id gives an empty
        // string, which buildBuilding treats as an empty list.
        val updatedBuildingIds = city.buildingIds
            .split(",")
            .mapNotNull { it.toLongOrNull() }
            .filter { it != building.id }
            .joinToString(",")

        repository.updateCity(updatedCity.copy(buildingIds = updatedBuildingIds))

        // 删除建筑
        repository.deleteBuilding(building)

        val template = Constants.getBuildingTemplateById(building.name)
        // Only refunds above zero are listed, so a building whose refund truncates to all zeros
        // gets an empty list after the colon.
        BuildingResult.Success(
            "拆除 ${template?.name ?: building.name} 成功，返还: ${
                listOf(
                    if (returnResources.food > 0) "${returnResources.food} 粮草" else null,
                    if (returnResources.money > 0) "${returnResources.money} 钱币" else null,
                    if (returnResources.iron > 0) "${returnResources.iron} 铁矿" else null,
                    if (returnResources.wood > 0) "${returnResources.wood} 木材" else null
                ).filterNotNull().joinToString(", ")
            }"
        )
    }

    /**
     * 获取建筑详情信息
     */
    fun getBuildingDetail(building: Building): BuildingDetail? {
        // Returns null for a building with no template, so callers need to handle a missing
        // detail.
        val template = Constants.getBuildingTemplateById(building.name) ?: return null

        // The next-level effect and the upgrade cost are filled in only when the building can
        // still level up; at max level both are null.
        val nextLevelEffect = if (building.canUpgrade()) {
            template.getEffectAtLevel(building.level + 1)
        } else null

        val upgradeCost = if (building.canUpgrade()) {
            template.getUpgradeCost(building.level)
        } else null

        return BuildingDetail(
            id = building.id,
            name = template.name,
            type = template.type,
            description = template.description,
            level = building.level,
            maxLevel = template.maxLevel,
            currentEffect = template.getEffectAtLevel(building.level),
            nextLevelEffect = nextLevelEffect,
            upgradeCost = upgradeCost,
            canUpgrade = building.canUpgrade()
        )
    }

    /**
     * 检查招贤馆效果（每回合自动招募概率）
     */
    suspend fun checkRecruitHallEffect(
        cityId: Long,
        currentTurn: Int
    ): General? = withContext(Dispatchers.IO) {
        val buildings = repository.getBuildingsByCity(cityId)
        // Only the first building named "recruit_hall" counts, even if the city has more than one.
        val recruitHall = buildings.find { it.name == "recruit_hall" }
            ?: return@withContext null

        // 招贤馆1级10%，每级+5%
        val baseProbability = 0.10
        // Level 3 gives 0.10 + 2 × 0.05 = 0.20. Math.random returns a value in [0, 1), so this is
        // a 20% chance.
        val levelBonus = (recruitHall.level - 1) * 0.05
        val totalProbability = baseProbability + levelBonus

        if (Math.random() < totalProbability) {
            // 生成随机门客
            val retainer = RecruitManager.generateRandomRetainer(currentTurn)
            // The generated general is inserted first, and the returned copy carries the id the
            // repository assigned.
            val retainerId = repository.insertGeneral(retainer)
            retainer.copy(id = retainerId)
        } else {
            null
        }
    }

    /**
     * 获取招贤馆效果描述
     */
    fun getRecruitHallEffectDescription(level: Int): String {
        // This is the same formula as checkRecruitHallEffect in whole percent, so level 3 shows
        // 20%.
        val probability = 10 + (level - 1) * 5
        return "每回合${probability}%概率吸引一名门客加入"
    }
}
