package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Goal
import com.velvevo.game.data.entity.GoalSystemState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = GameRepository(application)

    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val _availableRecruits = MutableStateFlow<List<General>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState.asStateFlow()

    private val _message = MutableStateFlow("")
    val message: StateFlow<String> = _message.asStateFlow()

    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())

    // ========================================================================
    // 目标系统状态
    // ========================================================================

    private val _goalSystemState = MutableStateFlow(
        GoalSystemState(
            activeGoals = emptyList(),
            completedGoals = emptyList(),
            totalCompletedCount = 0,
            lastEvaluationTurn = null
        )
    )

    // ========================================================================
    // 派生状态
    // ========================================================================

    private val _hasUnclaimedRewards = MutableStateFlow(false)

    fun initializeGoals() {
        viewModelScope.launch {
            // Goal generation needs a game state, a lord and at least one city; otherwise nothing
            // changes.
            val state = _gameState.value ?: return@launch
            val lords = _playerLord.value ?: return@launch
            val cities = _playerCities.value
            val generals = _playerGenerals.value
            val armies = _playerArmies.value

            if (cities.isEmpty()) return@launch

            val goalManager = GoalManager(repository)
            val newGoals = goalManager.generateGoals(
                gameState = state,
                cities = cities,
                playerLord = lords,
                generals = generals,
                armies = armies,
                existingGoals = emptyList()
            )

            val initialState = GoalSystemState(
                activeGoals = newGoals,
                completedGoals = emptyList(),
                totalCompletedCount = 0,
                lastEvaluationTurn = null
            )
            // Any earlier goal state is replaced: completed goals and the running count are reset,
            // and the unclaimed flag is cleared.
            _goalSystemState.value = initialState
            _hasUnclaimedRewards.value = false
        }
    }

    fun updateAllGoals() {
        viewModelScope.launch {
            val currentState = _goalSystemState.value
            val state = _gameState.value ?: return@launch
            val lords = _playerLord.value ?: return@launch
            val cities = _playerCities.value
            val generals = _playerGenerals.value
            val armies = _playerArmies.value

            if (cities.isEmpty()) return@launch

            val goalManager = GoalManager(repository)
            val updatedActiveGoals = goalManager.updateAllGoals(
                goals = currentState.activeGoals,
                gameState = state,
                playerCities = cities,
                playerLord = lords,
                generals = generals,
                armies = armies
            )

            val replacementGoals = goalManager.generateGoals(
                gameState = state,
                cities = cities,
                playerLord = lords,
                generals = generals,
                armies = armies,
                existingGoals = updatedActiveGoals
            )

            // Completed goals are gathered from this update and earlier turns, then deduplicated
            // by id; distinctBy keeps the first occurrence, so a freshly updated copy wins over
            // the stored one.
            val completedGoals = (updatedActiveGoals + currentState.completedGoals).filter { it.isCompleted }.distinctBy { it.id }
            // Replacements follow the updated goals, so when ids collide after the filter below,
            // the updated goal is kept and the replacement dropped.
            val allGoals = updatedActiveGoals + replacementGoals

            val newState = currentState.copy(
                activeGoals = allGoals.filter { !it.isCompleted }.distinctBy { it.id },
                completedGoals = completedGoals,
                totalCompletedCount = completedGoals.size + currentState.totalCompletedCount
            )
            _goalSystemState.value = newState

            _hasUnclaimedRewards.value = completedGoals.any { it.isCompleted && !it.isRewardClaimed }

            // Active and completed goals are checked together, so a long-term goal is found in
            // either list; victory is only checked when a goal comes back.
            val longTermCompleted = goalManager.checkLongTermGoalCompletion(newState.activeGoals + newState.completedGoals)
            if (longTermCompleted != null) {
                checkVictoryConditions()
            }
        }
    }

    fun claimGoalReward(goal: Goal) {
        viewModelScope.launch {
            val cities = _playerCities.value
            val lord = _playerLord.value
            val goalState = _goalSystemState.value

            // A reward needs a lord and at least one city to be applied to.
            if (cities.isEmpty() || lord == null) return@launch

            val goalManager = GoalManager(repository)
            val result = goalManager.applyReward(
                goal = goal,
                playerCities = cities,
                playerLord = lord
            )

            if (result.success) {
                // Only the single returned city is saved, then swapped into the list by id.
                val updatedCities = result.updatedCity?.let { city ->
                    repository.updateCity(city)
                    cities.map { if (it.id == city.id) city else it }
                } ?: cities

                result.updatedLord?.let { lord ->
                    repository.updateLord(lord)
                }

                _playerCities.value = updatedCities
                _playerLord.value = result.updatedLord ?: lord

                val claimedGoal = goal.claimReward()
                // The claimed goal is matched by id; if it is not among the completed goals, the
                // list stays the same.
                val updatedCompletedGoals = goalState.completedGoals.map { g ->
                    if (g.id == goal.id) claimedGoal else g
                }

                _goalSystemState.value = goalState.copy(
                    completedGoals = updatedCompletedGoals
                )

                // The flag stays set while any other completed goal still has an unclaimed reward.
                _hasUnclaimedRewards.value = updatedCompletedGoals.any { it.isCompleted && !it.isRewardClaimed }

                _message.value = result.message
            }
        }
    }

    fun recruitGeneral(general: General): GeneralRecruitResult {
        val lord = _playerLord.value ?: return GeneralRecruitResult(
            success = false,
            message = "招募失败：游戏状态异常",
            newGeneralId = null,
            moneyCost = 0,
            prestigeCost = 0
        )
        val gameState = _gameState.value ?: return GeneralRecruitResult(
            success = false,
            message = "招募失败：游戏状态异常",
            newGeneralId = null,
            moneyCost = 0,
            prestigeCost = 0
        )
        val cities = _playerCities.value

        val currentGeneralCount = _playerGenerals.value.size
        // The cap grows by two per city on a base of ten. For example, 3 cities allow 16 generals,
        // and with no cities the cap is 10.
        val maxGenerals = cities.size * 2 + 10
        if (currentGeneralCount >= maxGenerals) {
            return GeneralRecruitResult(
                success = false,
                message = "招募失败：武将数量已达上限($maxGenerals人)",
                newGeneralId = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        // Only the entry in the recruit pool is used, not the passed-in object, so costs and stats
        // come from the pooled data.
        val recruitCandidate = _availableRecruits.value.firstOrNull { it.id == general.id }
        if (recruitCandidate == null) {
            GameLogger.error("Recruit", "招募失败：在待招募列表中找不到武将 ID=${general.id}")
            return GeneralRecruitResult(
                success = false,
                message = "招募失败：武将已离开",
                newGeneralId = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        // A candidate is rejected when its name is blank or all four stats are zero; one nonzero
        // stat is enough to pass.
        if (recruitCandidate.name.isBlank() || (recruitCandidate.force == 0 && recruitCandidate.command == 0 && recruitCandidate.strategy == 0 && recruitCandidate.govern == 0)) {
            GameLogger.error("Recruit", "招募失败：武将属性不完整 ID=${general.id}, name=${recruitCandidate.name}")
            return GeneralRecruitResult(
                success = false,
                message = "招募失败：武将数据异常",
                newGeneralId = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        // Money is pooled over all cities, so a recruit can be afforded even when no single city
        // holds the full cost.
        val totalMoney = cities.sumOf { it.money }
        val totalPrestige = lord.prestige

        val (moneyCost, prestigeCost) = RecruitManager.calculateRecruitCost(recruitCandidate)

        if (totalMoney < moneyCost) {
            GameLogger.info("Recruit", "招募失败：钱币不足，需要${moneyCost}，当前${totalMoney}")
            _message.value = "招募失败：钱币不足，需要$moneyCost"
            return GeneralRecruitResult(
                success = false,
                message = "钱币不足，需要$moneyCost",
                newGeneralId = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        if (totalPrestige < prestigeCost) {
            GameLogger.info("Recruit", "招募失败：声望不足，需要${prestigeCost}，当前${totalPrestige}")
            _message.value = "招募失败：声望不足，需要$prestigeCost"
            return GeneralRecruitResult(
                success = false,
                message = "声望不足，需要$prestigeCost",
                newGeneralId = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        val result = RecruitManager.executeRecruit(
            general = recruitCandidate,
            lordId = lord.id,
            cityMoney = totalMoney,
            lordPrestige = totalPrestige
        )

        if (result.success) {
            viewModelScope.launch {
                // The cost is spread across the cities, richest first. For example, with a cost of
                // 500 and cities holding 400 and 300, the first gives 400 and the second 100,
                // leaving them at 0 and 200.
                var remainingMoney = result.moneyCost

                // Take the cost from the richest cities first
                val sortedCities = cities.sortedByDescending { it.money }

                for (city in sortedCities) {
                    // The loop stops once the cost is covered, so poorer cities are left untouched
                    // and not saved.
                    if (remainingMoney <= 0) break
                    val toDeduct = minOf(remainingMoney, city.money)
                    city.money -= toDeduct
                    remainingMoney -= toDeduct
                    repository.updateCity(city)
                }

                lord.prestige = lord.prestige - result.prestigeCost
                repository.updateLord(lord)

                val newGeneral = RecruitManager.createGeneralFromCandidate(recruitCandidate, lord.id)

                // Station the new general in a city without generals, otherwise in the first city
                val targetCity = cities.firstOrNull { it.getOwnerList().isEmpty() } ?: cities.firstOrNull()
                if (targetCity != null) {
                    val updatedOwnerList = targetCity.getOwnerList().toMutableList()
                    // The city id is set before insertion, so the stored general and the city's
                    // owner list point at each other.
                    val newGeneralWithCity = newGeneral.copy(
                        cityId = targetCity.id,
                        hasMoved = true
                    )
                    repository.insertGeneral(newGeneralWithCity)
                    updatedOwnerList.add(newGeneralWithCity.id)
                    targetCity.setOwnerList(updatedOwnerList)
                    targetCity.updateStatusFlags(hasGeneral = true)
                    repository.updateCity(targetCity)
                } else {
                    repository.insertGeneral(newGeneral)
                }

                // Dropping the candidate from the pool keeps it from being recruited a second
                // time.
                _availableRecruits.value = _availableRecruits.value.filter { it.id != recruitCandidate.id }

                _playerLord.value = lord
                _playerCities.value = cities
                // Generals are reloaded from the repository, so the list includes the record
                // inserted above.
                _playerGenerals.value = repository.getGeneralsByLord(lord.id).first()
                _message.value = result.message
            }
        } else {
            _message.value = result.message
            GameLogger.info("Recruit", "招募检查未通过: ${recruitCandidate.name}, 原因: ${result.message}")
        }

        // This result is returned before the launched block has deducted money or inserted the
        // general.
        return result
    }

}
