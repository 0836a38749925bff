package com.velvevo.game.logic

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.TechEffectType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.ceil

@Suppress("TooManyFunctions")
class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val repository = GameRepository.getInstance(application)
    private val turnCalculator = TurnCalculator(repository)
    
    // State
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _allCities = MutableStateFlow<List<City>>(emptyList())
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    private val _turnResult = MutableStateFlow<TurnResult?>(null)
    private val _isProcessingTurn = MutableStateFlow(false)
    private val _showTurnResultDialog = MutableStateFlow(false)
    private val _message = MutableStateFlow<String?>(null)
    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())
    private val _aiBehaviorLogs = MutableStateFlow<List<AIBehaviorLog>>(emptyList())
    private val _pendingHealthEvents = MutableStateFlow<List<HealthEvent>>(emptyList())
    private val _showFailureScreen = MutableStateFlow(false)
    private val _failureResult = MutableStateFlow<FailureResult?>(null)

    // ==================== 游戏操作 ====================
    
    fun nextTurn() {
        // 防止重复处理回合
        if (_isProcessingTurn.value) return
        
        viewModelScope.launch {
            _isProcessingTurn.value = true
            
            val gameState = _gameState.value
            val cities = _playerCities.value
            val lord = _playerLord.value
            
            // With no state, lord or city there is nothing to process. The flag is released so the
            // next call is not blocked.
            if (gameState == null || cities.isEmpty() || lord == null) {
                _isProcessingTurn.value = false
                return@launch
            }
            
            // This snapshot is taken before any change made this turn.
            recordResourceValues()
            
            // Only the first player city gets this turn's production and pays the army's food.
            val mainCity = cities.first()
            val techEffects = gameState.techEffectsCacheMap
            val foodProductionBonus = techEffects[TechEffectType.FOOD_PRODUCTION] ?: 0.0
            val moneyProductionBonus = techEffects[TechEffectType.MONEY_PRODUCTION] ?: 0.0
            val result = turnCalculator.calculateTurnResult(
                mainCity,
                gameState.turn,
                gameState.year,
                gameState.month,
                gameState.seasonEnum,
                foodProductionBonus,
                moneyProductionBonus
            )
            var updatedMainCity = turnCalculator.applyTurnResultToCity(mainCity, result)
            
            val armies = _playerArmies.value
            val totalSoldiers = armies.sumOf { it.count }
            // Soldiers eat a tenth of their count, rounded up. For example, 25 soldiers need
            // ceil(2.5) = 3 food, and with no armies nothing is consumed.
            val foodConsumption = ceil(totalSoldiers * 0.1).toInt()
            
            var moraleChange = 0
            
            if (foodConsumption > 0) {
                // A shortfall takes no food at all. Instead every army loses 10 morale, and any
                // army left at 0 or below is deleted rather than saved.
                if (updatedMainCity.food >= foodConsumption) {
                    updatedMainCity = updatedMainCity.copy(food = updatedMainCity.food - foodConsumption)
                } else {
                    moraleChange = -10
                    armies.forEach { army ->
                        val newMorale = army.morale + moraleChange
                        if (newMorale <= 0) {
                            repository.deleteArmy(army)
                        } else {
                            repository.updateArmy(army.copy(morale = newMorale))
                        }
                    }
                }
            }
            
            // The list is reloaded because the loop above may have deleted or changed armies.
            _playerArmies.value = repository.getArmiesByOwner(lord.id)
            
            repository.updateCity(updatedMainCity)
            
            val stateAfterTech = processTechResearch(gameState)
            
            // 应用医馆对领主健康的恢复效果
            val totalClinicHealthRecovery = calculateClinicHealthRecovery(cities)
            if (totalClinicHealthRecovery > 0) {
                // The lord is read again from the repository rather than reusing the copy taken at
                // the start.
                val currentLord = repository.getPlayerLord()
                if (currentLord != null && !currentLord.isDead()) {
                    // Health never goes above 100.
                    val newHealth = (currentLord.health + totalClinicHealthRecovery).coerceAtMost(100)
                    val updatedLord = currentLord.copy(health = newHealth)
                    repository.updateLord(updatedLord)
                    _playerLord.value = updatedLord
                    Log.d("GameViewModel", "医馆效果：领主健康恢复+$totalClinicHealthRecovery，当前健康：$newHealth")
                }
            }
            
            val healthSystem = HealthSystem()
            val healthTurnResult = healthSystem.applyHealthChanges(repository, stateAfterTech.dominantThoughtSchool)
            
            if (healthTurnResult.healthEvents.isNotEmpty()) {
                _pendingHealthEvents.value = healthTurnResult.healthEvents
            }
            
            // This read picks up the health changes just applied.
            val updatedLord = repository.getPlayerLord()
            // A dead lord with no children ends the game on the spot. The function returns before
            // the AI turn runs, before the new date is saved and before any later step.
            if (updatedLord?.isDead() == true) {
                if (!updatedLord.hasChildren()) {
                    _failureResult.value = FailureResult(
                        isFailed = true,
                        type = FailureType.LORD_DEATH_NO_HEIR,
                        turn = gameState.turn,
                        lordName = "已故",
                        cityCount = cities.size,
                        foodStock = updatedMainCity.food,
                        armyMorale = armies.firstOrNull()?.morale ?: 0,
                        averagePopularity = cities.map { it.popularity }.average().toInt()
                    )
                    _showFailureScreen.value = true
                    _isProcessingTurn.value = false
                    return@launch
                }
                handleLordDeath(updatedLord)
            }
            
            _playerLord.value = updatedLord
            _playerGenerals.value = repository.getGeneralsByOwner(lord.id)

            val aiTurnResult = turnCalculator.processAITurn()
            // Only the newest 200 AI log entries are kept for display.
            _aiBehaviorLogs.value = if (aiTurnResult.logs.size > 200) {
                aiTurnResult.logs.takeLast(200)
            } else {
                aiTurnResult.logs
            }

            // Player notices are found by a substring match on the behaviour type.
            val playerNotifications = aiTurnResult.logs.filter { it.behaviorType.contains("玩家通知") }
            if (playerNotifications.isNotEmpty()) {
                val notificationMsg = playerNotifications.joinToString("\n") { "${it.description}: ${it.result}" }
                _message.value = notificationMsg
            }

            // 检查玩家城池是否被攻陷
            val playerCityIdsBeforeAI = _playerCities.value.map { it.id }.toSet()
            val allCitiesAfterAI = repository.getAllCities()
            val lostCityIds = playerCityIdsBeforeAI.filter { cityId ->
                val city = allCitiesAfterAI.find { it.id == cityId }
                city != null && city.factionOwnerId != lord.id
            }
            if (lostCityIds.isNotEmpty()) {
                // 更新玩家城池列表，移除被占领的城池
                _playerCities.value = allCitiesAfterAI.filter { it.factionOwnerId == lord.id }
                _allCities.value = allCitiesAfterAI
            }

            // 处理军队移动（在AI回合之后执行）
            val arrivedArmies = turnCalculator.processArmyMovement()
            // 记录待处理的战斗，在回合结算完成后触发
            val pendingBattles = mutableListOf<Pair<Army, City>>()
            // Arrivals only queue battles here. Fighting waits until the whole turn is settled and
            // saved.
            for (armyArrivalResult in arrivedArmies) {
                val army = armyArrivalResult.army
                val targetCity = armyArrivalResult.targetCity
                GameLogger.info("TurnCalculator", "军队 ${army.name} 到达 ${targetCity.name}，将在回合结束后触发战斗")
                pendingBattles.add(Pair(army, targetCity))
            }
            
            _playerArmies.value = repository.getArmiesByOwner(lord.id)
            
            // 记录玩家军队的移动进度
            val movingArmies = _playerArmies.value.filter { it.isMoving() }
            if (movingArmies.isNotEmpty()) {
                val progressInfo = movingArmies.joinToString(", ") { "${it.name}(${it.moveProgress}%)" }
                GameLogger.info("TurnCalculator", "军队移动进度：$progressInfo")
            }
            
            // Save updated game state
            val newSeason = Season.fromMonth(result.newMonth)
            val newGameState = stateAfterTech.copy(
                turn = result.newTurn,
                year = result.newYear,
                month = result.newMonth,
                season = newSeason.name,
                lastUpdated = System.currentTimeMillis()
            )
            repository.updateGameState(newGameState)
            // The updated main city is swapped in by id, and every other city is kept as it was.
            _playerCities.value = _playerCities.value.map { if (it.id == updatedMainCity.id) updatedMainCity else it }
            _gameState.value = newGameState
            
            triggerSpouseInteractionEvents(newGameState.turn)
            
            processChildbirthEvent(newGameState.turn, newGameState.year)
            processChildrenGrowthAndEducation(newGameState.turn)
            processSpousesAgeIncrement()
            
            triggerRandomEvent()
            processProxyWars()
            processSpyMissions()
            processRetainerLoyalty()
            
            checkFailureConditions()
            
            generateNewRecruits()
            
            updateAllGoals()
            
            val updatedResult = result.copy(
                foodChange = result.foodChange - foodConsumption,
                moraleChange = moraleChange
            )
            _turnResult.value = updatedResult
            _showTurnResultDialog.value = true
            
            calculateAndEmitResourceChanges()
            TipManager.onNewTurn()
            onNewTurnClearActionSnackbar()
            onNewTurnClearDismissedWarnings()
            checkAndUpdateWarnings()
            
            val newState = _gameState.value
            if (newState != null) {
                val updatedSeenTips = TipManager.checkAndShowTips(newState, _playerCities.value, _playerGenerals.value)
                // The state is written only when the set of seen tips changed.
                if (updatedSeenTips.seenTips != newState.seenTips) {
                    repository.updateGameState(updatedSeenTips)
                    _gameState.value = updatedSeenTips
                }
            }
            
            // Autosave runs every 5th turn and history cleanup every 10th turn, so turn 10 does
            // both.
            if (updatedResult.newTurn % 5 == 0) {
                autoSave("定时")
            }
            
            if (updatedResult.newTurn % 10 == 0) {
                repository.cleanupEventHistories(1000)
            }
            
            cleanupStalePregnancyConfirmations(updatedResult.newTurn)
            
            // The flag is cleared before the deferred battle runs, so the battle is handled with
            // the turn already marked finished.
            _isProcessingTurn.value = false

            // 重新获取所有城池，确保包括AI新占领的城池
            val refreshedAllCities = repository.getAllCities()
            _allCities.value = refreshedAllCities
            // 回合结束后处理延迟的战斗
            if (pendingBattles.isNotEmpty()) {
                GameLogger.info("TurnCalculator", "回合结束，触发 ${pendingBattles.size} 场待处理的战斗")
                // 处理第一场战斗
                val (army, targetCity) = pendingBattles.first()
                processArmyArrival(army, targetCity)
            }
        }
    }

}
