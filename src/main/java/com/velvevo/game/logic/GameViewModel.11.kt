package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.database.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.BattleSnapshot
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.FamilyTraitData
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val database = GameDatabase.getDatabase(application)
    private val repository = GameRepository(
        database.playerDao(),
        database.cityDao(),
        database.generalDao(),
        database.officialDao(),
        database.armyDao(),
        database.gameLogDao(),
        database.enemyForceDao(),
        database.justiceProgressDao(),
        database.buildingEffectCacheDao(),
        database.eventRecordDao(),
        database.storyArcDao()
    )

    private val _hasExistingGame = MutableStateFlow(false)

    // 便捷属性
    val playerGenerals: StateFlow<List<General>> = flow { emit(repository.getAllGenerals()) }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList()) // 暂时显示所有武将
    val playerArmies: StateFlow<List<Army>> = flow { emit(repository.getAllArmies()) }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    internal val _battleState = MutableStateFlow<BattleState?>(null)
    val battleState: StateFlow<BattleState?> = _battleState.asStateFlow()
    internal val _showBattleScreen = MutableStateFlow(false)

    companion object

    private suspend fun restoreBattleState(battleJson: String) {
        try {
            val snapshot = BattleSnapshot.fromJson(battleJson)
                ?: return // 无法解析则直接返回

            // 恢复城池
            val sourceCity = repository.getAllCities()
                .find { it.id == snapshot.sourceCityId }
            val targetCity = repository.getAllCities()
                .find { it.id == snapshot.targetCityId }

            // Both cities are required; if either is missing, nothing is changed and no battle
            // screen is shown.
            if (sourceCity == null || targetCity == null) {
                GameLogger.warn("SaveLoad", "恢复战斗状态失败：城池数据不存在")
                return
            }

            // 恢复军队
            val allArmies = repository.getAllArmies()
            // Saved ids with no matching army are skipped silently, and the list keeps the order
            // of getAllArmies, not of the snapshot.
            val playerArmies = allArmies.filter { snapshot.playerArmyIds.contains(it.id) }
            val enemyArmies = allArmies.filter { snapshot.enemyArmyIds.contains(it.id) }

            // 恢复武将
            val allGenerals = repository.getAllGenerals()
            // Keyed by general id; ids that no longer match a general are left out of the map.
            val playerGeneralMap = allGenerals.filter {
                it.id in snapshot.playerGeneralIds
            }.associateBy { it.id }
            // Null when the saved enemy general no longer exists.
            val enemyGeneral = allGenerals.find { it.id == snapshot.enemyGeneralId }

            // 战斗事件不在快照中保存，重置为空
            val currentRoundEvent: BattleRoundEvent? = null
            val recentEvents = emptyList<BattleRoundEvent>()

            // 重建决斗结果
            val duelResultData = snapshot.duelResultSnapshot?.let { snap ->
                val pg = allGenerals.find { it.id == snap.playerGeneralId }
                val eg = allGenerals.find { it.id == snap.enemyGeneralId }
                // If either duel general no longer exists, only the duel result is dropped and the
                // rest of the battle still restores.
                if (pg != null && eg != null) {
                    // Winner, loser and the ±10 loyalty and ambition deltas all follow
                    // snap.playerWon, so a saved player win gives +10 loyalty and −10 ambition.
                    DuelResult(
                        playerGeneral = pg, enemyGeneral = eg, playerWon = true,
                        winnerGeneral = if (snap.playerWon) pg else eg,
                        loserGeneral = if (snap.playerWon) eg else pg,
                        needsConfirm = false, pendingLoyaltyDelta = if (snap.playerWon) 10 else -10,
                        pendingAmbitionDelta = if (snap.playerWon) -10 else 10, logMessages = listOf(snap.description)
                    )
                } else null
            }

            // Only snapshot fields carry over; losses restart at 0, the casualty multiplier at
            // 1.0, and officials, AI tendency and war result stay null.
            val restoredState = BattleState(
                sourceCity = sourceCity,
                targetCity = targetCity,
                playerArmies = playerArmies,
                enemyArmies = enemyArmies,
                playerGenerals = playerGeneralMap,
                enemyGeneral = enemyGeneral,
                playerOfficials = null,
                enemyOfficials = null,
                currentEvent = currentRoundEvent,
                currentRound = snapshot.currentRound,
                maxRounds = snapshot.maxRounds,
                battlePhase = snapshot.battlePhase,
                battleReports = snapshot.battleReports,
                losses = 0.0,
                enemyLosses = 0.0,
                recentEvents = recentEvents,
                globalCasualtyMultiplier = 1.0,
                enemyWeather = snapshot.weather,
                weatherSeed = snapshot.weatherSeed,
                duelInitiated = snapshot.isDuelInitiated,
                duelResult = duelResultData,
                playerMorale = snapshot.playerMorale,
                enemyMorale = snapshot.enemyMorale,
                playerInitialCount = snapshot.playerInitialCount,
                enemyInitialCount = snapshot.enemyInitialCount,
                enemyAiTendency = null,
                warResultData = null,
                battleEnded = snapshot.isBattleEnded
            )

            // 设置状态并显示战斗界面
            _battleState.value = restoredState
            // The state is set before the screen flag, so the battle state is already in place
            // when the flag turns true.
            _showBattleScreen.value = true

            GameLogger.info("SaveLoad", "战斗状态已恢复：回合${snapshot.currentRound}，阶段${snapshot.battlePhase}")

        } catch (e: Exception) {
            // Any failure, including unreadable JSON, is logged and swallowed, so loading carries
            // on without a battle.
            GameLogger.error("SaveLoad", "恢复战斗状态失败", e)
        }
    }
    fun createNewGame(
        name: String,
        originType: OriginType,
        selectedTraits: List<FamilyTraitData> = emptyList(),
        selectedCityId: Int = 1,
        enableTutorial: Boolean = true
    ) {
        // 检查是否存在游戏
        if (_hasExistingGame.value) {
            // 显示确认清档对话框
            showConfirmClearDataDialog {
                // With an existing game, creation runs only after the clear-data confirmation.
                performCreateNewGame(name, originType, selectedTraits, selectedCityId, enableTutorial)
            }
        } else {
            performCreateNewGame(name, originType, selectedTraits, selectedCityId, enableTutorial)
        }
    }

}
