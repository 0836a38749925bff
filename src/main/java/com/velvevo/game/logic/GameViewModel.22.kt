package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.BattleCommand
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.Stratagem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: GameRepository = GameRepository(application)

    private val battleCalculator = BattleCalculator()

    private val _playerLord = MutableStateFlow<Lord?>(null)

    /**
     * flatMapLatest drops the previous query when the id changes. WhileSubscribed(5000) keeps the
     * query alive for 5 s after the last collector, so a brief resubscribe does not restart it.
     */
    private val playerFaction: StateFlow<Faction?> = teamId.flatMapLatest { id ->
        if (id != null) {
            repository.getFactionById(id)
        } else {
            flowOf(null)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    private val _isCalculatingBattle = MutableStateFlow(false)

    val playerArmies: StateFlow<List<Army>> = playerLord.flatMapLatest { lord ->
        if (lord != null) {
            repository.getArmiesByLord(lord.id)
        } else {
            flowOf(emptyList())
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _battleState = MutableStateFlow<BattleState?>(null)

    private val _battleResult = MutableStateFlow<BattleResultData?>(null)

    private val _showBattleScreen = MutableStateFlow(false)

    private val _selectedTargetCity = MutableStateFlow<String?>(null)

    private val _selectedBattleArmies = MutableStateFlow<Set<Long>>(emptySet())

    private val _selectedFormation = MutableStateFlow<Formation?>(null)
    private val _selectedStratagem = MutableStateFlow<Stratagem?>(null)

    private val _allFactions = MutableStateFlow<List<Faction>>(emptyList())
    val allFactions: StateFlow<List<Faction>> = _allFactions

    /**
     * Reports loading until at least one faction arrives, so an empty list always reads as
     * loading.
     */
    val isLoadingFactions = _allFactions.map { it.isEmpty() }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    private val _factionRelations = MutableStateFlow<Map<Long, Int>>(emptyMap())
    val factionRelations: StateFlow<Map<Long, Int>> = _factionRelations

    private val _selectedFaction = MutableStateFlow<Faction?>(null)
    val selectedFaction: StateFlow<Faction?> = _selectedFaction

    private val _showDiplomacyScreen = MutableStateFlow(false)
    val showDiplomacyScreen: StateFlow<Boolean> = _showDiplomacyScreen

    private val _showVictoryScreen = MutableStateFlow(false)
    val showVictoryScreen: StateFlow<Boolean> = _showVictoryScreen

    private val _achievedVictory = MutableStateFlow<VictoryType?>(null)
    val achievedVictory: StateFlow<VictoryType?> = _achievedVictory

    private val _victoryConditions = MutableStateFlow<List<VictoryCondition>>(emptyList())
    val victoryConditions: StateFlow<List<VictoryCondition>> = _victoryConditions

    private val _currentAIEvent = MutableStateFlow<AIEventGenerator.AIEvent?>(null)
    val currentAIEvent: StateFlow<AIEventGenerator.AIEvent?> = _currentAIEvent

    private val _diplomacyLogs = MutableStateFlow<List<DiplomacyLog>>(emptyList())
    val diplomacyLogs: StateFlow<List<DiplomacyLog>> = _diplomacyLogs

    private val _familyHistoryRecords = MutableStateFlow<List<FamilyHistoryRecord>>(emptyList())
    val familyHistoryRecords: StateFlow<List<FamilyHistoryRecord>> = _familyHistoryRecords

    private val _showFamilyHistoryScreen = MutableStateFlow(false)
    val showFamilyHistoryScreen: StateFlow<Boolean> = _showFamilyHistoryScreen

    fun executeBattleCommand(command: BattleCommand) {
        val battle = _battleState.value ?: return
        
        // New commands are ignored while a round is still being computed, so two rounds never
        // apply to the same snapshot.
        if (_isCalculatingBattle.value) return
        
        viewModelScope.launch {
            _isCalculatingBattle.value = true
            
            val roundResult = battleCalculator.generateBattleRound(
                emptyList(), emptyList(), command, battle.currentRound + 1
            )
            
            // Losses are a percentage of the current count. For example, 1000 troops at 12% damage
            // lose 120, leaving 880. Morale is clamped to 0..100.
            val updatedPlayerArmies = battle.playerArmies.map { army ->
                val lossCount = (army.count * roundResult.playerDamage / 100.0).toInt()
                army.copy(
                    count = (army.count - lossCount).coerceAtLeast(0),
                    morale = (army.morale + roundResult.playerMoraleChange).coerceIn(0, 100)
                )
            }
            val updatedEnemyArmies = battle.enemyArmies.map { army ->
                val lossCount = (army.count * roundResult.enemyDamage / 100.0).toInt()
                army.copy(
                    count = (army.count - lossCount).coerceAtLeast(0),
                    morale = (army.morale + roundResult.enemyMoraleChange).coerceIn(0, 100)
                )
            }
            
            val updatedReports = battle.addBattleReport(roundResult.report)
            val newRound = battle.currentRound + 1
            
            val playerTotalCount = updatedPlayerArmies.sumOf { it.count }
            val enemyTotalCount = updatedEnemyArmies.sumOf { it.count }
            // Integer average of morale. A side with no armies counts as 0 morale, so it always
            // trips the under-30 end check.
            val playerAvgMorale = if (updatedPlayerArmies.isNotEmpty()) {
                updatedPlayerArmies.sumOf { it.morale } / updatedPlayerArmies.size
            } else 0
            val enemyAvgMorale = if (updatedEnemyArmies.isNotEmpty()) {
                updatedEnemyArmies.sumOf { it.morale } / updatedEnemyArmies.size
            } else 0
            
            // The battle ends on the round limit, when either side falls below 20% of the head
            // count it had entering this round, or when either side's average morale drops under
            // 30. For example, with 1000 troops before the round, fewer than 200 remaining ends
            // it.
            val shouldEndBattle = newRound >= battle.maxRounds ||
                                 playerTotalCount < battle.playerArmies.sumOf { it.count } * 0.2 ||
                                 enemyTotalCount < battle.enemyArmies.sumOf { it.count } * 0.2 ||
                                 playerAvgMorale < 30 ||
                                 enemyAvgMorale < 30
            
            if (shouldEndBattle) {
                // The winner comes from the stored total powers and the restraint coefficient, not
                // from this round's casualties.
                val isVictory = battleCalculator.determineVictory(
                    battle.playerTotalPower,
                    battle.enemyTotalPower,
                    battle.avgRestrainCoefficient
                )
                
                val winnerPower = if (isVictory) battle.playerTotalPower else battle.enemyTotalPower
                val loserPower = if (isVictory) battle.enemyTotalPower else battle.playerTotalPower
                // calculateLoss gets winner and loser power, but its first ratio is always applied
                // to the player and its second to the enemy.
                val (playerLossRatio, enemyLossRatio) = battleCalculator.calculateLoss(
                    winnerPower, loserPower, battle.avgRestrainCoefficient
                )
                
                // These are the counts entering this final round, not at the start of the battle.
                val playerTotalBeforeBattle = battle.playerArmies.sumOf { it.count }
                val enemyTotalBeforeBattle = battle.enemyArmies.sumOf { it.count }
                
                // For example, 880 troops at a 30% loss ratio gives 264 lost, and 616 survive.
                val playerLosses = (playerTotalBeforeBattle * playerLossRatio / 100.0).toInt()
                val enemyLosses = (enemyTotalBeforeBattle * enemyLossRatio / 100.0).toInt()
                
                val (capturedFood, capturedMoney) = battleCalculator.calculateCaptures(enemyTotalBeforeBattle, isVictory)
                val expGain = battleCalculator.calculateGeneralExp(enemyTotalBeforeBattle, isVictory)
                
                // The shown percentage comes from the coefficient. At 1.4 it is (0.4 × 50) = 20.
                // At 0.8 it is 30 × 0.2 = 6. At exactly 1.0 there is no message.
                val restrainEffect = when {
                    battle.avgRestrainCoefficient > 1.0 -> "因兵种克制优势，我方减少${((battle.avgRestrainCoefficient - 1.0) * 50).toInt()}%兵力损失"
                    battle.avgRestrainCoefficient < 1.0 -> "因兵种克制劣势，我方增加${(30 * (1.0 - battle.avgRestrainCoefficient)).toInt()}%兵力损失"
                    else -> null
                }
                
                // The closing line is appended before the result is built, so the report list in
                // the result includes it.
                val finalBattleState = updatedReports.addBattleReport(
                    if (isVictory) "【战斗结束】胜利！" else "【战斗结束】战败！"
                )
                
                val result = BattleResultData(
                    isVictory,
                    playerLosses,
                    enemyLosses,
                    playerTotalBeforeBattle - playerLosses,
                    enemyTotalBeforeBattle - enemyLosses,
                    capturedFood,
                    capturedMoney,
                    battle.playerArmies.associate { it.generalId to expGain },
                    restrainEffect,
                    finalBattleState.battleReports,
                    isVictory
                )
                
                _battleResult.value = result
                // Entering SETTLEMENT leaves currentRound unchanged. Only the continuing branch
                // advances it.
                _battleState.value = finalBattleState.copy(
                    playerArmies = updatedPlayerArmies,
                    enemyArmies = updatedEnemyArmies,
                    phase = BattlePhase.SETTLEMENT
                )
            } else {
                _battleState.value = updatedReports.copy(
                    playerArmies = updatedPlayerArmies,
                    enemyArmies = updatedEnemyArmies,
                    currentRound = newRound
                )
            }
            
            _isCalculatingBattle.value = false
        }
    }

    /**
     * Does nothing unless a result, a battle and a player lord are all present.
     */
    fun settleBattle() {
        val result = _battleResult.value ?: return
        val battle = _battleState.value ?: return
        val player = _playerLord.value ?: return
        
        viewModelScope.launch {
            settleBattleInternal(result, battle, player, this)
        }
    }
    
    private suspend fun updateDiplomacyAfterCapture(
        originalOwnerId: Long,
        capturedCityId: Long
    ) {
        val factions = repository.getAllFactions()
        // Returns without changes if there is no player faction or no faction belongs to the
        // former owner.
        val player = factions.find { it.isPlayer } ?: return
        val originalOwnerFaction = factions.find { it.lordId == originalOwnerId }
        if (originalOwnerFaction == null) return
        
        // A faction with no stored relation starts at 0. For example, 30 becomes -20, and -80 is
        // clamped to -100.
        val currentAffinity = _factionRelations.value[originalOwnerFaction.id] ?: 0
        val affinityDecrease = -50
        val newAffinity = (currentAffinity + affinityDecrease).coerceIn(-100, 100)
        val updatedRelations = _factionRelations.value.toMutableMap()
        updatedRelations[originalOwnerFaction.id] = newAffinity
        _factionRelations.value = updatedRelations
        
        val updatedFaction = originalOwnerFaction.copy(
            status = "战争"
        )
        // The faction is persisted first, then mirrored into _allFactions so observers see the new
        // status without reloading.
        repository.updateFaction(updatedFaction)
        
        _allFactions.value = _allFactions.value.map {
            if (it.id == originalOwnerFaction.id) updatedFaction else it
        }
    }
    
    /**
     * Clears the battle, its result and every pre-battle selection, so the next battle starts from
     * nothing.
     */
    fun cancelBattle() {
        _showBattleScreen.value = false
        _battleState.value = null
        _battleResult.value = null
        _selectedBattleArmies.value = emptySet()
        _selectedTargetCity.value = null
        _selectedFormation.value = null
        _selectedStratagem.value = null
    }
    
    private val _showFailureScreen = MutableStateFlow(false)
    val showFailureScreen: StateFlow<Boolean> = _showFailureScreen
    
    private val _failureResult = MutableStateFlow<FailureResult?>(null)
    val failureResult: StateFlow<FailureResult?> = _failureResult
    
    /**
     * Clears the flag and the result together, so a stale result is never shown again.
     */
    fun dismissFailureScreen() {
        _showFailureScreen.value = false
        _failureResult.value = null
    }
}
