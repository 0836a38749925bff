package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.UnitTypes
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// This file is an excerpt of GameViewModel. It holds the state flows and the
// army and city actions: recruiting limits, selecting, appointing, disbanding
// and targeting. Members used here but declared in the other parts:
//   private fun emitResourceChange(resourceType: String, changeAmount: Int, newValue: Int)
//   fun refreshPlayerCities()
class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: GameRepository
    private val _playerLord = MutableStateFlow<Lord?>(null)

    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    val allCities: StateFlow<List<City>>

    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())

    private val _message = MutableStateFlow("")
    val message: StateFlow<String> = _message


    // 军队管理相关
    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())

    private val _selectedArmy = MutableStateFlow<Army?>(null)

    private val _armyGeneral = MutableStateFlow<General?>(null)

    private val _selectedTargetCity = MutableStateFlow<String?>(null)

    private val _selectedTargetCityId = MutableStateFlow<Long?>(null)


    // ============ 招募部队相关方法 ============
    /**
     * 获取城池最大可招募数量
     */
    fun getMaxRecruitCount(city: City?, unitTypeId: String?): Int {
        // A missing city or unit type means nothing can be recruited, so the result is 0.
        if (city == null || unitTypeId == null) return 0
        // An unknown unit type id also yields 0 rather than failing.
        val template = UnitTypes.getUnitTemplateById(unitTypeId) ?: return 0

        // 精英兵种会消耗更多资源
        val costMultiplier = if (template.isElite) 1.5 else 1.0

        // 计算每个资源最多能支持多少个单位
        val maxByPopulation = city.population
        // Elite units cost 1.5 times the template price, and the quotient is truncated. For
        // example, 1000 food with foodCost 10 gives 1000 / 15 = 66. A cost of zero means that
        // resource never limits the count.
        val maxByFood = if (template.foodCost > 0) (city.food / (template.foodCost * costMultiplier)).toInt() else Int.MAX_VALUE
        val maxByMoney = if (template.moneyCost > 0) (city.money / (template.moneyCost * costMultiplier)).toInt() else Int.MAX_VALUE
        val maxByIron = if (template.ironCost > 0) (city.iron / (template.ironCost * costMultiplier)).toInt() else Int.MAX_VALUE
        val maxByWood = if (template.woodCost > 0) (city.wood / (template.woodCost * costMultiplier)).toInt() else Int.MAX_VALUE

        // 取最小值（资源瓶颈）
        return minOf(maxByPopulation, maxByFood, maxByMoney, maxByIron, maxByWood)
    }

    // ============ 军队管理相关方法 ============
    /**
     * 选择军队
     */
    fun selectArmy(armyId: Long) {
        viewModelScope.launch {
            val army = repository.getArmyById(armyId)
            _selectedArmy.value = army
            // A generalId of 0 or below means the army has no general, and any earlier general
            // shown is cleared.
            if (army != null && army.generalId > 0) {
                val general = repository.getGeneralById(army.generalId)
                _armyGeneral.value = general
            } else {
                _armyGeneral.value = null
            }
        }
    }

    /**
     * 清除选中的军队
     */
    fun clearSelectedArmy() {
        _selectedArmy.value = null
        _armyGeneral.value = null
    }

    /**
     * 任命将领到选中的军队
     */
    fun appointGeneralToArmy(generalId: Long) {
        // The army is captured before the coroutine starts, so the message below still uses its
        // name from before the rename.
        val selectedArmy = _selectedArmy.value ?: return
        val general = _playerGenerals.value.find { it.id == generalId } ?: return

        viewModelScope.launch {
            // 更新军队的将领ID（保留其他字段）
            val updatedArmy = selectedArmy.copy(
                generalId = general.id,
                name = "${general.name}的军队"
            )

            // The army is renamed after the appointed general, and that name is stored along with
            // the new generalId.
            repository.updateArmy(updatedArmy)

            // 更新UI状态
            _selectedArmy.value = updatedArmy
            _armyGeneral.value = general

            _message.value = "已将${general.name}任命为${selectedArmy.name}的指挥官"
        }
    }

    /**
     * 获取可用的将领列表（未被分配的将领）
     */
    fun getAvailableGeneralsForArmy(): List<General> {
        // 获取已被分配给军队的将领ID集合
        val appointedGeneralIds = _playerArmies.value
            .filter { it.generalId > 0 }
            .map { it.generalId }
            .toSet()

        // 返回未被分配的将领
        return _playerGenerals.value.filter { it.id !in appointedGeneralIds }
    }

    /**
     * 解散军队
     */
    fun disbandArmy() {
        val selectedArmy = _selectedArmy.value ?: run {
            _message.value = "未选择要解散的军队"
            return
        }
        val lord = _playerLord.value ?: run {
            _message.value = "玩家数据异常"
            return
        }

        viewModelScope.launch {
            try {
                // The cached player cities are checked first, with the repository as a fallback
                // for a station city not in that list.
                val city = _playerCities.value.find { it.id == selectedArmy.stationCityId }
                    ?: repository.getCityById(selectedArmy.stationCityId)
                if (city == null) {
                    _message.value = "找不到军队所在城池"
                    return@launch
                }

                // Refunds scale with army size and are truncated. For example, 100 soldiers return
                // 80 population, 25 iron (100 × 0.25) and 15 wood (100 × 0.15).
                val returnPopulation = (selectedArmy.count * 0.8).toInt()
                val returnIron = (selectedArmy.count * 0.5 * 0.5).toInt()
                val returnWood = (selectedArmy.count * 0.5 * 0.3).toInt()

                val updatedCity = city.copy(
                    population = city.population + returnPopulation,
                    iron = city.iron + returnIron,
                    wood = city.wood + returnWood
                )

                repository.disbandArmyTransaction(selectedArmy, updatedCity)
                // The cities are reloaded after the transaction so that the resource totals below
                // reflect what was stored.
                _playerCities.value = repository.getCitiesByOwner(lord.id)
                _playerArmies.value = _playerArmies.value.filter { it.id != selectedArmy.id }
                _selectedArmy.value = null
                _armyGeneral.value = null

                val parts = mutableListOf("人口$returnPopulation")
                if (returnIron > 0) parts.add("铁矿$returnIron")
                if (returnWood > 0) parts.add("木材$returnWood")
                _message.value = "部队已解散，返还${parts.joinToString("、")}"
                // The new value passed is the sum across all player cities, not only the station
                // city.
                emitResourceChange("iron", returnIron, _playerCities.value.sumOf { it.iron })
                emitResourceChange("wood", returnWood, _playerCities.value.sumOf { it.wood })
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "解散军队失败", e)
                _message.value = "解散失败：${e.message ?: "未知错误"}"
                // 失败后从数据库刷新状态
                try {
                    // After a failure, the in-memory cities and armies may no longer match the
                    // database, so both are reloaded from storage.
                    refreshPlayerCities()
                    _playerArmies.value = repository.getArmiesByOwner(lord.id)
                } catch (refreshEx: Exception) {
                    GameLogger.error("SaveLoad", "刷新数据恢复状态失败", refreshEx)
                }
            }
        }
    }

    /**
     * 获取军队显示信息
     */
    fun getArmyDisplayInfo(army: Army): ArmyDisplayInfo {
        val template = UnitTypes.getUnitTemplateById(army.type)
        val general = _playerGenerals.value.find { it.id == army.generalId }

        return ArmyDisplayInfo(
            name = template?.name ?: army.type,
            count = army.count,
            attack = army.attack,
            defense = army.defense,
            morale = army.morale,
            generalName = general?.name ?: "无",
            generalForce = general?.force ?: 0
        )
    }

    /**
     * 选择目标城池
     */
    fun selectTargetCity(cityName: String) {
        // The name is set at once, but the id is set only when the lookup finishes. Until then it
        // may still hold the previous target, and it becomes null if no city has this name.
        _selectedTargetCity.value = cityName
        // 记录目标城池ID
        viewModelScope.launch {
            val cities = repository.getAllCities()
            val target = cities.find { it.name == cityName }
            _selectedTargetCityId.value = target?.id
        }
    }

    // ============ UI显示用数据类 ============

    /**
     * 军队显示信息
     */
    data class ArmyDisplayInfo(
        val name: String,
        val count: Int,
        val attack: Int,
        val defense: Int,
        val morale: Int,
        val generalName: String,
        val generalForce: Int
    )
}
