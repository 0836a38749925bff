/*
 * Applies debug and cheat changes to the stored game through the repository and records each one
 * in a shared in-memory log. Most suspend methods switch to Dispatchers.IO, load one entity or the
 * latest game state, build a changed copy, write it back, and then call addLog. The log lives in
 * the companion object, so every instance writes to the same StateFlow, which keeps only the
 * newest 20 entries. Methods that change completed techs store the new state first and then call
 * gameViewModel.updateTechEffects. Export methods write files to the public Downloads directory
 * and return the absolute path, or null after logging any exception.
 */
package com.velvevo.game.logic

import android.content.Context
import android.os.Environment
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.UnitTypes
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 测试控制器
 * 提供隐藏测试功能
 */
class TestController(
    private val repository: GameRepository,
    val gameViewModel: GameViewModel
) {
    
    companion object {
        // 测试模式密码
        const val TEST_PASSWORD = "TEST_PASSWORD_PLACEHOLDER"
        /**
         * Upper bound for food, money, iron and wood in the modify, set and max methods;
         * popularity and noble support use their own ranges instead.
         */
        const val MAX_RESOURCE_VALUE = 999999
        
        // 调试日志
        private val _debugLogs = MutableStateFlow<List<String>>(emptyList())
        /**
         * Read-only view of the log; each addLog or clearLogs replaces the whole list, so
         * collectors receive a new list value every time.
         */
        val debugLogs: StateFlow<List<String>> = _debugLogs
        
        /**
         * 添加调试日志
         */
        fun addLog(message: String) {
            // A new formatter is built on every call, so concurrent addLog calls from IO threads
            // never share one SimpleDateFormat instance.
            val timestamp = java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date())
            // update retries its lambda until the compare-and-set succeeds, so entries added at
            // the same moment are not lost. takeLast(20) drops the oldest entry. For example, a
            // list of 20 plus one new entry becomes 21, and entries 2 to 21 are kept.
            _debugLogs.update { (it + "[$timestamp] $message").takeLast(20) } // 只保留最近20条
        }
        
        /**
         * 清空调试日志
         */
        fun clearLogs() {
            // Replaces the list outright rather than going through update, so a concurrent addLog
            // may land either before or after the clear.
            _debugLogs.value = emptyList()
        }
    }
    
    // AI暂停标记
    var isAIPaused: Boolean = false
    
    // 快速胜利标记
    var isQuickBattleWinEnabled: Boolean = false
    
    // ========== 资源测试功能 ==========
    
    /**
     * 修改城池资源
     */
    suspend fun modifyCityResource(
        cityId: Long,
        resourceType: ResourceType,
        delta: Int
    ) = withContext(Dispatchers.IO) {
        // An unknown city id ends the call quietly, with no database write and no log line.
        val city = repository.getCityById(cityId) ?: return@withContext
        
        // The delta is added first and the sum is clamped afterwards. With food 999990 and delta
        // +50, the sum is 1000040, which is stored as 999999. With money 30 and delta -100, the
        // sum is -70, which is stored as 0. Popularity may go negative, down to -100, while noble
        // support stays within 0..100.
        val updatedCity = when (resourceType) {
            ResourceType.FOOD -> city.copy(food = (city.food + delta).coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.MONEY -> city.copy(money = (city.money + delta).coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.IRON -> city.copy(iron = (city.iron + delta).coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.WOOD -> city.copy(wood = (city.wood + delta).coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.POPULAR -> city.copy(popularity = (city.popularity + delta).coerceIn(-100, 100))
            ResourceType.NOBLE_SUPPORT -> city.copy(nobleSupport = (city.nobleSupport + delta).coerceIn(0, 100))
        }
        
        repository.updateCity(updatedCity)
        // The log shows the requested delta, not the change that was actually stored after
        // clamping.
        addLog("修改城池 ${city.name} 的 ${resourceType.displayName}: $delta")
    }
    
    /**
     * 设置城池资源为指定值
     */
    suspend fun setCityResource(
        cityId: Long,
        resourceType: ResourceType,
        value: Int
    ) = withContext(Dispatchers.IO) {
        val city = repository.getCityById(cityId) ?: return@withContext
        
        // The same ranges as modifyCityResource, applied to an absolute value. A value of -5 is
        // kept as -5 for POPULAR but becomes 0 for NOBLE_SUPPORT.
        val updatedCity = when (resourceType) {
            ResourceType.FOOD -> city.copy(food = value.coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.MONEY -> city.copy(money = value.coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.IRON -> city.copy(iron = value.coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.WOOD -> city.copy(wood = value.coerceAtLeast(0).coerceAtMost(MAX_RESOURCE_VALUE))
            ResourceType.POPULAR -> city.copy(popularity = value.coerceIn(-100, 100))
            ResourceType.NOBLE_SUPPORT -> city.copy(nobleSupport = value.coerceIn(0, 100))
        }
        
        repository.updateCity(updatedCity)
        // The log shows the requested value even when clamping stored a different one.
        addLog("设置城池 ${city.name} 的 ${resourceType.displayName} 为: $value")
    }
    
    /**
     * 一键填满城池所有资源
     */
    suspend fun maxAllResources(cityId: Long) = withContext(Dispatchers.IO) {
        val city = repository.getCityById(cityId) ?: return@withContext
        
        // Each field is set to the top of the range that setCityResource allows for it.
        val updatedCity = city.copy(
            food = MAX_RESOURCE_VALUE,
            money = MAX_RESOURCE_VALUE,
            iron = MAX_RESOURCE_VALUE,
            wood = MAX_RESOURCE_VALUE,
            popularity = 100,
            nobleSupport = 100
        )
        
        repository.updateCity(updatedCity)
        addLog("城池 ${city.name} 所有资源已填满")
    }
    
    /**
     * 一键填满所有城池资源
     */
    suspend fun maxAllCitiesResources() = withContext(Dispatchers.IO) {
        // Every city returned is updated through its own updateCity call.
        val cities = repository.getAllCities()
        cities.forEach { city ->
            val updatedCity = city.copy(
                food = MAX_RESOURCE_VALUE,
                money = MAX_RESOURCE_VALUE,
                iron = MAX_RESOURCE_VALUE,
                wood = MAX_RESOURCE_VALUE,
                popularity = 100,
                nobleSupport = 100
            )
            repository.updateCity(updatedCity)
        }
        // The count is the number of cities fetched, so an empty world logs 0.
        addLog("所有城池资源已填满，共 ${cities.size} 座城池")
    }
    
    // ========== 回合测试功能 ==========
    
    /**
     * 跳过回合
     */
    fun addTurns(turns: Int) {
        // This is not a suspend function. nextTurn runs once per iteration on the caller's thread,
        // and a turns value of zero or less runs no iterations but still writes a log line.
        repeat(turns) {
            gameViewModel.nextTurn()
        }
        addLog("增加 $turns 回合")
    }
    
    /**
     * 设置回合数
     */
    suspend fun setTurn(turn: Int) = withContext(Dispatchers.IO) {
        // Without a stored game state, nothing is written or logged.
        val currentState = repository.getLatestGameState() ?: return@withContext
        
        // Only the turn field changes; year, month and season keep their stored values. No range
        // check is applied, so negative numbers are stored as given.
        val updatedState = currentState.copy(turn = turn)
        repository.updateGameState(updatedState)
        addLog("设置回合数为: $turn")
    }
    
    // ========== 城池测试功能 ==========
    
    /**
     * 设置城池人口
     */
    suspend fun setCityPopulation(cityId: Long, population: Int) = withContext(Dispatchers.IO) {
        val city = repository.getCityById(cityId) ?: return@withContext
        
        // Only a lower bound of 0 is enforced, and the log shows the unclamped input.
        val updatedCity = city.copy(
            population = population.coerceAtLeast(0)
        )
        
        repository.updateCity(updatedCity)
        addLog("设置城池 ${city.name} 人口为: $population")
    }
    
    /**
     * 添加防守部队
     */
    suspend fun addGarrison(cityId: Long, unitType: String, count: Int) = withContext(Dispatchers.IO) {
        val city = repository.getCityById(cityId) ?: return@withContext
        // An unknown unit type id stops the call before any army is inserted.
        val unitTemplate = UnitTypes.getUnitTemplateById(unitType) ?: return@withContext
        
        // Attack and defense come from the template's base values and morale starts at 100. The
        // owner is copied from the city's current owner, so the garrison belongs to whoever holds
        // the city. count is used as given.
        val newArmy = Army(
            id = 0,
            name = "${unitTemplate.name}x$count",
            type = unitType,
            count = count,
            attack = unitTemplate.baseAttack,
            defense = unitTemplate.baseDefense,
            morale = 100,
            stationCityId = cityId,
            ownerId = city.ownerId
        )
        
        repository.insertArmy(newArmy)
        addLog("向城池 ${city.name} 添加 $count ${unitTemplate.name}")
    }
    
    /**
     * 一键占领所有城池
     */
    suspend fun conquerAllCities(playerLordId: Long) = withContext(Dispatchers.IO) {
        val cities = repository.getAllCities()
        
        cities.forEach { city ->
            if (city.ownerId != playerLordId) {
                val updatedCity = city.copy(
                    ownerId = playerLordId,
                    factionOwnerId = playerLordId
                )
                repository.updateCity(updatedCity)
            }
        }
        
        // Logged once after the loop, whether or not any city changed hands.
        addLog("一键占领所有城池")
    }
    
    // ========== 领主测试功能 ==========
    
    /**
     * 修改领主属性
     */
    suspend fun modifyLordAttribute(
        lordId: Long,
        attribute: LordAttribute,
        value: Int
    ) = withContext(Dispatchers.IO) {
        val lord = repository.getLordById(lordId) ?: return@withContext
        
        // All attributes are clamped to 0..100 except prestige, which only has a floor of 0. For
        // example, HEALTH 150 is stored as 100, while PRESTIGE 150 stays 150. The log shows the
        // raw value.
        val updatedLord = when (attribute) {
            LordAttribute.FORCE -> lord.copy(force = value.coerceIn(0, 100))
            LordAttribute.STRATEGY -> lord.copy(strategy = value.coerceIn(0, 100))
            LordAttribute.GOVERN -> lord.copy(govern = value.coerceIn(0, 100))
            LordAttribute.CHARM -> lord.copy(charm = value.coerceIn(0, 100))
            LordAttribute.PRESTIGE -> lord.copy(prestige = value.coerceAtLeast(0))
            LordAttribute.HEALTH -> lord.copy(health = value.coerceIn(0, 100))
        }
        
        repository.updateLord(updatedLord)
        addLog("修改领主 ${lord.name} 的 ${attribute.displayName} 为: $value")
    }
    
    // ========== 武将测试功能 ==========
    
    /**
     * 设置武将忠诚度
     */
    suspend fun setGeneralLoyalty(generalId: Long, loyalty: Int) = withContext(Dispatchers.IO) {
        val general = repository.getGeneralById(generalId) ?: return@withContext
        
        // Loyalty is clamped to 0..100, while the log keeps the requested number.
        val updatedGeneral = general.copy(loyalty = loyalty.coerceIn(0, 100))
        repository.updateGeneral(updatedGeneral)
        addLog("设置武将 ${general.name} 忠诚度为: $loyalty")
    }
    
    /**
     * 满所有武将忠诚度
     */
    suspend fun maxAllGeneralsLoyalty(lordId: Long) = withContext(Dispatchers.IO) {
        // Only generals returned for this owner id are raised to 100. An empty result writes
        // nothing but still logs.
        val generals = repository.getGeneralsByOwner(lordId)
        
        generals.forEach { general ->
            val updatedGeneral = general.copy(loyalty = 100)
            repository.updateGeneral(updatedGeneral)
        }
        
        addLog("所有武将忠诚度已设为100")
    }
    
    // ========== 事件测试功能 ==========
    
    /**
     * 触发指定事件
     */
    suspend fun triggerEvent(eventId: String) = withContext(Dispatchers.IO) {
        val currentState = repository.getLatestGameState() ?: return@withContext
        
        // The event id is not checked here. setPendingEvent returns the state that gets stored.
        val updatedState = currentState.setPendingEvent(eventId)
        repository.updateGameState(updatedState)
        addLog("触发事件: $eventId")
    }
    
    /**
     * 随机触发剧情事件
     */
    suspend fun triggerRandomEvent() = withContext(Dispatchers.IO) {
        val currentState = repository.getLatestGameState() ?: return@withContext
        // If no event is selected for this state and turn, nothing is stored and nothing is
        // logged.
        val eventData = EventGenerator.selectRandomEvent(currentState, currentState.turn)
        
        if (eventData != null) {
            val updatedState = currentState.setPendingEvent(eventData.id)
            repository.updateGameState(updatedState)
            addLog("随机触发事件: ${eventData.name}")
        }
    }
    
    /**
     * 主公死亡
     */
    suspend fun triggerLordDeath(lordId: Long) = withContext(Dispatchers.IO) {
        val lord = repository.getLordById(lordId) ?: return@withContext
        
        // This method sets health to 0 and changes nothing else on the lord.
        val updatedLord = lord.copy(health = 0)
        repository.updateLord(updatedLord)
        addLog("触发领主 ${lord.name} 死亡")
    }
    
    // ========== 科技测试功能 ==========
    
    /**
     * 完成指定科技
     */
    suspend fun completeTech(techId: String) = withContext(Dispatchers.IO) {
        val currentState = repository.getLatestGameState() ?: return@withContext
        
        // 检查是否已完成
        if (currentState.isTechCompleted(techId)) return@withContext
        
        // Returning early for a tech that is already completed also skips updateTechEffects and
        // the log line.
        val updatedState = currentState.addCompletedTechId(techId)
        repository.updateGameState(updatedState)
        // Called only after the new state is stored, so the view model recomputes tech effects
        // after the write.
        gameViewModel.updateTechEffects()
        
        val tech = Constants.getTechById(techId)
        // Falls back to the raw id when Constants has no entry for it.
        addLog("完成科技: ${tech?.name ?: techId}")
    }
    
    /**
     * 解锁所有科技
     */
    suspend fun unlockAllTechs() = withContext(Dispatchers.IO) {
        val currentState = repository.getLatestGameState() ?: return@withContext
        
        // The changes are folded into one state value and stored with a single update. The
        // isTechCompleted check keeps an id from being added twice.
        var updatedState = currentState
        Constants.ALL_TECH_DATA.forEach { tech ->
            if (!updatedState.isTechCompleted(tech.id)) {
                updatedState = updatedState.addCompletedTechId(tech.id)
            }
        }
        
        repository.updateGameState(updatedState)
        gameViewModel.updateTechEffects()
        addLog("解锁所有科技")
    }
    
    /**
     * 快速完成当前研发的科技
     */
    suspend fun completeCurrentTech() = withContext(Dispatchers.IO) {
        val currentState = repository.getLatestGameState() ?: return@withContext
        
        // 完成当前匠造科技
        if (currentState.currentCraftTech.isNotEmpty() && 
            !currentState.isTechCompleted(currentState.currentCraftTech)) {
            // The tech id is added, and the slot and its progress are cleared, in the same copy,
            // so the stored state does not keep the finished id as the current research.
            val updatedState = currentState.addCompletedTechId(currentState.currentCraftTech)
                .copy(
                    currentCraftTech = "",
                    craftProgress = 0
                )
            repository.updateGameState(updatedState)
            gameViewModel.updateTechEffects()
            
            // Reads from currentState because updatedState has already cleared currentCraftTech.
            val tech = Constants.getTechById(currentState.currentCraftTech)
            addLog("完成当前匠造科技: ${tech?.name ?: currentState.currentCraftTech}")
        }
        // 如果没有研发匠造，完成当前治学科技
        else if (currentState.currentStudyTech.isNotEmpty() && 
            !currentState.isTechCompleted(currentState.currentStudyTech)) {
            val updatedState = currentState.addCompletedTechId(currentState.currentStudyTech)
                .copy(
                    currentStudyTech = "",
                    studyProgress = 0
                )
            repository.updateGameState(updatedState)
            gameViewModel.updateTechEffects()
            
            val tech = Constants.getTechById(currentState.currentStudyTech)
            addLog("完成当前治学科技: ${tech?.name ?: currentState.currentStudyTech}")
        } else {
            addLog("当前没有正在研发的科技")
        }
    }
    
    // ========== AI行动控制 ==========
    
    /**
     * 暂停/恢复AI行动
     */
    fun toggleAIPause() {
        isAIPaused = !isAIPaused
        addLog(if (isAIPaused) "AI行动已暂停" else "AI行动已恢复")
    }
    
    /**
     * 强制AI势力执行扩张
     */
    suspend fun forceAIExpansion() = withContext(Dispatchers.IO) {
        // Uses 0L as the owner id when the view model has no player lord.
        val playerLordId = gameViewModel.playerLord.value?.id ?: 0L
        val playerCities = repository.getCitiesByOwner(playerLordId)
        
        if (playerCities.isNotEmpty()) {
            // A random player city is handed to a random non-player faction's lord. If either list
            // is empty, nothing is written or logged.
            val targetCity = playerCities.random()
            
            // 获取AI势力
            val factions = repository.getAllFactions()
            val aiFactions = factions.filter { !it.isPlayer }
            
            if (aiFactions.isNotEmpty()) {
                val aiFaction = aiFactions.random()
                val updatedCity = targetCity.copy(
                    ownerId = aiFaction.lordId,
                    factionOwnerId = aiFaction.lordId
                )
                repository.updateCity(updatedCity)
                addLog("AI势力 ${aiFaction.name} 占领了 ${targetCity.name}")
            }
        }
    }
    
    /**
     * 获取AI行动状态摘要
     */
    suspend fun getAIStatus(): List<AIFactionStatus> = withContext(Dispatchers.IO) {
        val factions = repository.getAllFactions()
        // Cities and armies are queried by each faction's lordId, which means two queries per
        // non-player faction. The troop total is the sum of army counts.
        factions.filter { !it.isPlayer }.map { faction ->
            val cities = repository.getCitiesByOwner(faction.lordId)
            val armies = repository.getArmiesByOwner(faction.lordId)
            val totalTroops = armies.sumOf { it.count }
            
            AIFactionStatus(
                name = faction.name,
                cityCount = cities.size,
                totalTroops = totalTroops,
                relation = faction.warState
            )
        }
    }
    
    // ========== 快速战斗功能 ==========
    
    /**
     * 切换快速胜利
     */
    fun toggleQuickBattleWin() {
        // The flag is only flipped here, with its new state written to the log.
        isQuickBattleWinEnabled = !isQuickBattleWinEnabled
        addLog(if (isQuickBattleWinEnabled) "快速胜利已启用" else "快速胜利已禁用")
    }
    
    // ========== 存档测试功能 ==========
    
    /**
     * 导出存档
     */
    suspend fun exportSave(context: Context): String? = withContext(Dispatchers.IO) {
        try {
            // Only the main database file under this fixed name is copied. If it is absent, the
            // method returns null without logging.
            val dbFile = context.getDatabasePath("empire_era_database")
            if (!dbFile.exists()) return@withContext null
            
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // The timestamp has one-second resolution, and overwrite is true, so two exports
            // within the same second leave only the later file.
            val exportFile = File(downloadsDir, "empire_era_save_$timestamp.db")
            dbFile.copyTo(exportFile, overwrite = true)
            
            addLog("存档已导出到: ${exportFile.absolutePath}")
            exportFile.absolutePath
        } catch (e: Exception) {
            addLog("导出存档失败: ${e.message}")
            null
        }
    }
    
    /**
     * 导入存档
     */
    suspend fun importSave(context: Context, sourceFile: java.io.File): Boolean = withContext(Dispatchers.IO) {
        try {
            // A missing source file returns false with no log entry.
            if (!sourceFile.exists()) return@withContext false
            
            val dbFile = context.getDatabasePath("empire_era_database")
            // Room is closed and the old -wal/-shm files removed first, so neither an open
            // connection nor a stale journal mixes with the imported file.
            GameDatabase.getDatabase(context).close()
            File(dbFile.path + "-wal").delete()
            File(dbFile.path + "-shm").delete()
            // Replaces the database file in place while the Room instance stays closed.
            sourceFile.copyTo(dbFile, overwrite = true)
            
            addLog("存档已导入: ${sourceFile.name}")
            true
        } catch (e: Exception) {
            addLog("导入存档失败: ${e.message}")
            false
        }
    }
    
    /**
     * 清除所有存档
     */
    suspend fun clearAllSaves(context: Context) = withContext(Dispatchers.IO) {
        // Context.deleteDatabase removes the named database file together with its journal files.
        // Its boolean result is ignored, so the log line is written even when nothing existed.
        context.deleteDatabase("empire_era_database")
        addLog("所有存档已清除")
    }
    
    /**
     * 导出当前游戏快照（JSON格式）
     */
    suspend fun exportGameSnapshot(context: Context): String? = withContext(Dispatchers.IO) {
        try {
            // All data is read before any JSON is built. A missing game state gives turn 0, year
            // 1, month 1 and an empty season in the output.
            val gameState = repository.getLatestGameState()
            val playerLord = gameViewModel.playerLord.value
            val cities = repository.getAllCities()
            val generals = repository.getAllGenerals()
            val armies = repository.getAllArmies()
            val factions = repository.getAllFactions()
            
            val snapshot = JSONObject()
            snapshot.put("exportTime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date()))
            snapshot.put("turn", gameState?.turn ?: 0)
            snapshot.put("year", gameState?.year ?: 1)
            snapshot.put("month", gameState?.month ?: 1)
            snapshot.put("season", gameState?.season ?: "")
            
            // 主公信息
            playerLord?.let { lord ->
                val lordJson = JSONObject()
                lordJson.put("id", lord.id)
                lordJson.put("name", lord.name)
                lordJson.put("force", lord.force)
                lordJson.put("strategy", lord.strategy)
                lordJson.put("govern", lord.govern)
                lordJson.put("charm", lord.charm)
                lordJson.put("prestige", lord.prestige)
                lordJson.put("health", lord.health)
                snapshot.put("lord", lordJson)
            }
            
            // 城池信息
            val citiesArray = JSONArray()
            // Each city contributes one object with its owner, population and all six resource
            // fields.
            cities.forEach { city ->
                val cityJson = JSONObject()
                cityJson.put("id", city.id)
                cityJson.put("name", city.name)
                cityJson.put("ownerId", city.ownerId)
                cityJson.put("population", city.population)
                cityJson.put("food", city.food)
                cityJson.put("money", city.money)
                cityJson.put("iron", city.iron)
                cityJson.put("wood", city.wood)
                cityJson.put("popularity", city.popularity)
                cityJson.put("nobleSupport", city.nobleSupport)
                citiesArray.put(cityJson)
            }
            snapshot.put("cities", citiesArray)
            
            // 武将信息
            val generalsArray = JSONArray()
            // Only id, name, owner, loyalty, force and strategy are written for each general.
            generals.forEach { general ->
                val generalJson = JSONObject()
                generalJson.put("id", general.id)
                generalJson.put("name", general.name)
                generalJson.put("ownerId", general.ownerId)
                generalJson.put("loyalty", general.loyalty)
                generalJson.put("force", general.force)
                generalJson.put("strategy", general.strategy)
                generalsArray.put(generalJson)
            }
            snapshot.put("generals", generalsArray)
            
            // 军队信息
            val armiesArray = JSONArray()
            // Armies are written with owner, count and type, but without stats or station city.
            armies.forEach { army ->
                val armyJson = JSONObject()
                armyJson.put("id", army.id)
                armyJson.put("name", army.name)
                armyJson.put("ownerId", army.ownerId)
                armyJson.put("count", army.count)
                armyJson.put("type", army.type)
                armiesArray.put(armyJson)
            }
            snapshot.put("armies", armiesArray)
            
            // 势力信息
            val factionsArray = JSONArray()
            // warState is written exactly as stored on the faction.
            factions.forEach { faction ->
                val factionJson = JSONObject()
                factionJson.put("id", faction.id)
                factionJson.put("name", faction.name)
                factionJson.put("lordId", faction.lordId)
                factionJson.put("isPlayer", faction.isPlayer)
                factionJson.put("warState", faction.warState)
                factionsArray.put(factionJson)
            }
            snapshot.put("factions", factionsArray)
            
            // 已完成科技
            val implementedArray = JSONArray()
            // With no game state the array stays empty. Ids without a known tech get a fixed
            // placeholder name.
            gameState?.completedTechIdList?.forEach { techId ->
                val tech = Constants.getTechById(techId)
                val implJson = JSONObject()
                implJson.put("id", techId)
                implJson.put("name", tech?.name ?: "未知科技")
                implementedArray.put(implJson)
            }
            snapshot.put("completedTechs", implementedArray)
            
            // 保存到文件
            val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS
            )
            val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())
            val outputFile = java.io.File(downloadsDir, "empire_era_snapshot_$timestamp.json")
            
            // toString(2) indents nested JSON by two spaces, and use closes the writer even if
            // write throws.
            java.io.FileWriter(outputFile).use { writer ->
                writer.write(snapshot.toString(2))
            }
            
            addLog("游戏快照已导出到: ${outputFile.absolutePath}")
            outputFile.absolutePath
        } catch (e: Exception) {
            addLog("导出游戏快照失败: ${e.message}")
            null
        }
    }
    
    /**
     * 下载事件日志
     */
    suspend fun exportEventLogs(context: Context): String? = withContext(Dispatchers.IO) {
        try {
            val gameState = repository.getLatestGameState()
            // Both a missing game state and a missing log field fall through to the "no records"
            // branch below.
            val eventLogsStr = gameState?.eventLogs ?: ""
            
            val logContent = StringBuilder()
            logContent.appendLine("=====================================")
            logContent.appendLine("帝国时代 - 游戏事件日志")
            logContent.appendLine("导出时间: ${java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date())}")
            logContent.appendLine("游戏回合: ${gameState?.turn ?: 0}")
            logContent.appendLine("游戏时间: 第${gameState?.year ?: 1}年${gameState?.month ?: 1}月")
            logContent.appendLine("=====================================")
            logContent.appendLine()
            
            if (eventLogsStr.isBlank()) {
                logContent.appendLine("暂无事件日志记录")
            } else {
                // 尝试解析JSON格式的日志
                try {
                    // The log is expected to be a JSON array of objects. Missing keys get
                    // defaults: a missing turn becomes 0 and a missing type becomes "未知".
                    val logsArray = JSONArray(eventLogsStr)
                    logContent.appendLine("共 ${logsArray.length()} 条事件记录:")
                    logContent.appendLine()
                    
                    for (i in 0 until logsArray.length()) {
                        // If any element is not an object, getJSONObject throws. The inner catch
                        // then appends the raw string after whatever entries were already written,
                        // so the file can contain both forms.
                        val logObj = logsArray.getJSONObject(i)
                        val turn = logObj.optInt("turn", 0)
                        val year = logObj.optInt("year", 0)
                        val month = logObj.optInt("month", 0)
                        val type = logObj.optString("type", "未知")
                        val message = logObj.optString("message", "")
                        val timestamp = logObj.optString("timestamp", "")
                        
                        logContent.appendLine("[$timestamp] 第${year}年${month}月 (回合$turn) [$type]")
                        logContent.appendLine("  $message")
                        logContent.appendLine()
                    }
                } catch (e: Exception) {
                    // 如果不是JSON格式，直接输出原始字符串
                    logContent.appendLine("事件日志内容:")
                    logContent.appendLine(eventLogsStr)
                }
            }
            
            logContent.appendLine()
            logContent.appendLine("=====================================")
            logContent.appendLine("日志导出完成")
            logContent.appendLine("=====================================")
            
            // 保存到文件
            val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS
            )
            val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())
            // The name follows the same second-resolution timestamp pattern as the other exports,
            // under a different prefix.
            val logFile = java.io.File(downloadsDir, "empire_log_$timestamp.txt")
            
            java.io.FileWriter(logFile).use { writer ->
                writer.write(logContent.toString())
            }
            
            addLog("事件日志已导出到: ${logFile.absolutePath}")
            logFile.absolutePath
        } catch (e: Exception) {
            // Failures from building or writing the file are logged here and result in null.
            addLog("导出事件日志失败: ${e.message}")
            null
        }
    }
}
