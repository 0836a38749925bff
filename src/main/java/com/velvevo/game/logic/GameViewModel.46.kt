package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.sqrt

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: GameRepository
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _message = MutableStateFlow("")

    fun performPatrol() {
        viewModelScope.launch {
            val cities = _playerCities.value
            if (cities.isEmpty()) {
                _message.value = "没有可巡视的城池"
                return@launch
            }

            val totalFood = cities.sumOf { it.food }
            val foodCost = 500

            if (totalFood < foodCost) {
                _message.value = "粮草不足，需要 $foodCost"
                return@launch
            }

            // 从各城粮仓里依次扣除，所有城池民心 +10
            var remainingCost = foodCost
            // Food is drained from cities in list order, so earlier cities are emptied first. The
            // total check above guarantees the full 500 is covered. Every city gains +10
            // popularity, even one that paid nothing.
            val updatedCities = cities.map { city ->
                val deduct = minOf(city.food, remainingCost)
                remainingCost -= deduct
                val newFood = city.food - deduct
                val newPopularity = (city.popularity + 10).coerceIn(-100, 100)
                city.copy(food = newFood, popularity = newPopularity).also {
                    // Each city is saved as it is mapped, before the in-memory list is replaced.
                    repository.updateCity(it)
                }
            }
            _playerCities.value = updatedCities

            _message.value = "巡视领地完成！消耗粮草 $foodCost，所有城池民心 +10"
        }
    }

    fun getRecruitRefugeeCooldownStatus(): Pair<Boolean, Int> {
        val state = _gameState.value ?: return Pair(true, 0)
        val currentTurn = state.turn
        val lastRecruitTurn = state.lastRecruitRefugeeTurn
        val elapsedTurns = currentTurn - lastRecruitTurn
        // Five-turn cooldown. For example, turn 12 with the last recruit on turn 9 gives 3 elapsed
        // and 2 remaining. With no state it reports available with 0 left.
        val remainingTurns = (5 - elapsedTurns).coerceAtLeast(0)
        return Pair(remainingTurns <= 0, remainingTurns)
    }

    fun calculateRecruitRefugeeFoodCost(cities: List<City>): Int {
        val baseCost = 500
        val diminishingPerStable = 200
        val cityCount = cities.size
        val totalPopulation = cities.sumOf { it.population }
        // For example, 3 cities with 45,000 total population cost 500 + 600 + 45 = 1,145 food. The
        // result is capped at 5,000.
        val currentFoodCost = baseCost + (cityCount * diminishingPerStable) + (totalPopulation / 1000)
        return currentFoodCost.coerceAtMost(5000)
    }

    fun performRecruitRefugee() {
        viewModelScope.launch {
            val cities = _playerCities.value
            val state = _gameState.value

            if (cities.isEmpty()) {
                _message.value = "没有可招募流民的城池"
                return@launch
            }

            if (state == null) {
                _message.value = "游戏状态异常"
                return@launch
            }

            // 检查冷却：5回合
            val (isAvailable, remainingCooldown) = getRecruitRefugeeCooldownStatus()
            if (!isAvailable) {
                _message.value = "招募流民冷却中，还需 $remainingCooldown 回合"
                return@launch
            }

            // 检查终生上限：最多10次
            if (state.refugeeRecruitCount >= 10) {
                _message.value = "已达到招募流民次数上限（10 次）"
                return@launch
            }

            val currentFoodCost = calculateRecruitRefugeeFoodCost(cities)

            val totalFood = cities.sumOf { it.food }
            if (totalFood < currentFoodCost) {
                _message.value = "粮草不足，需要 $currentFoodCost"
                return@launch
            }

            // 从各城粮仓里扣除，并增加各城人口
            var remainingCost = currentFoodCost
            var totalPopulationGain = 0
            // Each city pays until the cost reaches zero. Population gain and the -3 popularity
            // apply to every city, whether or not it paid.
            val updatedCities = cities.map { city ->
                val deduct = minOf(city.food, remainingCost)
                remainingCost -= deduct
                // 人口增长随人口的平方根增加，上限3000
                val baseGain = 500
                // For example, a population of 10,000 gives sqrt 100 × 2 = 200 extra, so the gain
                // is 700. The 3,000 cap is reached once extraGain hits 2,500, at a population of
                // 1,562,500.
                val extraGain = (sqrt(city.population.toDouble()) * 2).toInt()
                val populationGain = (baseGain + extraGain).coerceAtMost(3000).coerceAtLeast(1)
                totalPopulationGain += populationGain
                val newFood = city.food - deduct
                val newPopulation = city.population + populationGain
                val newPopularity = (city.popularity - 3).coerceIn(-100, 100)
                city.copy(food = newFood, population = newPopulation, popularity = newPopularity).also {
                    repository.updateCity(it)
                }
            }

            // 更新招募回合和招募次数
            val updatedState = state.copy(
                lastRecruitRefugeeTurn = state.turn,
                refugeeRecruitCount = state.refugeeRecruitCount + 1
            )
            // The recruit turn and count are saved only after every city update succeeds, so early
            // exits never use up a charge or start the cooldown.
            repository.updateGameState(updatedState)
            _gameState.value = updatedState

            _playerCities.value = updatedCities

            _message.value = "招募流民成功！消耗粮草 $currentFoodCost，人口 +$totalPopulationGain，民心 -3（剩余次数：${10 - updatedState.refugeeRecruitCount}）"
        }
    }

    fun getRecruitRefugeeCooldownRemaining(): Int {
        val (_, remainingCooldown) = getRecruitRefugeeCooldownStatus()
        return remainingCooldown
    }

    fun getRecruitRefugeeRemainingCount(): Int {
        // With no state loaded, the full 10 charges are reported.
        val state = _gameState.value ?: return 10
        return (10 - state.refugeeRecruitCount).coerceAtLeast(0)
    }

    fun performAppeaseNoble() {
        viewModelScope.launch {
            val cities = _playerCities.value
            val state = _gameState.value
            if (cities.isEmpty()) {
                _message.value = "没有可安抚士族的城池"
                return@launch
            }

            // 检查冷却：5回合
            if (state != null) {
                val currentTurn = state.turn
                val lastAppeaseTurn = state.lastAppeaseNobleTurn
                if (currentTurn - lastAppeaseTurn < 5) {
                    // For example, turn 7 with the last appease on turn 4 asks to wait 2 more
                    // turns.
                    _message.value = "安抚士族冷却中，还需等待${5 - (currentTurn - lastAppeaseTurn)}回合"
                    return@launch
                }
            }

            val totalMoney = cities.sumOf { it.money }
            val requiredMoney = 800

            if (totalMoney < requiredMoney) {
                _message.value = "钱币不足，需要 $requiredMoney"
                return@launch
            }

            var remaining = requiredMoney
            val updatedCities = cities.map { city ->
                val deduct = minOf(city.money, remaining)
                remaining -= deduct
                val newMoney = city.money - deduct
                val newNobleSupport = (city.nobleSupport + 8).coerceIn(-100, 100)
                city.copy(money = newMoney, nobleSupport = newNobleSupport).also {
                    repository.updateCity(it)
                }
            }
            _playerCities.value = updatedCities

            // 记录安抚时间
            if (state != null) {
                val updatedState = state.copy(lastAppeaseNobleTurn = state.turn)
                repository.updateGameState(updatedState)
                _gameState.value = updatedState
            }

            _message.value = "安抚士族成功！消耗钱币 $requiredMoney，所有城池士族支持度 +8"
        }
    }

    fun getTaxCooldownRemaining(): Int {
        val state = _gameState.value ?: return 0
        val currentTurn = state.turn
        val lastTaxTurn = state.lastTaxTurn
        // Ten-turn cooldown. For example, turn 15 with the last tax on turn 8 leaves 3. A value of
        // 0 means it is ready.
        return maxOf(0, 10 - (currentTurn - lastTaxTurn))
    }

    fun canUseCollectTax(): Boolean = getTaxCooldownRemaining() == 0

}
