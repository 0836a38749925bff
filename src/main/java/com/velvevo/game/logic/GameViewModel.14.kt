package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.database.AppDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: GameRepository = GameRepository.getInstance(AppDatabase.getDatabase(application))

    private val _message = MutableStateFlow("")

    // 当前游戏状态
    private val _gameState = MutableStateFlow<GameState?>(null)

    // 玩家领主信息
    private val _playerLord = MutableStateFlow<Lord?>(null)

    // 玩家城池列表
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())

    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())

    private val _playerArmies = MutableStateFlow<List<Army>>(emptyList())

    // 玩家子嗣列表
    private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())

    // 游戏失败状态
    private val _showFailureScreen = MutableStateFlow(false)
    private val _failureResult = MutableStateFlow<FailureResult?>(null)

    companion object

    /**
     * Passes a dead lord's estate to one adult child. With no adult child it only records the
     * failure and returns, so nothing is transferred and the old lord keeps his health.
     */
    private suspend fun handleLordDeath(deadLord: Lord) {
        GameLogger.info("Inheritance", "处理领主死亡事件: ${deadLord.name} (ID: ${deadLord.id})")

        // 获取死亡领主的所有子嗣
        val children = repository.getChildrenByFather(deadLord.id)
        GameLogger.info("Inheritance", "找到 ${children.size} 个子嗣")

        // 筛选成年子嗣
        val adultChildren = children.filter { it.isAdult }
        GameLogger.info("Inheritance", "成年子嗣数量: ${adultChildren.size}")

        if (adultChildren.isEmpty()) {
            // 无成年子嗣，游戏失败
            GameLogger.warn("Inheritance", "无成年子嗣，游戏失败")
            // With no cities, average() of an empty list is NaN and toInt() turns it into 0. Food
            // and morale come from the first city and first army only.
            _failureResult.value = FailureResult(
                isFailure = true,
                failureReason = FailureType.LORD_DEATH_NO_HEIR,
                gameTurn = _gameState.value?.turn ?: 1,
                deathReason = "已故",
                cityCount = _playerCities.value.size,
                food = _playerCities.value.firstOrNull()?.food ?: 0,
                morale = _playerArmies.value.firstOrNull()?.morale ?: 0,
                popularity = _playerCities.value.map { it.popularity }.average().toInt()
            )
            _showFailureScreen.value = true
            return
        }

        // 选择继承人：优先选择标记为继承人的，否则选择年龄最大的
        val heir = adultChildren.find { it.isHeir }
            ?: adultChildren.maxByOrNull { it.age }
            ?: adultChildren.first()

        GameLogger.info("Inheritance", "选择继承人: ${heir.name} (ID: ${heir.id}), 已任命继承人: ${heir.isHeir}")

        // 执行继承
        val inheritanceSystem = InheritanceSystem.getInstance(getApplication<Application>())
        // The heir is a child marked isHeir if there is one, else the oldest adult. The new lord
        // must exist before the loops below, which move holdings to its id.
        val newLord = inheritanceSystem.executeInheritance(deadLord, heir, repository)

        GameLogger.info("Inheritance", "新领主创建成功: ${newLord.name} (ID: ${newLord.id})")

        // 更新城池的归属
        val cities = repository.getCitiesByOwner(deadLord.id)
        cities.forEach { city ->
            val updatedCity = city.copy(ownerId = newLord.id, lordId = newLord.id)
            repository.updateCity(updatedCity)
            GameLogger.debug("Inheritance", "城池 ${city.name} 归属更新为 ${newLord.name}")
        }

        // 更新武将的归属
        val generals = repository.getGeneralsByOwner(deadLord.id)
        generals.forEach { general ->
            val updatedGeneral = general.copy(lordId = newLord.id)
            repository.updateGeneral(updatedGeneral)
            GameLogger.debug("Inheritance", "武将 ${general.name} 归属更新为 ${newLord.name}")
        }

        // 更新军队的归属
        val armies = repository.getArmiesByOwner(deadLord.id)
        armies.forEach { army ->
            val updatedArmy = army.copy(lordId = newLord.id)
            repository.updateArmy(updatedArmy)
            GameLogger.debug("Inheritance", "军队 ${army.id} 归属更新为 ${newLord.name}")
        }

        // 标记旧领主为死亡（保存记录）
        val deadLordUpdated = deadLord.copy(health = 0)
        repository.updateLord(deadLordUpdated)
        GameLogger.info("Inheritance", "旧领主 ${deadLord.name} 已标记为死亡")

        // 更新当前状态
        _playerLord.value = newLord
        // Reload from the repository so the state shows what was written. Children are those of
        // the new lord, not the dead one.
        _playerCities.value = repository.getCitiesByOwner(newLord.id)
        _playerGenerals.value = repository.getGeneralsByOwner(newLord.id)
        _playerArmies.value = repository.getArmiesByOwner(newLord.id)
        _playerChildren.value = repository.getChildrenByFather(newLord.id)

        val inheritanceMessage = if (heir.isHeir) {
            "领主${deadLord.name}离世，继承人${heir.name}继承领主之位。"
        } else {
            "领主${deadLord.name}离世，长子${heir.name}继承领主之位。"
        }

        _message.value = inheritanceMessage
        GameLogger.info("Inheritance", "继承完成: $inheritanceMessage")
        GameLogger.info("Inheritance", "新领主属性 - 武力:${newLord.force} 智谋:${newLord.strategy} 政治:${newLord.govern} 魅力:${newLord.charm} 声望:${newLord.prestige}")
    }
}
