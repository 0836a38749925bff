package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.LeaderType
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    internal val repository: GameRepository
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerFaction = MutableStateFlow<Faction?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState
    private val _message = MutableStateFlow<String?>(null)

        // ==================== 势力实力计算 ====================

        /**
         * 计算势力综合实力
         * @param faction 势力信息（如果为null则使用当前玩家势力）
         * @return 返回势力综合评分
         */
        private suspend fun calculateFactionPower(faction: Faction? = null): Double {
            // Without an argument the player's faction is used, and 0.0 is returned if there is
            // none. Example: 3 cities, 2000 soldiers and 50000 total resources give 300 + 20000 +
            // 500 = 20800.
            return try {
                val targetFaction = faction ?: _playerFaction.value ?: return 0.0

                // Only a null argument reads the cached player lists. Passing the player's own
                // faction explicitly queries the repository instead.
                val cities = if (faction == null) {
                    // 当前玩家势力
                    _playerCities.value
                } else {
                    // 其他势力
                    repository.getCitiesByOwner(targetFaction.lordId)
                }

                val armies = if (faction == null) {
                    // 当前玩家势力
                    _playerArmies.value
                } else {
                    // 其他势力
                    repository.getArmiesByOwner(targetFaction.lordId)
                }

                // 1. 城池数量（权重：100）
                val cityPower = cities.size * 100.0

                // 2. 军队数量（权重：10）
                val armyPower = armies.sumOf { it.count } * 10.0

                // 3. 资源总量（权重：0.01）
                val resourcePower = cities.sumOf { it.food + it.money + it.iron + it.wood } / 100.0

                // 总实力评分
                cityPower + armyPower + resourcePower
            } catch (e: Exception) {
                // Any failure scores 0.0, the same value as a faction with no cities, armies or
                // resources.
                0.0
            }
        }

        // ==================== 武将向心度管理 ====================

        /**
         * 更新武将向心度
         * @param generalId 武将ID
         * @param change 向心度变化值（正数增加，负数减少）
         */
        fun updateGeneralCentripetal(generalId: Long, change: Int) {
            viewModelScope.launch {
                try {
                    val general = repository.getGeneralById(generalId) ?: return@launch
                    // Clamped to 0..100. For example, 95 + 10 gives 100 and 3 - 10 gives 0.
                    val newCentripetal = (general.centripetal + change).coerceIn(0, 100)

                    // Skips the write and the message when clamping leaves the value unchanged,
                    // such as a change of zero or a change pushing past a bound. So the message's
                    // "提升" or "下降" always reflects a real change.
                    if (newCentripetal != general.centripetal) {
                        val updatedGeneral = general.copy(centripetal = newCentripetal)
                        repository.updateGeneral(updatedGeneral)

                        // 更新本地状态
                        val currentLord = _playerLord.value
                        if (currentLord != null) {
                            // The whole generals list is reloaded, and only when a player lord is
                            // set.
                            _playerGenerals.value = repository.getGeneralsByOwner(currentLord.id)
                        }

                        // 发送消息通知
                        _message.value = "${general.name}的向心度${if (change > 0) "提升" else "下降"}至$newCentripetal"
                    }
                } catch (e: Exception) {
                    GameLogger.logExceptionCaught("GameViewModel", "更新武将向心度", e)
                }
            }
        }

        /**
         * 获取武将向心度等级描述
         * @return 描述文字
         */
        fun getCentripetalLevelDescription(centripetal: Int): String {
            // Uses the same bands as getCentripetalColor. Values outside 0..100 fall back to the
            // middle band.
            return when (centripetal) {
                in 0..20 -> "离心"
                in 21..40 -> "冷淡"
                in 41..60 -> "一般"
                in 61..80 -> "忠诚"
                in 81..100 -> "死忠"
                else -> "一般"
            }
        }

        /**
         * 获取武将向心度颜色
         * @return 颜色代码
         */
        fun getCentripetalColor(centripetal: Int): String {
            // Out-of-range values get the 41..60 color, matching the description fallback.
            return when (centripetal) {
                in 0..20 -> "#FF4444"  // 红色
                in 21..40 -> "#FF8800"  // 橙色
                in 41..60 -> "#FFCC00"  // 黄色
                in 61..80 -> "#88CC00"  // 浅绿
                in 81..100 -> "#00AA00"  // 绿色
                else -> "#FFCC00"
            }
        }

        // ==================== 代理战争管理 ====================

        private val _activeProxyWars = MutableStateFlow<List<ProxyWar>>(emptyList())
        val activeProxyWars: StateFlow<List<ProxyWar>> = _activeProxyWars

        /**
         * 加载进行中的代理战争
         */
        fun loadProxyWars() {
            viewModelScope.launch {
                // Without a player lord the current list is left unchanged.
                val lord = _playerLord.value ?: return@launch
                // 加载作为支持者的代理战争
                val proxyWars = repository.getProxyWarsBySupporter(lord.id)
                // Only records whose isCompleted is false are kept.
                _activeProxyWars.value = proxyWars.filter { it.isCompleted == false }
            }
        }

        /**
         * 开始代理战争（支持傀儡君主）
         * @param targetFactionId 目标势力ID
         * @param targetFactionName 目标势力名称
         * @param puppetLeaderName 傀儡君主名字
         * @param leaderType 君主类型
         */
        fun startProxyWar(
            targetFactionId: Long,
            targetFactionName: String,
            puppetLeaderName: String,
            leaderType: LeaderType
        ) {
            viewModelScope.launch {
                val lord = _playerLord.value ?: return@launch
                // Only the first player city pays the cost. Resources held in other cities are not
                // considered.
                val city = _playerCities.value.firstOrNull() ?: return@launch
                // The game state supplies the start turn. The target completion turn is 20 turns
                // later, so a war started on turn 7 targets turn 27.
                val gameState = _gameState.value ?: return@launch

                // 检查资源
                if (city.money < 5000 || city.food < 3000) {
                    // Shown when either resource is short. Exactly 5000 money and 3000 food pass
                    // the check.
                    _message.value = "资源不足，需要5000钱币和3000粮草"
                    return@launch
                }

                // 扣除代理战争经费
                val updatedCity = city.copy(
                    money = city.money - 5000,
                    food = city.food - 3000
                )
                repository.updateCity(updatedCity)
                // Replaces by id, so the other cached cities keep their values.
                _playerCities.value = _playerCities.value.map {
                    if (it.id == updatedCity.id) updatedCity else it
                }

                // 创建代理战争记录
                val proxyWar = ProxyWar(
                    targetFactionId = targetFactionId,
                    targetFactionName = targetFactionName,
                    supporterLordId = lord.id,
                    puppetLeaderName = puppetLeaderName,
                    leaderType = leaderType.name,
                    status = "ACTIVE",
                    progress = 0,
                    fundsSpent = 5000,
                    soldiersLent = 3000,
                    startTurn = gameState.turn,
                    targetCompletionTurn = gameState.turn + 20,
                    rewardInfluence = 50,
                    rewardPrestige = 10
                )
                // The insert comes before the reload so the reload can include the new record.
                repository.insertProxyWar(proxyWar)

                // 刷新列表
                loadProxyWars()

                _message.value = "开始扶持${puppetLeaderName}反对${targetFactionName}"
            }
        }

}
