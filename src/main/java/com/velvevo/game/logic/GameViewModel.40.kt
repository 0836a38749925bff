package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.PolicyData
import com.velvevo.game.utils.PolicyType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val familyTraitSystem: FamilyTraitSystem

    // 玩家领主
    private val _playerLord = MutableStateFlow<Lord?>(null)

    // 玩家城市
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())

    // 游戏状态
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState
    
    // 已推行的政策
    private val _enactedPolicies = MutableStateFlow<List<Policy>>(emptyList())
    
    // 政策界面显示状态
    private val _showPolicyScreen = MutableStateFlow(false)
    val showPolicyScreen: StateFlow<Boolean> = _showPolicyScreen
    
    // 政策消息
    private val _policyMessage = MutableStateFlow("")

    // 应用政策效果到城市
    private suspend fun applyPolicyEffectsToCity(policyData: PolicyData) {
        val currentCities = _playerCities.value
        if (currentCities.isEmpty()) return
        
        // Only the first city in the list receives policy effects. With no cities the call does
        // nothing.
        val city = currentCities.first()
        var updatedCity = city
        
        // 应用政策效果到城市属性
        policyData.effects.forEach { effect ->
            when (effect.type) {
                "popular_bonus" -> {
                    // 影响民心
                    val newPopular = (city.popularity + effect.value).toInt().coerceIn(-100, 100)
                    // Each effect reads the unmodified city, so two effects of the same type do
                    // not stack and the later one wins. Popularity is clamped to -100..100; for
                    // example, 95 plus 10 gives 100.
                    updatedCity = updatedCity.copy(popularity = newPopular)
                }
                "food_production" -> {
                    // 影响粮食
                    val food = (city.food * effect.value).toInt()
                    // Food and money effects multiply the stock and truncate to Int. Food 200 with
                    // value 1.15 becomes 230, and a value of 0 empties it.
                    updatedCity = updatedCity.copy(food = food)
                }
                "money_production" -> {
                    // 影响金钱
                    val money = (city.money * effect.value).toInt()
                    updatedCity = updatedCity.copy(money = money)
                }
                "noble_support" -> {
                    // 影响 noble support
                    val newNobleSupport = (city.nobleSupport + effect.value).toInt().coerceIn(0, 100)
                    // Noble support is clamped to 0..100, unlike popularity which may go negative.
                    updatedCity = updatedCity.copy(nobleSupport = newNobleSupport)
                }
                // 可以添加更多效果类型
            }
        }
        
        // 更新城市到数据库
        if (updatedCity != city) {
            // The database is written only when some effect changed the city, and before the
            // in-memory list is replaced by id.
            repository.updateCity(updatedCity)
            val updatedCities = _playerCities.value.map { 
                if (it.id == updatedCity.id) updatedCity else it 
            }
            _playerCities.value = updatedCities
        }
    }
    
    // 获取政策效果值
    fun getPolicyEffectValue(effectType: String): Double {
        var totalValue = 0.0
        // Sums the effect across all enacted policies. Ids with no entry in Constants.POLICY_DATA
        // are skipped, and with no match the result is 0.0. Two policies giving 0.1 and 0.2 yield
        // about 0.3.
        _enactedPolicies.value.forEach { policy ->
            val policyData = Constants.POLICY_DATA.find { it.id == policy.policyDataId }
            if (policyData != null) {
                policyData.effects.forEach { effect ->
                    if (effect.type == effectType) {
                        totalValue += effect.value
                    }
                }
            }
        }
        return totalValue
    }
    
    // 废除政策
    fun abolishPolicy(policyDataId: String) {
        viewModelScope.launch {
            val gs = _gameState.value ?: return@launch
            val lord = _playerLord.value ?: return@launch
            val cities = _playerCities.value
            val city = cities.firstOrNull() ?: return@launch
            
            // 检查政策是否已推行
            if (!gs.isPolicyEnacted(policyDataId)) {
                _policyMessage.value = "该政策未推行"
                return@launch
            }
            
            // 获取政策数据
            val policyData = Constants.POLICY_DATA.find { it.id == policyDataId }
            if (policyData == null) {
                _policyMessage.value = "政策数据未找到"
                return@launch
            }
            
            try {
                // 从数据库删除政策
                val enactedPoliciesToRemove = _enactedPolicies.value.filter { it.policyDataId == policyDataId }
                enactedPoliciesToRemove.forEach { policy ->
                    repository.deletePolicy(policy)
                }
                
                // 从游戏状态中移除政策ID
                val updatedGameState = gs.removeEnactedPolicyId(policyDataId)
                // The game state is saved before the flow is updated.
                repository.updateGameState(updatedGameState)
                _gameState.value = updatedGameState
                
                // 重新加载已推行的政策
                loadEnactedPolicies()
                
                // 计算废除效果
                var popularBonus = 0
                var nobleSupportBonus = 0
                
                when (policyData.type) {
                    PolicyType.TAX -> {
                        // 检查是否含有负值效果
                        val taxImpact = policyData.effects.any { it.value.toDouble() < 0 }
                        popularBonus = if (taxImpact) 5 else -5
                    }
                    PolicyType.LAND -> {
                        // 废除限田令：贵族支持度下降（地主反抗）
                        nobleSupportBonus = -10
                    }
                    PolicyType.MILITARY -> {
                        // 取消征兵令：民心下降（百姓不满）
                        popularBonus = -3
                    }
                    PolicyType.OFFICIAL -> {
                        // 裁撤官员：贵族支持度下降
                        nobleSupportBonus = -8
                    }
                }
                
                // 更新城市状态
                val updatedCity = city.copy(
                    popularity = (city.popularity + popularBonus).coerceIn(-100, 100),
                    nobleSupport = (city.nobleSupport + nobleSupportBonus).coerceIn(0, 100)
                )
                // The city comes from the snapshot taken when the coroutine started. For example,
                // popularity 98 plus 5 clamps to 100.
                repository.updateCity(updatedCity)
                
                // 更新城市状态
                val updatedCities = _playerCities.value.map {
                    if (it.id == updatedCity.id) updatedCity else it
                }
                _playerCities.value = updatedCities
                
                // 构建消息
                val effectText = buildString {
                    if (popularBonus != 0) {
                        append("民心${(if (popularBonus > 0) "+" else "")}$popularBonus ")
                    }
                    if (nobleSupportBonus != 0) {
                        append("士族支持度${(if (nobleSupportBonus > 0) "+" else "")}$nobleSupportBonus")
                    }
                }
                // When both deltas are zero, the effect text and its leading comma are left out.
                _policyMessage.value = "已废除【${policyData.name}】${if (effectText.isNotEmpty()) "，$effectText" else ""}"
            } catch (e: Exception) {
                // Any exception stops the remaining steps and only its message is shown. Deletions
                // and saves made before it stay in place.
                _policyMessage.value = "废除失败：${e.message}"
            }
        }
    }
    
    // 显示政策界面
    fun showPolicyScreen() {
        _showPolicyScreen.value = true
    }
    
    // 隐藏政策界面
    fun hidePolicyScreen() {
        _showPolicyScreen.value = false
    }
    
    // ===== 家族特质 =====
    
    // 初始化家族特质
    suspend fun initializeFamilyTraits() {
        familyTraitSystem.initializeFamilyTraits()
    }
    
    // 获取已解锁的家族特质
    suspend fun getUnlockedFamilyTraits(): List<FamilyTrait> {
        return familyTraitSystem.getUnlockedFamilyTraits()
    }
    
    // 获取所有家族特质
    suspend fun getAllFamilyTraits(): List<FamilyTrait> {
        return familyTraitSystem.getAllFamilyTraits()
    }
    
    // 获取已选择的家族特质 ID
    fun getSelectedFamilyTraitId(): String? {
        // Null when no game state is loaded or no trait is selected.
        return _gameState.value?.selectedFamilyTraitIdOrNull
    }
    
    // 选择家族特质
    suspend fun selectFamilyTrait(traitId: String?) {
        // Without a loaded game state the call returns without saving anything.
        val gs = _gameState.value ?: return
        // A null id clears the selection instead of setting one.
        val updatedGameState = if (traitId != null) {
            gs.setSelectedFamilyTrait(traitId)
        } else {
            gs.clearSelectedFamilyTrait()
        }
        repository.updateGameState(updatedGameState)
        _gameState.value = updatedGameState
    }
}
