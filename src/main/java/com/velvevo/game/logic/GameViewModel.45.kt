package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.IndustryStatus
import com.velvevo.game.utils.IndustryType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository = GameRepository(application)
    
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(GameState())
    private val _selectedCity = MutableStateFlow<City?>(null)
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message
    
    private suspend fun calculateClinicHealthRecovery(cities: List<City>): Int {
        var highestClinicLevel = 0
        
        for (city in cities) {
            if (city.buildingIds.isNotBlank()) {
                // Ids that do not parse as numbers are skipped.
                val buildingIdsList = city.buildingIds.split(",").mapNotNull { it.toLongOrNull() }
                for (buildingId in buildingIdsList) {
                    val building = repository.getBuildingById(buildingId)
                    // Only the single highest clinic level across all cities counts; clinics are
                    // not summed.
                    if (building != null && building.name == "clinic" && building.level > highestClinicLevel) {
                        highestClinicLevel = building.level
                    }
                }
            }
        }
        
        // 1级诊所恢复2点生命，每多一级+1点
        return if (highestClinicLevel > 0) {
            2 + (highestClinicLevel - 1)
        } else {
            0
        }
    }
    
    fun developIndustry(investment: Int) {
        viewModelScope.launch {
            val city = _selectedCity.value ?: return@launch
            
            if (city.money < investment) {
                _message.value = "钱币不足"
                return@launch
            }
            
            if (city.industryLevel >= 5) {
                _message.value = "产业已满级"
                return@launch
            }
            
            var updatedCity = city.copy(money = city.money - investment)
            
            // Increase industry progress (10-20% per 100 investment)
            val progressGain = (investment / 100) * (10..20).random()
            var newProgress = updatedCity.industryProgress + progressGain
            var newLevel = updatedCity.industryLevel
            
            // Check if level up
            if (newProgress >= 100) {
                // The check above keeps the level below 5 here.
                if (updatedCity.industryLevel < 5) {
                    newLevel = updatedCity.industryLevel + 1
                    newProgress = newProgress - 100
                } else {
                    newProgress = 100
                }
            }
            
            // Update industry status based on level
            val newStatus = when {
                newLevel >= 4 -> IndustryStatus.PROSPEROUS
                newLevel >= 2 -> IndustryStatus.DEVELOPING
                else -> IndustryStatus.UNDERDEVELOPED
            }
            
            updatedCity = updatedCity.copy(
                industryStatus = newStatus.name,
                industryLevel = newLevel,
                industryProgress = newProgress.coerceIn(0, 100)
            )
            
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            // The cached list is updated too, so it matches the selected city without a reload.
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            
            _message.value = if (newLevel > city.industryLevel) {
                "产业发展成功！产业等级提升至 $newLevel 级"
            } else {
                "产业发展中，当前进度：${updatedCity.industryProgress}%"
            }
        }
    }
    
    fun switchIndustry(newIndustry: IndustryType) {
        viewModelScope.launch {
            val city = _selectedCity.value ?: return@launch
            
            // If same industry, no need to switch
            if (city.industryType == newIndustry.name) {
                _message.value = "当前已经是该产业类型"
                return@launch
            }
            
            // Switch cost: 500 money
            val switchCost = 500
            if (city.money < switchCost) {
                _message.value = "钱币不足，需要 $switchCost"
                return@launch
            }
            
            // A switch restarts the industry at level 1 with no progress and the lowest status.
            val updatedCity = city.copy(
                money = city.money - switchCost,
                industryType = newIndustry.name,
                industryStatus = IndustryStatus.UNDERDEVELOPED.name,
                industryLevel = 1,
                industryProgress = 0
            )
            
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            
            _message.value = "成功切换为 ${newIndustry.displayName}"
        }
    }
    
    fun performCollectTax() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            val cities = _playerCities.value
            
            if (cities.isEmpty()) {
                _message.value = "没有可征税的城池"
                return@launch
            }
            
            val currentTurn = currentState.turn
            val lastTaxTurn = currentState.lastTaxTurn
            
            // Taxing needs at least 10 turns since the last tax. At turn 14 with lastTaxTurn 7, 3
            // turns remain.
            if ((currentTurn - lastTaxTurn) < 10) {
                val turnsRemaining = 10 - (currentTurn - lastTaxTurn)
                _message.value = "统一征税冷却中，还需 $turnsRemaining 回合"
                return@launch
            }
            
            val totalPopulation = cities.sumOf { it.population }
            
            // Calculate average tax rate
            val averageTaxRate = if (cities.isNotEmpty()) {
                // The average rate is an integer mean, so rates 10 and 15 average to 12.
                cities.sumOf { it.taxRate } / cities.size
            } else {
                10
            }
            
            // The total is clamped to 100..5000 whatever the population. For example, 3000
            // population at an average rate of 12 gives 360.
            val totalTax = (totalPopulation * averageTaxRate / 100).coerceIn(100, 5000)
            
            val updatedCities = cities.map { city ->
                city.copy(
                    money = city.money + (totalTax / cities.size),
                    popularity = (city.popularity - 5).coerceIn(-100, 100)
                ).also { repository.updateCity(it) }
            }
            
            _playerCities.value = updatedCities
            
            val updatedGameState = currentState.copy(
                lastTaxTurn = currentTurn
            )
            // Setting lastTaxTurn to the current turn is what starts the next cooldown.
            repository.updateGameState(updatedGameState)
            _gameState.value = updatedGameState
            
            _message.value = "统一征税成功！获得钱币 +$totalTax，民心 -5"
        }
    }

}
