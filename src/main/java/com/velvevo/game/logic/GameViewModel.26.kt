package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyRecordType
import com.velvevo.game.data.entity.GameEndingType
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: GameRepository = GameRepository(application)

    // Player-related state
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerFaction = MutableStateFlow<Faction?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _availableRecruits = MutableStateFlow<List<General>>(emptyList())
    private val _isLoadingRecruits = MutableStateFlow(false)

    // Game state
    private val _gameState = MutableStateFlow<GameState?>(null)
    private val _allFactions = MutableStateFlow<List<Faction>>(emptyList())

    // 外交：势力关系 (id -> 关系值)
    private val _factionRelations = MutableStateFlow<Map<Long, Int>>(emptyMap())

    // 胜利条件状态
    private val _showVictoryScreen = MutableStateFlow(false)
    private val _achievedVictory = MutableStateFlow<VictoryType?>(null)
    private val _victoryConditions = MutableStateFlow<List<VictoryCondition>>(emptyList())

    fun checkVictoryConditions() {
        viewModelScope.launch {
            val playerCities = _playerCities.value
            val totalCities = Constants.ALL_CITIES.size
            val allFactions = _allFactions.value
            val factionRelations = _factionRelations.value

            val totalFactions = allFactions.size
            // A relation of 70 or more counts as both ally and vassal. For relations {45, 75, 10},
            // allies = 2 and vassals = 1.
            val allyFactions = factionRelations.values.filter { it >= 40 }.size
            val vassalFactions = factionRelations.values.filter { it >= 70 }.size

            var playerMoney = 0
            for (city in playerCities) { playerMoney += city.money }
            val aiFactionsMoney = getAIFactionsMoney()

            val totalTechs = Constants.ALL_TECH_DATA.map { it.id }.toSet()
            // Duplicate completed ids collapse in the set; with no game state nothing counts as
            // researched.
            val researchedTechs = _gameState.value?.completedTechIdList?.toSet() ?: emptySet()

            val isNomadCivilization = _playerFaction.value?.type == "草原汗国"
            // A city whose data id is not found counts as non-grassland.
            val grasslandCitiesControlled = _playerCities.value.count {
                com.velvevo.game.utils.Constants.getCityById(it.cityDataId)?.terrain == "草原"
            }
            val totalGrasslandCities = com.velvevo.game.utils.Constants.ALL_CITIES.count { it.terrain == "草原" }

            val conditions = VictoryChecker.checkAllVictoryConditions(
                totalCities = totalCities,
                playerCities = playerCities.size,
                totalFactions = totalFactions,
                allyFactions = allyFactions,
                vassalFactions = vassalFactions,
                playerMoney = playerMoney,
                aiFactionsMoney = aiFactionsMoney,
                totalTechs = totalTechs,
                researchedTechs = researchedTechs,
                isNomadCivilization = isNomadCivilization,
                grasslandCitiesControlled = grasslandCitiesControlled,
                totalGrasslandCities = totalGrasslandCities
            )
            _victoryConditions.value = conditions

            // If several conditions are achieved at once, the first one in the checker's list
            // order wins.
            val newlyAchieved: VictoryType? = conditions.firstOrNull { it.isAchieved }?.type
            // Only the first achieved victory is kept. Later checks still refresh the condition
            // list but never replace the type, reopen the screen or write another history record.
            if (newlyAchieved != null && _achievedVictory.value == null) {
                _achievedVictory.value = newlyAchieved
                _showVictoryScreen.value = true
                recordVictoryToHistory(newlyAchieved)
            }
        }
    }

    private suspend fun getAIFactionsMoney(): List<Int> {
        return try {
            val aiFactions = _allFactions.value.filter { !it.isPlayer }
            aiFactions.map { faction ->
                val citiesList = repository.getCitiesByOwner(faction.lordId)
                var totalMoney = 0
                for (city in citiesList) { totalMoney += city.money }
                totalMoney
            }
        } catch (e: Exception) {
            // Any failure yields an empty list rather than partial totals, so the checker then
            // sees no AI money at all.
            emptyList()
        }
    }

    private suspend fun recordVictoryToHistory(victoryType: VictoryType) {
        // Missing state or lord skips the record only; the victory screen has already been set to
        // show.
        val state = _gameState.value ?: return
        val lord = _playerLord.value ?: return

        val record = FamilyHistoryRecord(
            System.currentTimeMillis(),
            FamilyRecordType.UNIFICATION,
            state.turn,
            state.year,
            state.month,
            lord.name,
            victoryType.displayName,
            victoryType.description,
            mapVictoryTypeToEndingType(victoryType)
        )
        repository.insertFamilyHistoryRecord(record)
    }

    /**
     * There is no else branch, so a new VictoryType needs its own case here.
     */
    private fun mapVictoryTypeToEndingType(victoryType: VictoryType): GameEndingType = when (victoryType) {
        VictoryType.UNIFICATION -> GameEndingType.UNIFICATION
        VictoryType.SCHOLAR_SAINT -> GameEndingType.SCHOLAR_SAINT
        VictoryType.DIPLOMATIC_SUPREMACY -> GameEndingType.DIPLOMATIC_SUPREMACY
        VictoryType.TRADE_MONOPOLY -> GameEndingType.TRADE_MONOPOLY
        VictoryType.NOMAD_CONQUEROR -> GameEndingType.NOMAD_CONQUEROR
    }

    private suspend fun loadAvailableRecruits(state: GameState, lord: Lord) {
        _isLoadingRecruits.value = true
        try {
            val recruits = mutableListOf<General>()
            for (recruitId in state.availableRecruitIdList) {
                val general = repository.getGeneralById(recruitId)
                if (general != null) recruits.add(general)
            }
            // Only unowned generals (ownerId 0) are offered. Ids with no stored general were
            // already dropped above.
            val finalizedRecruits = recruits.filter { it.ownerId == 0L }
            _availableRecruits.value = finalizedRecruits
        } finally {
            // Clears the loading flag even when a repository call throws.
            _isLoadingRecruits.value = false
        }
    }

    fun refreshRecruits() {
        viewModelScope.launch {
            val state = _gameState.value ?: return@launch
            val lord = _playerLord.value ?: return@launch
            loadAvailableRecruits(state, lord)
        }
    }

}
