/*
 * Builds the result of an intel-gathering mission. On success it reads the target city, its
 * armies, the owner's generals and the city's buildings from the repository and packs them into an
 * IntelData snapshot attached to a successful result. completeMission later serializes that
 * snapshot onto the mission.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.BuildingIntel
import com.velvevo.game.data.entity.GeneralIntel
import com.velvevo.game.data.entity.IntelData
import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.entity.MissionResult
import com.velvevo.game.data.entity.MissionResultDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 执行情报获取任务
 */
internal suspend fun SpySystem.gatherIntelDetails(
    result: MissionResult,
    mission: Mission
): MissionResultDetails = withContext(Dispatchers.IO) {
    // A failed roll returns before any lookup, so failed missions carry no intel.
    if (result != MissionResult.SUCCESS) {
        return@withContext MissionResultDetails(
            success = false,
            message = "刺探情报失败，未能获得有效情报",
            effects = emptyList()
        )
    }
    
    val targetCity = repository.getCityById(mission.targetCityId)
        ?: return@withContext MissionResultDetails(
            success = false,
            message = "目标城池不存在",
            effects = emptyList()
        )
    
    // 收集军事情报
    val garrison = repository.getArmiesByCity(mission.targetCityId)
    // The garrison is the sum of all army counts stationed in the city.
    val totalTroops = garrison.sumOf { it.count }
    
    // 收集武将情报
    val generals = repository.getGeneralsByOwner(targetCity.ownerId)
    // Lists every general owned by the city's owner, not only those in the city; isGovernor marks
    // the one whose id matches the city's governor.
    val generalIntelList = generals.map { general ->
        GeneralIntel(
            generalId = general.id,
            name = general.name,
            force = general.force,
            strategy = general.strategy,
            loyalty = general.loyalty,
            isGovernor = targetCity.governorId == general.id
        )
    }
    
    // 收集建筑情报
    val buildings = repository.getBuildingsByCity(mission.targetCityId)
    // Every building is reported as undamaged.
    val buildingIntelList = buildings.map { building ->
        BuildingIntel(
            buildingName = building.name,
            level = building.level,
            isDamaged = false
        )
    }
    
    // Popularity and noble support are copied as they stand at completion.
    val intel = IntelData(
        cityName = targetCity.name,
        garrisonCount = totalTroops,
        generals = generalIntelList,
        buildings = buildingIntelList,
        popularSupport = targetCity.popularity,
        nobleSupport = targetCity.nobleSupport
    )
    
    MissionResultDetails(
        success = true,
        message = "成功获取${targetCity.name}的详细情报",
        effects = emptyList(),
        intelData = intel
    )
}
