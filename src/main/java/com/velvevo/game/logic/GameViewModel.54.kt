package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val spySystem = SpySystem(application)

    private val _allCities = MutableStateFlow<List<City>>(emptyList())
    val allCities: StateFlow<List<City>> = _allCities.asStateFlow()

    private val _allGenerals = MutableStateFlow<List<General>>(emptyList())

    private val _message = MutableStateFlow("正在载入天下大势...")

    // 推进本回合密探任务，并通报已完成任务的结果
    private suspend fun processSpyMissions() {
        try {
            spySystem.processTurnMissions()
        } catch (e: Exception) {
            com.velvevo.game.utils.GameLogger.error("SpySystem", "处理密探任务失败", e)
            // Stop here if the turn could not be processed, so no results are reported from a
            // partially advanced turn.
            return
        }

        try {
            // Each completed mission overwrites _message, and a StateFlow holds only its latest
            // value, so collectors may see only the last mission's text.
            val completed = spySystem.activeMissions.value.filter { it.isCompleted }
            for (mission in completed) {
                val resultMsg = when (mission.resultEnum) {
                    com.velvevo.game.data.entity.MissionResult.SUCCESS -> {
                        when (mission.typeEnum) {
                            com.velvevo.game.data.entity.MissionType.GATHER_INTEL ->
                                "密探成功返回，获取了${mission.name}的详细情报！"
                            com.velvevo.game.data.entity.MissionType.DEFECT_GENERAL ->
                                "策反成功！目标武将忠诚度大幅下降。"
                            com.velvevo.game.data.entity.MissionType.ASSASSINATE ->
                                "暗杀行动成功！目标已被清除。"
                            com.velvevo.game.data.entity.MissionType.SABOTAGE_CITY ->
                                "破坏行动成功！敌方城池遭受重创。"
                        }
                    }
                    com.velvevo.game.data.entity.MissionResult.FAILED -> {
                        when (mission.failureTypeEnum) {
                            com.velvevo.game.data.entity.FailureType.MILD -> "密探任务失败，仅损失资源。"
                            com.velvevo.game.data.entity.FailureType.MODERATE -> "密探任务失败，执行侠客受伤。"
                            com.velvevo.game.data.entity.FailureType.SEVERE -> "密探任务失败，执行侠客被捕或死亡！"
                            else -> "密探任务失败。"
                        }
                    }
                    else -> "密探任务已结束。"
                }
                _message.value = resultMsg
                com.velvevo.game.utils.GameLogger.info(
                    "SpySystem",
                    "任务完成 [${mission.name}]: ${mission.resultEnum.displayName}"
                )
            }
            // This runs only after every completed mission has been reported; an exception while
            // reporting skips it.
            spySystem.refreshMissionLists()
        } catch (e: Exception) {
            com.velvevo.game.utils.GameLogger.error("SpySystem", "处理密探任务失败", e)
        }
    }

    /**
     * 获取指定城市所属势力的武将列表（同步版，仅从内存缓存）
     */
    fun getGeneralsInCity(cityId: Long): List<General> {
        // An unknown cityId yields an empty list.
        val city = allCities.value.find { it.id == cityId } ?: return emptyList()
        // Matches on the city's faction owner, so this returns every general of that faction, not
        // just those in the city.
        return _allGenerals.value.filter { it.ownerId == city.factionOwnerId }
    }

    companion object

}
