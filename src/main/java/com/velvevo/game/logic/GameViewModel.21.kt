package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.ArmyType
import com.velvevo.game.utils.Formation
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {
    // 数据仓库（管理所有数据库操作）
    private val repository: GameRepository
    private val battleCalculator = BattleCalculator()
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())  // 玩家拥有的城池列表
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())  // 玩家的将领列表
    // 战斗状态
    private val _isCalculatingBattle = MutableStateFlow(false)
    private val _battleState = MutableStateFlow<BattleState?>(null)
    private val _battleResult = MutableStateFlow<BattleResultData?>(null)
    private val _showBattleScreen = MutableStateFlow(false)
    
    private suspend fun processArmyArrival(army: Army, targetCity: City) {
        // 获取守军信息
        val enemyArmies = repository.getArmiesByCity(targetCity.id)
        
        // 如果没有守军，创建假守军
        val realEnemyArmies = if (enemyArmies.isEmpty()) {
            val enemyCount = (100..300).random() // 随机100-300兵力
            listOf(Army(
                id = -1,
                name = "敌方守军x$enemyCount",
                typeId = ArmyType.LIGHT_INFANTRY.id, // 默认轻步兵
                count = enemyCount,
                attackBonus = ArmyType.LIGHT_INFANTRY.baseAttack,
                defenseBonus = ArmyType.LIGHT_INFANTRY.baseDefense,
                morale = 70, // 中等士气
                generalId = 0, // 无将领
                stationCityId = targetCity.id,
                factionId = targetCity.factionOwnerId
            ))
        } else {
            enemyArmies
        }
        
        // 准备我方将领映射
        val playerGeneralsMap = _playerGenerals.value.associateBy { it.id }
        
        // 获取科技效果加成
        val techBonuses = getTechEffectsMap()
        // A tech effect that is missing from the map counts as 0.0, meaning no bonus.
        val techAttackBonus = techBonuses["ATTACK_BONUS"]?.toDouble() ?: 0.0
        val techDefenseBonus = techBonuses["DEFENSE_BONUS"]?.toDouble() ?: 0.0
        
        // 计算我方和敌方战力（使用三元组，包含兵种克制分析）
        val playerPowerData = battleCalculator.calculateTotalPower(
            armies = listOf(army),
            generals = playerGeneralsMap,
            enemyArmies = realEnemyArmies,
            formation = Formation.FISH_SCALE,
            techAttackBonus = techAttackBonus,
            techDefenseBonus = techDefenseBonus
        )
        val playerPower = playerPowerData.first
        val playerRestrainAnalysis = playerPowerData.second
        val restrainReports = playerPowerData.third
        
        // The defenders get no generals and no tech bonuses, so only the player's side is buffed.
        val enemyPowerData = battleCalculator.calculateTotalPower(
            armies = realEnemyArmies,
            generals = emptyMap(),
            enemyArmies = listOf(army),
            formation = Formation.FISH_SCALE
        )
        val enemyPower = enemyPowerData.first
        
        // 计算平均克制系数
        val avgRestrainCoefficient = battleCalculator.calculateAverageRestrainCoefficient(
            listOf(army), realEnemyArmies
        )
        
        // 生成初始战斗报告（包含兵种克制分析）
        val initialReports = mutableListOf<String>()
        initialReports.add("【战场：未知 → ${targetCity.name}】")
        initialReports.add("【目标城池归属：${if (targetCity.factionOwnerId > 0) "势力${targetCity.factionOwnerId}" else "中立"}】")
        
        // 添加兵种克制分析
        if (restrainReports.isNotEmpty()) {
            initialReports.add("【兵种克制提示】")
            initialReports.addAll(restrainReports)
        }
        
        // 计算初始兵力
        val playerInitial = army.count
        val enemyInitial = realEnemyArmies.sumOf { it.count }
        
        // 计算平均士气
        val playerMorale = army.morale
        // Integer division truncates: morale values 70 and 75 average to 72.
        val enemyMorale = if (realEnemyArmies.isNotEmpty()) realEnemyArmies.sumOf { it.morale } / realEnemyArmies.size else 100
        
        // 获取我方城池（用于显示）
        val playerCity = _playerCities.value.firstOrNull { it.id == army.stationCityId } ?: targetCity
        
        // 创建战斗状态（从部署阶段开始）
        val battleState = BattleState(
            playerCity,
            targetCity,
            listOf(army),
            realEnemyArmies,
            playerGeneralsMap,
            null,
            Formation.FISH_SCALE,
            null,
            false,
            0,
            phase = BattlePhase.DEPLOYMENT,
            battleReports = initialReports,
            playerTotalPower = playerPower,
            enemyTotalPower = enemyPower,
            restrainReports = restrainReports,
            avgRestrainCoefficient = avgRestrainCoefficient,
            playerMorale = playerMorale,
            enemyMorale = enemyMorale,
            playerInitialCount = playerInitial,  // 设置初始兵力
            enemyInitialCount = enemyInitial     // 设置初始兵力
        )
        
        // The state must be stored before the screen is shown so that the screen never reads a
        // null state.
        _battleState.value = battleState
        _showBattleScreen.value = true
    }
    
    /**
     * 阶段2：战斗开始阶段
     */
    fun startEngagementPhase() {
        // Does nothing when there is no active battle.
        val state = _battleState.value ?: return
        
        val newState = state.addBattleReport("【战斗开始】双方军队开始接战！").copy(
            phase = BattlePhase.ENGAGEMENT
        )
        _battleState.value = newState
    }
    
    /**
     * 检查是否进入决战阶段
     */
    fun checkDecisivePhaseTrigger(): Boolean {
        val state = _battleState.value ?: return false
        
        // 计算当前总兵力
        val currentPlayerCount = state.playerArmies.sumOf { it.count }
        val currentEnemyCount = state.enemyArmies.sumOf { it.count }
        
        // 计算平均士气
        val playerAvgMorale = if (state.playerArmies.isNotEmpty()) {
            state.playerArmies.sumOf { it.morale } / state.playerArmies.size
        } else 0
        
        val enemyAvgMorale = if (state.enemyArmies.isNotEmpty()) {
            state.enemyArmies.sumOf { it.morale } / state.enemyArmies.size
        } else 0
        
        // 检查触发条件
        val initialPlayerCount = state.playerInitialCount
        val initialEnemyCount = state.enemyInitialCount
        
        // 计算兵力剩余比例
        val playerCountRatio = if (initialPlayerCount > 0) {
            currentPlayerCount.toDouble() / initialPlayerCount
        } else 1.0
        val enemyCountRatio = if (initialEnemyCount > 0) {
            currentEnemyCount.toDouble() / initialEnemyCount
        } else 1.0
        
        // 任一方士气不高于30或兵力剩余不超过20%
        val shouldTrigger = playerAvgMorale <= 30 || enemyAvgMorale <= 30 ||
            playerCountRatio <= 0.2 || enemyCountRatio <= 0.2
        
        return shouldTrigger
    }
    
    /**
     * 手动进入决战阶段
     */
    fun enterDecisivePhase() {
        val state = _battleState.value ?: return
        
        val newState = state.addBattleReport("【决战时刻】战局进入关键时刻，需要做出最终决策！").copy(
            phase = BattlePhase.DECISIVE
        )
        _battleState.value = newState
    }
    
    /**
     * 执行决战选择
     */
    fun executeDecisiveChoice(choice: DecisiveChoice) {
        val currentState = _battleState.value ?: return
        // Blocks a second choice while one is still being resolved. The flag is cleared only at
        // the end of generateBattleResult.
        if (_isCalculatingBattle.value) return
        
        viewModelScope.launch {
            _isCalculatingBattle.value = true
            
            val reports = currentState.battleReports.toMutableList()
            reports.add("【决战】选择${choice.displayName}：${choice.description}")
            
            // 计算战斗结果
            val playerBasePower = currentState.playerTotalPower
            val enemyBasePower = currentState.enemyTotalPower
            
            // The bonus is a fraction: 0.2 multiplies the player's power by 1.2.
            val adjustedPlayerPower = playerBasePower * (1 + choice.attackBonus.toDouble())
            
            // 决战结果 - 双方输赢会有损失
            val isPlayerVictory = adjustedPlayerPower > enemyBasePower
            
            // 计算战力比（强方战力 / 弱方战力）
            val totalPowerRatio = if (isPlayerVictory) {
                adjustedPlayerPower / enemyBasePower
            } else {
                enemyBasePower / adjustedPlayerPower
            }
            
            // 根据战力比动态计算双方损失
            // 战力差越大，差方损失越大，强方损失越小
            val playerLossRate = if (isPlayerVictory) {
                // 胜方损失小，损失率与战力比成反比
                (20.0 / totalPowerRatio).coerceIn(5.0, 30.0)
            } else {
                // 败方损失大，损失率与战力比成正比
                (30.0 * totalPowerRatio).coerceIn(30.0, 80.0)
            }
            
            val enemyLossRate = if (isPlayerVictory) {
                // 败方损失大
                (40.0 * totalPowerRatio).coerceIn(20.0, 90.0)
            } else {
                // 胜方损失小
                (15.0 / totalPowerRatio).coerceIn(5.0, 40.0)
            }
            
            // Reported losses are based on the initial counts, while the armies below lose the
            // same rate of their current counts.
            var playerLoss = (currentState.playerInitialCount * playerLossRate / 100).toInt()
            var enemyLoss = (currentState.enemyInitialCount * enemyLossRate / 100).toInt()
            
            reports.add("【决战结果】${if (isPlayerVictory) "我方取得胜利！" else "我方战败！"}")
            
            // 更新兵力
            val newPlayerArmies = currentState.playerArmies.map { army ->
                val loss = (army.count * playerLossRate / 100).toInt()
                // 应用决战士气变化
                val newMorale = (army.morale + choice.moraleEffect).coerceIn(0, 100)
                // Soldier count is clamped at 0 and morale to 0..100. Only the player's armies get
                // the choice's morale effect.
                army.copy(count = (army.count - loss).coerceAtLeast(0), morale = newMorale)
            }
            
            val newEnemyArmies = currentState.enemyArmies.map { army ->
                val loss = (army.count * enemyLossRate / 100).toInt()
                // Enemy morale is left unchanged.
                army.copy(count = (army.count - loss).coerceAtLeast(0))
            }
            
            val updatedState = currentState.copy(
                playerArmies = newPlayerArmies,
                enemyArmies = newEnemyArmies,
                battleReports = reports,
                phase = BattlePhase.SETTLEMENT,
                decisiveChoice = choice
            )
            
            // The new state must be stored before generateBattleResult, which reads
            // _battleState.value.
            _battleState.value = updatedState
            
            // 生成战斗结果
            generateBattleResult(isPlayerVictory, playerLoss, enemyLoss)
        }
    }
    
    /**
     * 生成战斗结果
     */
    private fun generateBattleResult(isVictory: Boolean, playerLoss: Int, enemyLoss: Int) {
        val currentState = _battleState.value ?: return
        
        viewModelScope.launch {
            // 计算战利品
            val captureResult = battleCalculator.calculateCaptures(currentState.enemyInitialCount, isVictory)
            val capturedFood = captureResult.first
            val capturedMoney = captureResult.second
            
            // 计算将领经验
            val exp = battleCalculator.calculateGeneralExp(currentState.enemyInitialCount, isVictory)
            
            // 生成兵种克制说明
            val rewardDescription = if (currentState.avgRestrainCoefficient > 1.0) {
                "因兵种克制优势，我方减少${((currentState.avgRestrainCoefficient - 1.0) * 50).toInt()}%兵力损失"
            } else if (currentState.avgRestrainCoefficient < 1.0) {
                "因兵种克制劣势，我方增加${((1.0 - currentState.avgRestrainCoefficient) * 30).toInt()}%兵力损失"
            } else {
                null
            }
            
            // 生成结算结果
            val result = BattleResultData(
                isVictory = isVictory,
                playerLossCount = playerLoss,
                enemyLossCount = enemyLoss,
                playerRemainingCount = currentState.playerInitialCount - playerLoss,
                enemyRemainingCount = currentState.enemyInitialCount - enemyLoss,
                capturedFood = capturedFood,
                capturedMoney = capturedMoney,
                generalExpGained = currentState.playerArmies.map { army ->
                    army.generalId to exp
                }.toMap(),
                rewardDescription = rewardDescription,
                battleReports = currentState.battleReports,
                success = isVictory,
                victoryCityId = if (isVictory) currentState.targetCity.id else null
            )
            
            _battleResult.value = result
            // Clearing the flag here allows the next decisive choice.
            _isCalculatingBattle.value = false
            
            // 战斗胜利后自动保存
            if (isVictory) {
                // Auto-save runs only after a victory.
                autoSave("战斗胜利")
            }
        }
    }

}
