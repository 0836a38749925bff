package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.GameEndingType
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.FamilyTraitConstants
import com.velvevo.game.utils.FamilyTraitData
import com.velvevo.game.utils.FamilyTraitEffectType
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.GameEndingType as UtilsGameEndingType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.abs

class GameViewModel(application: Application) : AndroidViewModel(application) {
    
    // 数据仓库
    internal val repository: GameRepository = GameRepository(application)
    
    // 家族特性系统
    private val familyTraitSystem: FamilyTraitSystem = FamilyTraitSystem(repository)
    
    // 玩家势力数据
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    val playerGenerals: StateFlow<List<General>> = _playerGenerals.asStateFlow()
    
    // 游戏状态
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState.asStateFlow()
    
    // 消息
    private val _message = MutableStateFlow<String?>(null)
    
    /**
     * 检查并解锁满足条件的家族特性
     */
    suspend fun checkAndUnlockFamilyTraits(): List<FamilyTrait> {
        // Without a loaded game state nothing is checked and no trait unlocks.
        val gameState = _gameState.value ?: return emptyList()
        val cities = _playerCities.value
        val lord = _playerLord.value
        // With no lord, the check still runs with a null lord and an empty child list.
        val children = lord?.let { repository.getChildrenByFather(it.id) } ?: emptyList()
        return familyTraitSystem.checkAndUnlockTraits(gameState, cities, lord, children)
    }
    
    /**
     * 根据游戏结局解锁对应特性
     */
    suspend fun unlockTraitsByEnding(endingType: GameEndingType): List<FamilyTrait> {
        // Without a loaded game state no ending-based trait unlocks.
        val gameState = _gameState.value ?: return emptyList()
        val utilsEndingType = mapEntityEndingTypeToUtils(endingType)
        return familyTraitSystem.unlockTraitsByEnding(utilsEndingType, gameState)
    }
    
    /**
     * 将data/entity中的GameEndingType映射到utils中的GameEndingType
     */
    private fun mapEntityEndingTypeToUtils(endingType: GameEndingType): UtilsGameEndingType {
        // The when is exhaustive, so a new entity ending fails to compile until it is mapped. The
        // four failure endings all collapse into DEFEAT.
        return when (endingType) {
            GameEndingType.UNIFICATION -> UtilsGameEndingType.UNIFICATION
            GameEndingType.DIPLOMATIC_SUPREMACY -> UtilsGameEndingType.DIPLOMATIC_SUPREMACY
            GameEndingType.TRADE_MONOPOLY -> UtilsGameEndingType.TRADE_MONOPOLY
            GameEndingType.SCHOLAR_SAINT -> UtilsGameEndingType.SCHOLAR_SAINT
            GameEndingType.NOMAD_CONQUEROR -> UtilsGameEndingType.NOMAD_CONQUEROR
            GameEndingType.LORD_DEATH_NO_HEIR -> UtilsGameEndingType.DEFEAT
            GameEndingType.NO_CITIES -> UtilsGameEndingType.DEFEAT
            GameEndingType.NO_RESOURCES_AND_LOW_MORALE -> UtilsGameEndingType.DEFEAT
            GameEndingType.ALL_LOW_POPULARITY -> UtilsGameEndingType.DEFEAT
        }
    }
    
    /**
     * 获取已解锁的特性数量
     */
    suspend fun getUnlockedFamilyTraitCount(): Int {
        return familyTraitSystem.getUnlockedTraitCount()
    }
    
    /**
     * 计算家族特性的总加成
     */
    suspend fun calculateFamilyTraitBonus(effectType: FamilyTraitEffectType): Double {
        return familyTraitSystem.calculateTraitBonus(effectType)
    }
    
    /**
     * 获取当前选中特性的效果加成
     */
    suspend fun getSelectedTraitEffectBonus(effectType: FamilyTraitEffectType): Double {
        // No selected trait, or an id with no trait data, yields 0.0.
        val selectedTraitId = selectedFamilyTraitId ?: return 0.0
        val traitData = FamilyTraitConstants.getFamilyTraitById(selectedTraitId) ?: return 0.0
        
        // The bonus applies only to the effect type the selected trait carries; every other type
        // gets 0.0.
        return if (traitData.effectType == effectType) {
            traitData.effectValue
        } else {
            0.0
        }
    }
    
