package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyRecordType
import com.velvevo.game.data.entity.GameEndingType
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GameViewModel @Inject constructor(
    application: Application,
    internal val repository: GameRepository
) : AndroidViewModel(application) {

    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState
    private val _message = MutableStateFlow("")
    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())
    private val _allFactions = MutableStateFlow<List<Faction>>(emptyList())
    private val _factionRelations = MutableStateFlow<Map<Long, Int>>(emptyMap())

    private val _showVictoryScreen = MutableStateFlow(false)
    private val _showFailureScreen = MutableStateFlow(false)
    private val _failureResult = MutableStateFlow<FailureResult?>(null)

    private val _lowPopularityTurns = MutableStateFlow(0)

    private val _currentAIEvent = MutableStateFlow<AIEventGenerator.AIEvent?>(null)
    private val spouseCareCooldowns = mutableMapOf<Long, Int>()

    fun checkFailureConditions() {
        viewModelScope.launch {
            val lord = _playerLord.value
            val cities = _playerCities.value
            val armies = _playerArmies.value
            val gameState = _gameState.value ?: return@launch

            // Checked first so later averages never divide by cities.size when it is zero. Each
            // failure branch returns, so at most one result is shown and recorded per call.
            if (cities.isEmpty()) {
                val result = FailureResult(
                    isFailed = true,
                    failureType = FailureType.NO_CITIES,
                    turn = gameState.turn,
                    lordName = lord?.let { it.name + "(存活)" } ?: "未知",
                    cityCount = 0,
                    foodAmount = 0,
                    morale = armies.firstOrNull()?.morale ?: 0,
                    popularity = 0
                )
                _failureResult.value = result
                _showFailureScreen.value = true
                recordFailureToHistory(result)
                return@launch
            }

            val totalFood = cities.sumOf { it.food }
            // False when there are no armies, since all() on an empty list would be true. A lord
            // with no armies therefore never fails this check.
            val allMoralesZero = armies.isNotEmpty() && armies.all { it.morale <= 0 }

            // Both must hold: no food left and every army at morale 0 or below.
            if (totalFood <= 0 && allMoralesZero) {
                val result = FailureResult(
                    isFailed = true,
                    failureType = FailureType.NO_RESOURCES_AND_LOW_MORALE,
                    turn = gameState.turn,
                    lordName = lord?.let { it.name + "(存活)" } ?: "未知",
                    cityCount = cities.size,
                    foodAmount = totalFood,
                    morale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                    popularity = cities.sumOf { it.popularity } / cities.size
                )
                _failureResult.value = result
                _showFailureScreen.value = true
                recordFailureToHistory(result)
                return@launch
            }

            // Runs only when the earlier checks passed, so a call that ends in another failure
            // does not advance or reset the streak.
            updateLowPopularityTurns(cities)
            // Needs three consecutive calls with every city below zero popularity; one call where
            // any city is at 0 or above resets the count.
            if (_lowPopularityTurns.value >= 3) {
                val result = FailureResult(
                    isFailed = true,
                    failureType = FailureType.ALL_LOW_POPULARITY,
                    turn = gameState.turn,
                    lordName = lord?.let { it.name + "(存活)" } ?: "未知",
                    cityCount = cities.size,
                    foodAmount = totalFood,
                    morale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                    popularity = cities.sumOf { it.popularity } / cities.size
                )
                _failureResult.value = result
                _showFailureScreen.value = true
                recordFailureToHistory(result)
                return@launch
            }
        }
    }

    private fun updateLowPopularityTurns(cities: List<City>) {
        val allLowPopularity = cities.all { it.popularity < 0 }
        if (allLowPopularity) {
            _lowPopularityTurns.value = _lowPopularityTurns.value + 1
        } else {
            _lowPopularityTurns.value = 0
        }
    }

    private fun recordFailureToHistory(failureResult: FailureResult) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value
                val gameState = _gameState.value
                // Without a lord or game state nothing is written, but the failure screen is still
                // shown.
                if (lord != null && gameState != null) {
                    val endingType = when (failureResult.failureType) {
                        FailureType.LORD_DEATH_NO_HEIR -> GameEndingType.LORD_DEATH_NO_HEIR
                        FailureType.NO_CITIES -> GameEndingType.NO_CITIES
                        FailureType.NO_RESOURCES_AND_LOW_MORALE -> GameEndingType.NO_RESOURCES_AND_LOW_MORALE
                        FailureType.ALL_LOW_POPULARITY -> GameEndingType.ALL_LOW_POPULARITY
                        else -> GameEndingType.NO_CITIES
                    }
                    val record = FamilyHistoryRecord(
                        recordType = FamilyRecordType.FAILURE,
                        turn = failureResult.turn,
                        year = gameState.year,
                        month = gameState.month,
                        mainPersonName = lord.name,
                        eventTitle = failureResult.failureType?.displayName ?: "未知失败",
                        eventDescription = failureResult.failureType?.description ?: "势力覆灭",
                        endingType = endingType,
                        cityCount = failureResult.cityCount
                    )
                    repository.insertFamilyHistoryRecord(record)
                }
            } catch (e: Exception) {
                GameLogger.error("FamilyHistory", "记录失败历史时出错", e)
            }
        }
    }

    fun generateAIEvent() {
        val gameState = _gameState.value ?: return
        val factions = _allFactions.value.filter { !it.isPlayer }
        if (factions.isEmpty()) return

        val fromFaction = factions.random()
        val relation = _factionRelations.value[fromFaction.id] ?: 0
        val playerPower = _playerArmies.value.sumOf { it.count }
        // Random in 100..500 inclusive, rolled again on every call, so this is not taken from the
        // faction.
        val aiPower = (100..500).random()

        val event = AIEventGenerator.generateRandomEvent(
            turn = gameState.turn,
            relation = relation,
            aiPersonality = FactionPersonality.NEUTRAL,
            isAtWar = fromFaction.warState == "战争",
            playerPower = playerPower,
            aiPower = aiPower
        )

        // A null event leaves any pending event in place.
        event?.let {
            // The faction is stored by name, and the handler looks it up by name, taking the first
            // match; names must be unique for the right faction to change.
            _currentAIEvent.value = it.copy(fromFaction = fromFaction.name)
        }
    }

    fun handleAIEventOption(option: AIEventGenerator.EventOption) {
        val event = _currentAIEvent.value ?: return
        val faction = _allFactions.value.find { it.name == event.fromFaction } ?: return

        viewModelScope.launch {
            val currentRelation = _factionRelations.value[faction.id] ?: 0
            // Clamped, e.g. 90 + 20 gives 100 and -95 - 10 gives -100.
            val newRelation = (currentRelation + option.relationChange).coerceIn(-100, 100)

            val updatedFaction = faction.copy(
                relations = updateRelationsString(faction.relations, _playerLord.value?.id ?: 0, newRelation)
            )
            // Persisted before the in-memory flows change; if this throws, the flows keep their
            // old values and the event stays open.
            repository.updateFaction(updatedFaction)

            val updatedRelations = _factionRelations.value.toMutableMap()
            updatedRelations[faction.id] = newRelation
            _factionRelations.value = updatedRelations
            _allFactions.value = _allFactions.value.map { if (it.id == faction.id) updatedFaction else it }

            _message.value = option.effect
            _currentAIEvent.value = null
        }
    }

    fun dismissAIEvent() {
        _currentAIEvent.value = null
    }

    fun dismissVictoryScreen() {
        _showVictoryScreen.value = false
    }

    fun isSpouseCareOnCooldown(spouseId: Long): Boolean {
        val currentTurn = _gameState.value?.turn ?: 0
        val lastCareTurn = spouseCareCooldowns[spouseId] ?: return false
        // Ten-turn cooldown: cared at turn 5, still on cooldown through turn 14, free at turn 15.
        // With no game state the turn counts as 0.
        return currentTurn - lastCareTurn < 10
    }

    fun getSpouseCareCooldownRemaining(spouseId: Long): Int {
        val currentTurn = _gameState.value?.turn ?: 0
        val lastCareTurn = spouseCareCooldowns[spouseId] ?: return 0
        // Cared at turn 5 and now turn 12 gives 3; never below 0.
        val remaining = 10 - (currentTurn - lastCareTurn)
        return if (remaining > 0) remaining else 0
    }
}
