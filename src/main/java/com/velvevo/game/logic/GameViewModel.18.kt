package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.UnitTypes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GameViewModel(
    application: Application,
    internal val repository: GameRepository
) : AndroidViewModel(application) {

    private val _playerLord = MutableStateFlow<Lord?>(null)

    private val _playerCities = MutableStateFlow<List<City>>(emptyList())

    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    // ================= 玩家数据 =================

    fun recruitArmy(unitTypeId: String, count: Int, stationCityId: Long) {
        // The player is read once here, and its id is reused inside the coroutine.
        val currentPlayer = _playerLord.value
        if (currentPlayer == null) {
            _message.value = "玩家数据异常，请重试"
            return
        }

        // 从 _playerCities 的本地 StateFlow 同步读取（无 DB IO）
        val city = _playerCities.value.find { it.id == stationCityId }
        if (city == null) {
            _message.value = "城池数据异常，请重试"
            return
        }

        val tmpl = UnitTypes.getUnitTemplateById(unitTypeId)
        if (tmpl == null) {
            _message.value = "兵种数据异常，请重试"
            return
        }

        // 校验数量有效性
        if (count <= 0) {
            _message.value = "征兵数量必须大于0"
            return
        }

        // 校验人口是否足够（使用本地数据快速预检，避免无意义 DB 调用）
        if (count > city.population) {
            _message.value = "人口不足，当前可用人口：${city.population}"
            return
        }

        // 精英兵种数量上修成本
        val eliteMultiplier = if (tmpl.isElite) 1.5 else 1.0
        // Each cost is truncated after scaling. For example, a base cost of 3, elite, count 3
        // gives 3 × 1.5 × 3 = 13.5, which becomes 13. A base cost of 10, non-elite, count 7 gives
        // 70.
        val foodCost = (tmpl.foodCost * eliteMultiplier * count).toInt()
        val moneyCost = (tmpl.moneyCost * eliteMultiplier * count).toInt()
        val ironCost = (tmpl.ironCost * eliteMultiplier * count).toInt()
        val woodCost = (tmpl.woodCost * eliteMultiplier * count).toInt()

        // 校验资源是否足够（使用本地数据快速预检）
        if (city.food >= foodCost && city.money >= moneyCost &&
            city.iron >= ironCost && city.wood >= woodCost) {
            // 资源充足，执行扣除操作（IO 操作在协程中执行）
            viewModelScope.launch {
                try {
                    // 从数据库查询军队数量
                    val cityArmyCount = repository.getArmyCountByCityId(stationCityId)
                    val totalArmyCount = repository.getArmyCountByOwnerId(currentPlayer.id)

                    // These caps are checked before looking for a matching army, so a recruit that
                    // would only merge into an existing army is still refused once the city has 10
                    // armies or the player has 50.
                    if (cityArmyCount >= 10) {
                        _message.value = "该城池军队数量已达上限（10支）"
                        return@launch
                    }

                    if (totalArmyCount >= 50) {
                        _message.value = "全军数量已达上限（50支）"
                        return@launch
                    }

                    // 检查是否已存在相同兵种+城池的军队
                    val existingArmy = repository.getArmyByCityAndType(stationCityId, unitTypeId, 0L)

                    if (existingArmy != null) {
                        // 存在同城同兵种军队：合并兵员，并在同一事务中扣除资源和人口
                        val updatedArmy = existingArmy.copyWithMergedRecruits(count, tmpl.baseAttack, tmpl.baseDefense)
                        // The new city is built from the snapshot read before the coroutine
                        // started, not re-read from the database, so the transaction writes those
                        // pre-launch values minus this recruitment's costs and population.
                        val updatedCity = city.copy(
                            population = city.population - count,
                            food = city.food - foodCost,
                            money = city.money - moneyCost,
                            iron = city.iron - ironCost,
                            wood = city.wood - woodCost
                        )

                        repository.updateArmyAndCityTransaction(
                            army = updatedArmy,
                            city = updatedCity
                        )

                        _message.value = "成功征募${tmpl.name}x$count，已合并到现有军队"
                    } else {
                        // 使用复合事务同时插入军队并更新城池
                        // 不存在同类型军队：创建新军队编号
                        val nextId = repository.getMaxFormationIdByCityAndType(stationCityId, unitTypeId) + 1
                        val newArmy = Army(
                            name = "${tmpl.name}${nextId}营",
                            unitType = unitTypeId,
                            troopCount = count,
                            attack = tmpl.baseAttack,
                            defense = tmpl.baseDefense,
                            ownerId = currentPlayer.id,
                            cityId = stationCityId,
                            unitGroup = nextId,
                            morale = 80
                        )
                        // 扣除人口和资源
                        val updatedCity = city.copy(
                            population = city.population - count,
                            food = city.food - foodCost,
                            money = city.money - moneyCost,
                            iron = city.iron - ironCost,
                            wood = city.wood - woodCost
                        )

                        repository.insertArmyAndUpdateCityTransaction(
                            army = newArmy,
                            city = updatedCity
                        )

                        _message.value = "成功征募${tmpl.name}${nextId}营 x$count"
                    }

                    // 征兵后刷新城池与军队数据
                    val refreshedCities1 = repository.getCitiesByOwner(currentPlayer.id)
                    // The lists are reloaded from the repository after the write, so the flows
                    // show stored values rather than locally computed ones.
                    safeUpdateStateFlow(_playerCities, refreshedCities1, "城池(招募后)")
                    val refreshedArmies1 = repository.getArmiesByOwner(currentPlayer.id)
                    safeUpdateStateFlow(_playerArmies, refreshedArmies1, "军队(招募后)")

                    // 征兵后发射资源变化
                    emitResourceChange("food", -foodCost, _playerCities.value.sumOf { it.food })
                    emitResourceChange("money", -moneyCost, _playerCities.value.sumOf { it.money })
                    emitResourceChange("iron", -ironCost, _playerCities.value.sumOf { it.iron })
                    emitResourceChange("wood", -woodCost, _playerCities.value.sumOf { it.wood })

                } catch (e: Exception) {
                    GameLogger.error("SaveLoad", "招募军队失败", e)
                    _message.value = "招募失败：${e.message ?: "未知错误"}"
                    // 尝试刷新数据以恢复状态
                    try {
                        // A failed refresh here is only logged, so the message from the original
                        // failure stays visible.
                        refreshPlayerCities()
                        val armiesForRecovery = repository.getArmiesByOwner(currentPlayer.id)
                        safeUpdateStateFlow(_playerArmies, armiesForRecovery, "军队(恢复)")
                    } catch (refreshEx: Exception) {
                        GameLogger.error("SaveLoad", "刷新数据恢复状态失败", refreshEx)
                    }
                }
            }
        } else {
            // 根据资源类型判断哪种不足
            val missingResources = mutableListOf<String>()
            // Only the short resources are listed, each with its shortfall. For example, a food
            // cost of 105 against 80 in store adds "粮草25".
            if (city.food < foodCost) {
                missingResources.add("粮草${foodCost - city.food}")
            }
            if (city.money < moneyCost) {
                missingResources.add("钱币${moneyCost - city.money}")
            }
            if (city.iron < ironCost) {
                missingResources.add("铁矿${ironCost - city.iron}")
            }
            if (city.wood < woodCost) {
                missingResources.add("木材${woodCost - city.wood}")
            }
            _message.value = "资源不足，缺少：${missingResources.joinToString("、")}"
        }
    }
}
