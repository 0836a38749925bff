package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.PolicyStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: GameRepository

    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState.asStateFlow()

    private val _currentRandomEvent = MutableStateFlow<RandomEvent?>(null)
    private val _eventMessage = MutableStateFlow<String?>(null)

    // 政策系统
    private val _enactedPolicies = MutableStateFlow<List<Policy>>(emptyList())

    // 反对派事件系统
    private val _pendingEvents = MutableStateFlow<List<RandomEvent>>(emptyList())
    val pendingEvents: StateFlow<List<RandomEvent>> = _pendingEvents.asStateFlow()

    fun dismissRandomEvent() {
        _currentRandomEvent.value = null
    }
    fun clearEventMessage() {
        _eventMessage.value = null
    }

    /**
     * 加载已推行的政策
     */
    private suspend fun loadEnactedPolicies() {
        // This leaves the policy list unchanged until both the lord and the game state are loaded.
        val lord = _playerLord.value ?: return
        val state = _gameState.value ?: return
        val policies = repository.getPoliciesByOwner(lord.id)
        _enactedPolicies.value = policies
    }

    /**
     * 检查政策是否可以推行
     */
    fun canEnactPolicy(policyDataId: String): Boolean {
        val state = _gameState.value ?: return false
        val lord = _playerLord.value ?: return false
        // Only the first city is used for popularity, noble support and, in enactPolicy, the money
        // cost. With no cities, nothing can be enacted.
        val city = _playerCities.value.firstOrNull() ?: return false

        if (state.isPolicyEnacted(policyDataId)) return false

        val policyData = Constants.POLICY_DATA.find { it.id == policyDataId } ?: return false
        val conditions = policyData.unlockConditions

        // All thresholds are inclusive: a value equal to the minimum passes.
        if (city.popularity < conditions.minPopular) return false
        if (city.nobleSupport < conditions.minNobleSupport) return false
        if (lord.prestige < conditions.minPrestige) return false
        if (state.turn < conditions.minTurn) return false

        for (prereqId in policyData.prerequisitePolicyIds) {
            if (!state.isPolicyEnacted(prereqId)) return false
        }

        conditions.requiredTechId?.let { techId ->
            if (!state.isTechCompleted(techId)) return false
        }

        return true
    }

    /**
     * 获取政策状态
     */
    fun getPolicyStatus(policyDataId: String): PolicyStatus {
        val state = _gameState.value ?: return PolicyStatus.LOCKED
        val lord = _playerLord.value ?: return PolicyStatus.LOCKED

        // ENACTED is checked before unlock conditions, so an enacted policy is never reported as
        // LOCKED. A missing state or lord reports LOCKED.
        if (state.isPolicyEnacted(policyDataId)) return PolicyStatus.ENACTED
        return if (canEnactPolicy(policyDataId)) PolicyStatus.AVAILABLE else PolicyStatus.LOCKED
    }

    private val _policyMessage = MutableStateFlow<String?>(null)

    /**
     * 推行政策
     */
    fun enactPolicy(policyDataId: String) {
        viewModelScope.launch {
            val state = _gameState.value ?: run {
                _policyMessage.value = "游戏状态未初始化"
                return@launch
            }
            val lord = _playerLord.value ?: run {
                _policyMessage.value = "领主数据未加载"
                return@launch
            }
            val city = _playerCities.value.firstOrNull() ?: run {
                _policyMessage.value = "城池数据未加载"
                return@launch
            }
            val policyData = Constants.POLICY_DATA.find { it.id == policyDataId } ?: run {
                _policyMessage.value = "制度数据未找到"
                return@launch
            }

            if (state.isPolicyEnacted(policyDataId)) {
                _policyMessage.value = "该制度已推行"
                return@launch
            }

            // This re-checks the unlock conditions against the current flow values. Costs are
            // checked separately below, so a lord must meet minPrestige and also afford
            // prestigeCost.
            if (!canEnactPolicy(policyDataId)) {
                _policyMessage.value = "制度解锁条件不满足"
                return@launch
            }

            // 检查资源（声望或金币是否足够）
            if (lord.prestige < policyData.prestigeCost) {
                _policyMessage.value = "声望不足，需要${policyData.prestigeCost}"
                return@launch
            }
            if (city.money < policyData.moneyCost) {
                _policyMessage.value = "钱币不足，需要${policyData.moneyCost}"
                return@launch
            }

            // 扣除资源
            val updatedLord = lord.copy(prestige = lord.prestige - policyData.prestigeCost)
            val updatedCity = city.copy(money = city.money - policyData.moneyCost)
            repository.updateLord(updatedLord)
            repository.updateCity(updatedCity)

            // 检查是否触发反对派事件
            val resistanceProbability = EventGenerator.calculateOppositionProbability(
                city.nobleSupport, city.popularity, policyData.type
            )
            // Prestige and money are already deducted above, so when opposition fires they stay
            // spent while no Policy row is inserted and the enacted set is unchanged.
            // Math.random() is in [0, 1), so a probability of 0 or less never fires and 1 or more
            // always fires.
            if (Math.random() < resistanceProbability) {
                val oppositionType = EventGenerator.determineOppositionType(
                    policyData.type, city.nobleSupport, city.popularity
                )
                // Strength is uniform over 30 to 80 inclusive.
                val oppositionStrength = (30..80).random()
                val oppositionEvent = EventGenerator.generatePolicyOppositionEvent(
                    policyDataId, policyData.name, policyData.type,
                    oppositionType, oppositionStrength
                )
                addPendingEvent(oppositionEvent)
                _policyMessage.value = "推行【${policyData.name}】引发${oppositionType.displayName}！"
                return@launch
            }

            // 成功推行政策
            val policy = Policy(
                policyId = policyData.id,
                name = policyData.name,
                type = policyData.type,
                description = policyData.description,
                effects = policyData.effects.joinToString("|") { "${it.type}:${it.value}" },
                enactedTurn = state.turn,
                ownerId = lord.id
            )
            // The stored effects field joins each effect as type:value with "|", so two effects
            // give a string like "A:10|B:-5".
            repository.insertPolicy(policy)

            // 更新游戏状态
            val updatedState = state.addEnactedPolicyId(policyDataId)
            // This persists first and then publishes, so observers see the new enacted set only
            // after the repository update returns.
            repository.updateGameState(updatedState)
            _gameState.value = updatedState

            // 重新加载政策列表
            loadEnactedPolicies()

            // 应用政策效果到城池
            applyPolicyEffectsToCity(policyData)

            _policyMessage.value = "成功推行【${policyData.name}】"
        }
    }

    private fun addPendingEvent(event: RandomEvent) {
        // A new list is assigned instead of mutating the old one, so the StateFlow sees a changed
        // value and emits.
        _pendingEvents.value = _pendingEvents.value + event
    }

    /**
     * 处理反对派事件选项
     */
    fun processPendingEvent(eventIndex: Int, optionIndex: Int) {
        viewModelScope.launch {
            val events = _pendingEvents.value
            // An out-of-range event or option index is ignored without any message.
            if (eventIndex < 0 || eventIndex >= events.size) return@launch
            val event = events[eventIndex]
            val option = event.options.getOrNull(optionIndex) ?: return@launch

            processOppositionEventOption(event, option)

            // 移除已处理的事件
            _pendingEvents.value = events.filterIndexed { i, _ -> i != eventIndex }
        }
    }

}
