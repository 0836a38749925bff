package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository = GameRepository(DatabaseProvider.getDatabase(application))
    
    private val _gameState = MutableStateFlow<GameState?>(null)
    
    private val _playerLord = MutableStateFlow<Lord?>(null)
    
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    
    private val _message = MutableStateFlow<String>("")
    
    private suspend fun processProxyWars() {
        val player = _playerLord.value ?: return
        val gameState = _gameState.value ?: return
        
        val playerProxyWars = repository.getProxyWarsBySupporter(player.id).filter { it.status == "ACTIVE" }
        
        for (war in playerProxyWars) {
            val newProgress = AdvancedDiplomacyManager.calculateProgressPerTurn(
                war.calculateTotalInvestmentValue(), war.targetStability
            )
            
            // Progress stays within 0 to 100, so the success check below runs once it reaches 100.
            val updatedProgress = (war.progress + newProgress).coerceIn(0, 100)
            
            val newDiscoveryRisk = AdvancedDiplomacyManager.calculateDiscoveryRisk(
                war.discoveryRisk, 0
            )
            
            // Once discovered, a war stays discovered on every later turn.
            val discoveredNow = if (!war.isDiscovered) {
                AdvancedDiplomacyManager.checkIfDiscovered(newDiscoveryRisk)
            } else {
                true
            }
            
            val newStatus = when {
                updatedProgress >= 100 -> {
                    val successRate = war.calculateCurrentSuccessRate()
                    // The roll spans 0 to 100 inclusive; it succeeds only when it falls below
                    // successRate.
                    val roll = (0..100).random()
                    
                    if (roll < successRate) {
                        // Success or failure at full progress overrides discovery, so a war that
                        // both completes and is first discovered this turn gets the final status,
                        // not DISCOVERED.
                        createPuppetFaction(war)
                        "SUCCESS"
                    } else {
                        "FAILED"
                    }
                }
                // DISCOVERED is set only on the turn discovery first happens.
                discoveredNow && !war.isDiscovered -> "DISCOVERED"
                else -> war.status
            }
            
            val updatedWar = war.copy(
                progress = updatedProgress,
                discoveryRisk = newDiscoveryRisk,
                isDiscovered = discoveredNow || war.isDiscovered,
                status = newStatus,
                completedTurn = if (newStatus != "ACTIVE") gameState.turn else 0
            )
            
            repository.updateProxyWar(updatedWar)
            
            // These messages overwrite one another, so the last one written this turn is the one
            // shown, across all wars.
            if (discoveredNow && !war.isDiscovered) {
                _message.value = "⚠️ 扶持${war.puppetLeaderName}的行动被发现了！"
            }
            
            if (newStatus == "SUCCESS") {
                _message.value = "🎉 傀儡政权${war.puppetLeaderName}成功建立！"
            }
            
            if (newStatus == "FAILED") {
                _message.value = "💔 扶持${war.puppetLeaderName}的行动失败了"
            }
        }
        
        loadProxyWars()
    }
    
    private suspend fun createPuppetFaction(war: ProxyWar) {
        _gameState.value ?: return
        
        val puppetName = AdvancedDiplomacyManager.generatePuppetFactionName(war.targetFactionName)
        
        val puppetFaction = Faction(
            name = puppetName,
            leaderName = "傀儡政权",
            relations = "${war.supporterFactionId}:50",
            strategy = "和平",
            isPlayer = false
        )
        
        val puppetFactionId = repository.insertFaction(puppetFaction)
        
        val updatedWar = war.copy(
            puppetFactionId = puppetFactionId
        )
        repository.updateProxyWar(updatedWar)
        
        val targetFaction = repository.getFactionById(war.targetFactionId)
        if (targetFaction != null) {
            // Relations are ";"-separated "factionId:value" entries. With supporter 5, "2:10"
            // becomes "2:10;5:-80". The entry is appended even if one for that faction already
            // exists.
            val updatedRelations = targetFaction.relations + ";${war.supporterFactionId}:-80"
            repository.updateFaction(targetFaction.copy(relations = updatedRelations))
        }
    }
    
    fun investInProxyWar(proxyWarId: Long, money: Int, food: Int, arms: Int) {
        viewModelScope.launch {
            // The first player city pays for the investment.
            val player = _playerCities.value.firstOrNull() ?: return@launch
            val war = repository.getProxyWarById(proxyWarId) ?: return@launch
            
            // Only money and food are checked and deducted; arms are added to the war's total
            // only.
            if (player.money < money || player.food < food) {
                _message.value = "资源不足"
                return@launch
            }
            
            val updatedCity = player.copy(
                food = player.food - food,
                money = player.money - money
            )
            repository.updateCity(updatedCity)
            // Keeps the in-memory city list in step with the stored city.
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            
            val updatedWar = war.copy(
                totalMoneyInvested = war.totalMoneyInvested + money,
                totalFoodInvested = war.totalFoodInvested + food,
                totalArmsInvested = war.totalArmsInvested + arms
            )
            repository.updateProxyWar(updatedWar)
            
            _message.value = "已向${war.puppetLeaderName}追加投资"
        }
    }
}
