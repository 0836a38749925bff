package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.VelveVoApp
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.BuildingTemplate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 游戏ViewModel
 */
class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository: GameRepository = (application as VelveVoApp).repository
    private val buildingManager = BuildingManager(repository)
    
    private val _gameState = MutableStateFlow<GameState?>(null)
    
    private val _playerLord = MutableStateFlow<Lord?>(null)
    
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    
    private val _selectedCity = MutableStateFlow<City?>(null)
    
    private val _cityBuildings = MutableStateFlow<List<Building>>(emptyList())
    
    private val _message = MutableStateFlow<String?>(null)
    
    // 上次休养生息的回合
    private val _lastRestTurn = MutableStateFlow(0)
    
    /**
     * Rest has a 5-turn cooldown. Resting at turn 3 and asking at turn 6 leaves 2. With no game
     * state the turn counts as 0. Since the last rest starts at 0, rest is also blocked until turn
     * 5.
     */
    fun getRestCooldownRemaining(): Int {
        val currentTurn = _gameState.value?.turn ?: 0
        val lastRestTurn = _lastRestTurn.value
        val elapsedTurns = currentTurn - lastRestTurn
        return maxOf(0, 5 - elapsedTurns)
    }
    
    fun canUseRest(): Boolean = getRestCooldownRemaining() == 0
    
    fun performRest() {
        viewModelScope.launch {
            val cities = _playerCities.value
            val lord = _playerLord.value
            
            if (cities.isEmpty()) {
                _message.value = "没有城池可供休养生息"
                return@launch
            }
            
            if (lord == null || lord.isDead()) {
                _message.value = "领主状态异常，无法休养生息"
                return@launch
            }
            
            if (!canUseRest()) {
                val remaining = getRestCooldownRemaining()
                _message.value = "休养生息冷却中，还需 $remaining 回合"
                return@launch
            }
            
            // The food requirement is checked against all cities combined, not per city.
            val totalFood = cities.sumOf { it.food }
            val requiredFood = 200
            
            if (totalFood < requiredFood) {
                _message.value = "粮草不足，需要 $requiredFood"
                return@launch
            }
            
            var totalHealthRecovery = 10
            val bonusDescriptions = mutableListOf<String>()
            
            // Any number of doctor retainers gives the same single +5.
            val retainers = repository.getAllGenerals().filter { it.isRetainer && it.retainerType == "医师" && it.ownerId == lord.id }
            if (retainers.isNotEmpty()) {
                totalHealthRecovery += 5
                bonusDescriptions.add("医师门客+5")
            }
            
            // Stops at the first clinic in any city, so the clinic bonus is applied at most once.
            // Entries in the comma-separated ID list that are not numbers are ignored.
            var clinicFound = false
            for (city in cities) {
                if (city.buildingIds.isNotBlank()) {
                    val buildingIdList = city.buildingIds.split(",").mapNotNull { it.toLongOrNull() }
                    for (buildingId in buildingIdList) {
                        val building = repository.getBuildingById(buildingId)
                        if (building?.name == "clinic") {
                            clinicFound = true
                            break
                        }
                    }
                    if (clinicFound) break
                }
            }
            if (clinicFound) {
                totalHealthRecovery += 5
                bonusDescriptions.add("医馆+5")
            }
            
            // Takes the 200 food from cities in list order, draining each before moving on. Cities
            // holding 150 and 100 end with 0 and 50. The earlier total check guarantees the
            // remainder reaches zero. Every city is written back, even if unchanged.
            var remainingFoodToDeduct = requiredFood
            val updatedCities = mutableListOf<City>()
            for (city in cities) {
                val deduct = minOf(city.food, remainingFoodToDeduct)
                remainingFoodToDeduct -= deduct
                val updatedCity = city.copy(food = city.food - deduct)
                repository.updateCity(updatedCity)
                updatedCities.add(updatedCity)
            }
            
            // Health is capped at 100. At 95 with +20 recovery, the result is 100.
            val newHealth = (lord.health + totalHealthRecovery).coerceAtMost(100)
            val updatedLord = lord.copy(health = newHealth)
            repository.updateLord(updatedLord)
            
            _playerLord.value = updatedLord
            _playerCities.value = updatedCities
            
            val currentTurn = _gameState.value?.turn ?: 0
            // The cooldown counts from the turn the rest was taken.
            _lastRestTurn.value = currentTurn
            
            val bonusMessage = if (bonusDescriptions.isNotEmpty()) {
                " (${bonusDescriptions.joinToString(", ")})"
            } else {
                ""
            }
            _message.value = "休养生息成功！消耗粮草 $requiredFood，健康恢复 +$totalHealthRecovery$bonusMessage"
            android.util.Log.d("GameViewModel", "休养生息：领主${lord.name}恢复${totalHealthRecovery}点健康，当前健康：$newHealth")
        }
    }
    
    suspend fun getAvailableBuildings(): List<BuildingTemplate> {
        val city = _selectedCity.value ?: return emptyList()
        val completedTechIds = _gameState.value?.completedTechIdList ?: emptyList()
        return buildingManager.getAvailableBuildings(city, completedTechIds)
    }
    
    fun buildBuilding(templateId: String) {
        viewModelScope.launch {
            val city = _selectedCity.value ?: return@launch
            val currentLord = _playerLord.value
            
            // 验证城市所有权：禁止在非己方城池建造
            if (currentLord != null && city.factionOwnerId != currentLord.id) {
                _message.value = "无法在非己方城池建造"
                return@launch
            }
            
            val result = buildingManager.buildBuilding(city, templateId)
            
            if (result is BuildingResult.Success) {
                // The build changes the city in storage, so it is reloaded. The same city inside
                // the player's city list is replaced as well.
                val updatedCity = repository.getCityById(city.id)
                _selectedCity.value = updatedCity
                _cityBuildings.value = repository.getBuildingsByCity(city.id)
                
                if (updatedCity != null) {
                    _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
                }
                
                _message.value = result.message
            } else if (result is BuildingResult.Error) {
                _message.value = result.message
            }
        }
    }
}
