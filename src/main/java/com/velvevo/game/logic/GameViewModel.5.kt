package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GameRepository(application)

    // 当前玩家领主
    private val _playerLord = MutableStateFlow<Lord?>(null)

    // 当前玩家势力
    private val _playerFaction = MutableStateFlow<Faction?>(null)

    // 玩家城池列表（仅包含玩家拥有的城池）
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())

    // 所有城池列表（包含所有势力的城池）
    private val _allCities = MutableStateFlow<List<City>>(emptyList())

    // 全部武将列表（从数据库加载）
    private val _allGenerals = MutableStateFlow<List<General>>(emptyList())

    // 玩家拥有的武将
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())

    // 玩家拥有的幕僚
    private val _playerRetainers = MutableStateFlow<List<General>>(emptyList())

    // 游戏状态
    private val _gameState = MutableStateFlow<GameState?>(null)

    // 玩家拥有的军队
    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())

    // 正在加载军队标志
    private val _isLoadingArmies = MutableStateFlow(false)

    // 保存消息
    private val _saveMessage = MutableStateFlow<String?>(null)

    // 配偶数
    private val _spouseCount = MutableStateFlow(0)

    // 玩家子嗣列表
    private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())

    /**
     * 从存档加载游戏数据
     */
    private suspend fun loadGameData(state: GameState) {
        try {
            // 验证存档数据完整性
            validateSaveData(state)
                .takeIf { !it }
                ?.also {
                    GameLogger.error("SaveLoad", "存档数据验证失败，尝试从备份恢复")
                    // 尝试从备份恢复
                    tryRestoreFromBackup()
                    // This return leaves loadGameData itself, not just the also block, so nothing
                    // after it runs once backup restore has been started.
                    return
                }

            // 加载玩家领主
            val playerLord = repository.getPlayerLord()
            // The lord must both exist and match the save's playerLordId. Otherwise the rest of
            // the save is treated as unreliable and nothing further is loaded.
            if (playerLord != null && playerLord.id == state.playerLordId) {
                _playerLord.value = playerLord
            } else {
                GameLogger.error("SaveLoad", "领主数据缺失或ID不匹配，尝试从备份恢复")
                tryRestoreFromBackup()
                return
            }

            // 加载势力
            val factions = repository.getAllFactions()
            // Stays null when no faction has isPlayer set. Loading continues either way.
            _playerFaction.value = factions.firstOrNull { it.isPlayer }

            // 加载所有城池数据
            _allCities.value = repository.getAllCities()

            // 加载所有武将数据
            _allGenerals.value = repository.getAllGenerals()

            // 加载玩家城池（仅包含玩家拥有的城池）
            val cities = repository.getCitiesByOwner(playerLord.id)
            safeUpdateStateFlow(_playerCities, cities, "城池")

            // 修复城池的factionOwnerId
            val citiesToFix = _playerCities.value.filter { it.factionOwnerId != playerLord.id }
            if (citiesToFix.isNotEmpty()) {
                GameLogger.info("SaveLoad", "loadGameData: 修复${citiesToFix.size}座城池的factionOwnerId")
                citiesToFix.forEach { city ->
                    val fixedCity = city.copy(factionOwnerId = playerLord.id)
                    repository.updateCity(fixedCity)
                }
                // 重新加载城池数据
                val fixedCities = repository.getCitiesByOwner(playerLord.id)
                safeUpdateStateFlow(_playerCities, fixedCities, "城池(修复后)")
            }

            // 验证城池加载结果，如果为空则尝试重新加载一次
            if (_playerCities.value.isEmpty()) {
                GameLogger.error("SaveLoad", "loadGameData: 玩家城池列表为空，领主=${playerLord.name}(ID=${playerLord.id})，尝试重新加载...")
                // 延迟一小段时间再重试
                delay(100)
                val retryCities = repository.getCitiesByOwner(playerLord.id)
                safeUpdateStateFlow(_playerCities, retryCities, "城池(重试)")

                // 如果重试后仍然为空，记录详细信息
                if (_playerCities.value.isEmpty()) {
                    GameLogger.error("SaveLoad", "loadGameData: 重试后仍无法加载城池数据")
                } else {
                    GameLogger.info("SaveLoad", "loadGameData: 重试成功，加载了 ${_playerCities.value.size} 座城池")
                }
            }

            // 加载玩家武将
            val generals = repository.getGeneralsByOwner(playerLord.id)
            safeUpdateStateFlow(_playerGenerals, generals, "武将")

            // 加载幕僚（retainers）
            val retainers = repository.getRetainersByOwner(playerLord.id)
            safeUpdateStateFlow(_playerRetainers, retainers, "幕僚")

            // 加载军队数据
            _isLoadingArmies.value = true
            val armies = repository.getArmiesByOwner(playerLord.id)
            safeUpdateStateFlow(_playerArmies, armies, "军队")
            _isLoadingArmies.value = false

            // 加载可招募武将，然后验证武将归属
            loadAvailableRecruits(state, playerLord)

            // 验证玩家武将
            validatePlayerGenerals()

            // 加载配偶并更新总数
            val spouses = repository.getSpousesByLordId(playerLord.id)
            _spouseCount.value = spouses.size

            // 加载子嗣 - 父亲ID为玩家领主ID的所有子女
            val children = repository.getChildrenByFather(playerLord.id)
            safeUpdateStateFlow(_playerChildren, children, "子嗣")

            // 加载游戏状态
            _gameState.value = state

            // 检查技术效果缓存是否为空
            val completedTechIds = state.completedTechIdList
            // The cache is rebuilt only when it is blank but completed techs exist. A non-blank
            // cache is kept as is.
            if (state.techEffectsCache.isBlank() && completedTechIds.isNotEmpty()) {
                updateTechEffects(state)
            }

            // 恢复战斗状态（如果有正在进行的战斗）
            val currentBattleJson = state.currentBattleJson
            // A blank string means no battle was in progress, so there is nothing to restore.
            if (currentBattleJson.isNotBlank()) {
                restoreBattleState(currentBattleJson)
            }

            GameLogger.info("SaveLoad", "游戏数据加载成功：回合${state.turn}，领主${playerLord.name}")
        } catch (e: Exception) {
            // Any exception from the steps above ends loading here. Flows already set keep their
            // new values, and the message is shown before the backup is tried.
            GameLogger.error("SaveLoad", "加载游戏数据失败", e)
            _saveMessage.value = "加载游戏数据失败：${e.message}"
            tryRestoreFromBackup()
        }
    }

}