    /**
     * 计算选中特性的资源加成
     */
    private fun calculateTraitResourceBonus(selectedTraits: List<FamilyTraitData>): ResourceBonus {
        // Only money can be non-zero. Food, iron and wood always stay 0.
        val foodBonus = 0
        var moneyBonus = 0
        val ironBonus = 0
        val woodBonus = 0
        
        for (trait in selectedTraits) {
            if (trait.traitId == "TRAIT_MERCHANT_NETWORK") {
                // toInt truncates, so an effect value of 12.7 adds 12.
                moneyBonus += trait.effectValue.toInt()
            }
        }
        
        return ResourceBonus(foodBonus, moneyBonus, ironBonus, woodBonus)
    }
    
    /**
     * 计算选中特性的士气加成（来自军队防御加成类特性）
     */
    private fun calculateTraitMoraleBonus(selectedTraits: List<FamilyTraitData>): Int {
        // Each trait is truncated before summing, so 2.5 + 2.5 gives 4, not 5.
        return selectedTraits
            .filter { it.effectType == FamilyTraitEffectType.ARMY_DEFENSE_BONUS }
            .sumOf { it.effectValue.toInt() }
    }
    
    /**
     * 计算选中特性的声望加成
     */
    private fun calculateTraitPrestigeBonus(selectedTraits: List<FamilyTraitData>): Int {
        // Truncated per trait like the morale bonus; no matching traits gives 0.
        return selectedTraits
            .filter { it.effectType == FamilyTraitEffectType.PRESTIGE_BONUS }
            .sumOf { it.effectValue.toInt() }
    }

    /**
     * 处理向心度更新系统
     */
    fun processCentripetalSystem() {
        // Runs asynchronously and returns at once. With no game state or no lord the whole pass is
        // skipped.
        viewModelScope.launch {
            try {
                val gameState = _gameState.value ?: return@launch
                val lord = _playerLord.value ?: return@launch
                val playerCities = _playerCities.value
                
                // 计算势力信息
                val factionPower = calculateFactionPower()
                val factionCityCount = playerCities.size
                // All four resources of every city are added into one total; no cities gives 0.
                val factionTotalResources = playerCities.sumOf { 
                    it.food + it.money + it.iron + it.wood 
                }
                
                // 获取所有武将
                val generals = repository.getGeneralsByOwner(lord.id)
                
                // 处理每个武将的向心度
                val centripetalCalculator = CentripetalCalculator()
                // One calculator and one trigger serve every general in this pass.
                val behaviorTrigger = CentripetalBehaviorTrigger()
                
                generals.forEach { general ->
                    // 计算向心度变化
                    val result = centripetalCalculator.calculateCentripetalChange(
                        general = general,
                        lordPrestige = lord.prestige,
                        lordPower = factionPower,
                        lordCityCount = factionCityCount,
                        lordTotalResources = factionTotalResources
                    )
                    
                    // 更新向心度
                    if (result.change != 0) {
                        // A zero change skips the write.
                        val updatedGeneral = general.copy(
                            centripetal = result.newCentripetal
                        )
                        repository.updateGeneral(updatedGeneral)
                        
                        // 如果有大变化，发送消息
                        if (abs(result.change) >= 3) {
                            // Each large change overwrites the message, so only the last one in
                            // the loop remains visible.
                            _message.value = "${general.name}的向心度${if (result.change > 0) "提升" else "下降"}了${abs(result.change)}点"
                        }
                    }
                    
                    // 检查并执行向心度相关行为
                    checkCentripetalBehaviors(general, behaviorTrigger, gameState)
                }
                
                // 刷新武将列表
                _playerGenerals.value = repository.getGeneralsByOwner(lord.id)
                
            } catch (e: Exception) {
                // An exception stops the remaining generals. Updates already written stay, and the
                // general list is not refreshed.
                GameLogger.logExceptionCaught("GameViewModel", "处理向心度系统", e)
            }
        }
    }

}

/**
 * 资源加成数据类
 */
data class ResourceBonus(
    val food: Int = 0,
    val money: Int = 0,
    val iron: Int = 0,
    val wood: Int = 0
)
