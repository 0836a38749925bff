package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.PolicyData
import com.velvevo.game.utils.PolicyEffect
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow

// Handles a chosen option on a random event that opposes a policy: the option's effects are applied
// to the player's city and lord, and the policy is then enacted, softened, or blocked.
class GameViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var repository: GameRepository
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    private val _policyMessage = MutableStateFlow<String?>(null)

    private suspend fun processOppositionEventOption(event: RandomEvent, option: RandomEventOption) {

        // Only the first city is affected, and if there is no city, lord or game state, nothing is
        // applied or recorded.
        val city = _playerCities.value.firstOrNull() ?: return
        val lord = _playerLord.value ?: return
        val gameState = _gameState.value ?: return

        // 应用选项效果
        val updatedCity = city.copy(
            food = max(0, city.food + option.resourceEffect.foodChange),
            money = max(0, city.money + option.resourceEffect.moneyChange),
            iron = max(0, city.iron + option.resourceEffect.ironChange),
            wood = max(0, city.wood + option.resourceEffect.woodChange),
            popularity = (city.popularity + option.popularityEffect).coerceIn(-100, 100),
            nobleSupport = (city.nobleSupport + option.nobleSupportEffect).coerceIn(0, 100)
        )

        // Persisted first, then the in-memory list is updated by id so other cities keep their
        // entries. Food, money, iron and wood floor at 0, popularity stays within -100..100 and
        // noble support within 0..100.
        repository.updateCity(updatedCity)
        _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }

        // 声望效果
        if (option.prestigeEffect != 0) {
            // Prestige never drops below 0, and a zero effect skips the write.
            val updatedLord = lord.copy(prestige = (lord.prestige + option.prestigeEffect).coerceAtLeast(0))
            repository.updateLord(updatedLord)
            _playerLord.value = updatedLord
        }

        // 如果没有政策信息，使用原事件处理
        val oppositionData = event.policyOppositionData
        // Without opposition data the event is handled as an ordinary one, returning early so it
        // is not processed twice.
        if (oppositionData == null) {
            EventGenerator.processEventChoice(event, event.options.indexOf(option), gameState)
            return
        }

        // 根据选项处理政策推行
        when (option.text) {
            "个别安抚", "外交斡旋", "安抚士族", "开仓赈济", "暂停政策" -> {
                // 暂停政策，消息提示
                _policyMessage.value = "【${oppositionData.policyName}】推行受阻：${option.effectDescription}"
            }

            "严厉训斥", "强硬镇压", "无视压力", "武力驱散" -> {
                // 强行推行政策
                val policyData = Constants.POLICY_DATA.find { it.id == oppositionData.policyId }
                // An unknown policy id enacts nothing and sets no message.
                if (policyData != null) {
                    // Effects are stored as "type:value" pairs joined by "|", for example two
                    // effects of 10 and -5 give "A:10|B:-5".
                    val policy = Policy(
                        policyId = policyData.id,
                        name = policyData.name,
                        type = policyData.type,
                        description = policyData.description,
                        effects = policyData.effects.joinToString("|") { "${it.type}:${it.value}" },
                        enactedTurn = gameState.turn,
                        playerLordId = lord.id
                    )
                    repository.insertPolicy(policy)

                    val updatedGameState = gameState.addEnactedPolicyId(oppositionData.policyId)
                    repository.updateGameState(updatedGameState)
                    _gameState.value = updatedGameState

                    // 重新加载政策
                    loadEnactedPolicies()
                    // Only the full version pushes its effects onto the city here.
                    applyPolicyEffectsToCity(policyData)

                    _policyMessage.value = "强行推行【${policyData.name}】，${option.effectDescription}"
                }
            }

            "修改政策", "妥协让步", "部分妥协" -> {
                // 推行缩减版政策
                val policyData = Constants.POLICY_DATA.find { it.id == oppositionData.policyId }
                if (policyData != null) {
                    // For integer values, halving truncates toward zero: 15 becomes 7 and -5
                    // becomes -2.
                    val modifiedEffects = policyData.effects.map { effect ->
                        PolicyEffect(effect.type, effect.value / 2, effect.description)
                    }
                    // Stored under the same policyId, so the game state records it as enacted just
                    // like the full version.
                    val policy = Policy(
                        policyId = policyData.id,
                        name = "${policyData.name}(妥协版)",
                        type = policyData.type,
                        description = "${policyData.description}（因反对而效果减半）",
                        effects = modifiedEffects.joinToString("|") { "${it.type}:${it.value}" },
                        enactedTurn = gameState.turn,
                        playerLordId = lord.id
                    )
                    repository.insertPolicy(policy)

                    val updatedGameState = gameState.addEnactedPolicyId(oppositionData.policyId)
                    repository.updateGameState(updatedGameState)
                    _gameState.value = updatedGameState

                    loadEnactedPolicies()
                    _policyMessage.value = "【${policyData.name}】以妥协方式推行，效果减半"
                }
            }
        }

        // 交由原事件处理
        EventGenerator.processEventChoice(event, event.options.indexOf(option), gameState)
    }
}
