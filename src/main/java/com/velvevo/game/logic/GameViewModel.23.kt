package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    /** 完整城池列表(含NPC和玩家) */
    private val _allCities = MutableStateFlow<List<City>>(emptyList())

    /** 加载所有势力 */
    fun loadFactions() {
        viewModelScope.launch {
            _isLoadingFactions.value = true
            try {
            val factions = repository.getAllFactions()
            safeUpdateStateFlow(_allFactions, factions, "势力")
            val playerFaction = factions.find { it.isPlayer }
            _playerFaction.value = playerFaction

            // 计算玩家与各势力的关系值
            val relations = mutableMapOf<Long, Int>()
            // The player's own faction is skipped, so the map holds only the other factions, keyed
            // by their id.
            for (faction in factions.filter { !it.isPlayer }) {
                // With no player faction the id falls back to 0L, so every relation is parsed
                // against id 0.
                val playerFactionId = playerFaction?.id ?: 0L
                val relationVal = parseRelationValue(faction.relations, playerFactionId)
                relations[faction.id] = relationVal
            }
            _factionRelations.value = relations
            } finally {
                // Cleared in finally so the indicator never stays on after a failed load.
                _isLoadingFactions.value = false
            }
        }
    }

    /**
     * 一键刷新所有数据。
     * 刷新内容包括：城池、武将、幕僚、军队、势力、游戏状态。
     * 数据更新在viewModelScope协程中执行，并通过StateFlow通知UI层。
     *
     * @param onComplete 可选回调，在刷新结束后执行（无论成功与否）
     */
    fun refreshAllData(onComplete: (() -> Unit)? = null) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val lord = _playerLord.value
                // Without a loaded lord nothing is fetched, yet onComplete still fires.
                if (lord != null) {
                    // 依次刷新各项数据
                    val cities = repository.getCitiesByOwner(lord.id)
                    safeUpdateStateFlow(_playerCities, cities, "城池(刷新)")

                    // 🔴 加载武将时显示指示器
                    _isLoadingGenerals.value = true
                    val generals = repository.getGeneralsByOwner(lord.id)
                    safeUpdateStateFlow(_playerGenerals, generals, "武将(刷新)")

                    // 刷新幕僚列表
                    val retainers = repository.getRetainersByOwner(lord.id)
                    safeUpdateStateFlow(_playerRetainers, retainers, "幕僚(刷新)")
                    _isLoadingGenerals.value = false

                    // 🔴 加载军队并指示
                    _isLoadingArmies.value = true
                    val armies = repository.getArmiesByOwner(lord.id)
                    safeUpdateStateFlow(_playerArmies, armies, "军队(刷新)")
                    _isLoadingArmies.value = false

                    // 刷新势力列表
                    loadFactions()

                    // 刷新游戏状态
                    repository.getGameState()?.let { _gameState.value = it }
                }
            } finally {
                _isLoading.value = false
                // Runs on success, on failure and when there is no lord, since it sits in finally.
                onComplete?.invoke()
            }
        }
    }

    /**
     * 从数据库刷新玩家城池列表，并同步刷新全局城池列表。
     */
    fun refreshPlayerCities() {
        viewModelScope.launch {
            val lord = _playerLord.value
            if (lord == null) {
                GameLogger.warn("SaveLoad", "refreshPlayerCities: 领主数据为空，无法刷新城市列表")
                return@launch
            }
            // 🔴 验证领主ID，防止使用无效领主ID查询城池
            val lordId = lord.id
            // Ids of zero or below are rejected before any city query.
            if (lordId <= 0) {
                GameLogger.warn("SaveLoad", "refreshPlayerCities: 无效的领主ID=${lordId}，无法刷新城市列表")
                return@launch
            }
            val freshCities = repository.getCitiesByOwner(lord.id)
            // 🔴 记录刷新结果
            GameLogger.info("SaveLoad", "refreshPlayerCities: 成功加载 ${freshCities.size} 座城池，领主=${lord.name}(ID=${lord.id})")

            // 更新城池列表
            _playerCities.value = freshCities
            // 同步更新全局城池列表
            _allCities.value = repository.getAllCities()
        }
    }

    /**
     * 从数据库刷新最新游戏状态。
     */
    fun refreshGameState() {
        viewModelScope.launch {
            val latestGameState = repository.getLatestGameState()
            if (latestGameState != null) {
                _gameState.value = latestGameState
                // 🔴 记录游戏状态刷新结果
                GameLogger.info("SaveLoad", "refreshGameState: 成功刷新游戏状态，当前回合=${latestGameState.turn}")
            } else {
                GameLogger.warn("SaveLoad", "refreshGameState: 无法获取游戏状态")
            }
        }
    }
}
