package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.DiplomaticProvocationType
import com.velvevo.game.utils.UpgradeCost
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    private val database = GameDatabase.getDatabase(application)
    internal val repository = GameRepository(
        database.gameStateDao(),
        database.lordDao(),
        database.cityDao(),
        database.generalDao()
    )
    private val buildingManager = BuildingManager(repository, database.buildingDao())

    /**
     * Upgrade building
     */
    fun upgradeBuilding(buildingId: Long) {
        viewModelScope.launch {
            // Returns silently, with no message, when no city is selected or the building is not
            // in the loaded list.
            val city = _selectedCity.value ?: return@launch
            val building = _cityBuildings.value.find { it.id == buildingId } ?: return@launch
            
            when (val result = buildingManager.upgradeBuilding(city, building)) {
                is BuildingResult.Success -> {
                    // Reload data
                    val updatedCity = repository.getCityById(city.id)
                    // Both values are reloaded after the change. A null reload clears the selected
                    // city.
                    _selectedCity.value = updatedCity
                    _cityBuildings.value = repository.getBuildingsByCity(city.id)
                    
                    // Update playerCities
                    updatedCity?.let { updated ->
                        _playerCities.value = _playerCities.value.map { 
                            if (it.id == updated.id) updated else it 
                        }
                    }
                    
                    _message.value = result.message
                }
                is BuildingResult.Error -> _message.value = result.message
            }
        }
    }

    /**
     * Demolish building
     */
    fun demolishBuilding(buildingId: Long) {
        viewModelScope.launch {
            // Same silent early return as for upgrades when the city or building is missing.
            val city = _selectedCity.value ?: return@launch
            val building = _cityBuildings.value.find { it.id == buildingId } ?: return@launch
            
            when (val result = buildingManager.demolishBuilding(city, building)) {
                is BuildingResult.Success -> {
                    // Reload data
                    val updatedCity = repository.getCityById(city.id)
                    // A null reload here also clears the selected city.
                    _selectedCity.value = updatedCity
                    _cityBuildings.value = repository.getBuildingsByCity(city.id)
                    
                    // Update playerCities
                    updatedCity?.let { updated ->
                        _playerCities.value = _playerCities.value.map { 
                            if (it.id == updated.id) updated else it 
                        }
                    }
                    
                    _message.value = result.message
                }
                is BuildingResult.Error -> _message.value = result.message
            }
        }
    }

    /**
     * Get building detail information
     */
    fun getBuildingDetail(buildingId: Long): BuildingDetail? {
        // Only buildings of the currently loaded city are found. Any other id yields null.
        val building = _cityBuildings.value.find { it.id == buildingId } ?: return null
        return buildingManager.getBuildingDetail(building)
    }

    /**
     * Check if building can be upgraded
     */
    fun canUpgradeBuilding(buildingId: Long): Pair<Boolean, String> {
        val city = _selectedCity.value ?: return Pair(false, "未选择城池")
        val building = _cityBuildings.value.find { it.id == buildingId } ?: return Pair(false, "建筑不存在")
        
        // The middle value from canUpgrade is dropped. Only the flag and its message reach the
        // caller.
        val (canUpgrade, _, errorMsg) = buildingManager.canUpgrade(building, city)
        return Pair(canUpgrade, errorMsg)
    }

    /**
     * Get demolition refund amount
     */
    fun getDemolishReturn(buildingId: Long): ResourceCost? {
        val building = _cityBuildings.value.find { it.id == buildingId } ?: return null
        return buildingManager.calculateDemolishReturn(building)
    }

    // ==================== Advanced Diplomacy System Methods ====================
    
    fun getLastProvocationTurn(): StateFlow<Int> = lastProvocationTurn
    fun getProvocationResult(): StateFlow<ProvocationExecutionResult?> = provocationResult
    
    /**
     * Execute diplomatic provocation
     */
    fun executeProvocation(
        provocationType: DiplomaticProvocationType,
        targetFactionId: Long,
        thirdFactionId: Long
    ) {
        viewModelScope.launch {
            val lord = _playerLord.value ?: return@launch
            val gameState = _gameState.value ?: return@launch
            val currentTurn = gameState.turn
            
            // Get player attributes
            val playerStrategy = lord.strategy
            val playerCharm = lord.charm
            // Money is pooled across every player city, not just the selected one.
            val playerMoney = _playerCities.value.sumOf { it.money }
            val playerPrestige = lord.prestige
            
            // Get best operative (highest strategy among rogues)
            val operatives = _playerRetainers.value.filter { 
                it.isRetainer && it.retainerType == "侠客" 
            }
            // When the player has no retainers of that type, an operative ability of 50 is passed
            // instead.
            val operativeAbility = operatives.maxByOrNull { it.strategy }?.strategy ?: 50
            
            // Get existing relation between faction1 and faction2
            val relationBetweenFactions = getRelationBetweenFactions(targetFactionId, thirdFactionId)
            
            // Get player's relation with target faction
            val playerRelationWithTarget = getRelationWithFaction(targetFactionId)
            
            // Execute provocation
            val result = AdvancedDiplomacyManager.executeProvocation(
                provocationType,
                playerStrategy,
                playerCharm,
                operativeAbility,
                playerMoney,
                playerPrestige,
                relationBetweenFactions,
                playerRelationWithTarget,
                currentTurn,
                _lastProvocationTurn.value
            )
            
            // Apply result
            if (result.success) {
                // Update last provocation turn
                _lastProvocationTurn.value = currentTurn
                
                // Update faction relation between targets
                updateFactionRelation(targetFactionId, thirdFactionId, result.targetRelationChange)
                
                // Handle war trigger
                if (result.warTriggered) {
                    // War is set after the relation change, so both apply to the same pair on one
                    // success.
                    setWarBetweenFactions(targetFactionId, thirdFactionId)
                }
                
                // Deduct resources
                deductResources(result.moneyCost, result.prestigeCost)
            } else {
                // Failed - still deduct resources
                if (result.moneyCost > 0 || result.prestigeCost > 0) {
                    deductResources(result.moneyCost, result.prestigeCost)
                }
                // If exposed, update player's relation with faction1
                if (result.exposed && result.playerRelationChange != 0) {
                    updatePlayerRelationWithFaction(targetFactionId, result.playerRelationChange)
                }
            }
            
            // Save result for UI display
            _provocationResult.value = result
            _message.value = result.message
        }
    }
    
    /**
     * Get cooldown status for diplomatic provocation
     */
    fun getProvocationCooldownStatus(): Pair<Boolean, Int> {
        // With no game state loaded, a provocation is reported as unavailable with zero turns
        // remaining.
        val gameState = _gameState.value ?: return Pair(false, 0)
        val cooldownTurns = 10
        // Cooldown is 10 turns from the last successful provocation. For example, at turn 23 with
        // the last one at 17, six turns have passed and four remain.
        val turnsSinceLast = gameState.turn - _lastProvocationTurn.value
        val canExecute = turnsSinceLast >= cooldownTurns
        val remainingTurns = if (canExecute) 0 else cooldownTurns - turnsSinceLast
        return Pair(canExecute, remainingTurns)
    }
    
    /**
     * Clear provocation result cache
     */
    fun clearProvocationResult() {
        _provocationResult.value = null
    }

    // Helper to get relation between faction1 and faction2
    private fun getRelationBetweenFactions(factionId1: Long, factionId2: Long): Int {
        // Looks up the stored relation for factionId2; factionId1 is not used
        return _factionRelations.value[factionId2] ?: 0
    }
    
    // Helper to get player's relation with a faction
    private fun getRelationWithFaction(factionId: Long): Int {
        // A faction with no stored relation counts as 0.
        return _factionRelations.value[factionId] ?: 0
    }
}
