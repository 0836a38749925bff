package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.GoalSystemState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.data.repository.HelpRepository
import com.velvevo.game.ui.components.ActionSnackbarData
import com.velvevo.game.ui.components.ResourceChangeEvent
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.HelpArticle
import com.velvevo.game.utils.HelpSearchResult
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    companion object

    // 调试日志辅助函数
    private fun postDebugLog(payload: String) {
        // 模拟器（Emulator）localhost 指向模拟器自身；宿主机摄入端口通常需要用 10.0.2.2
        // 依次向 127.0.0.1 与 10.0.2.2 发送；任一失败即停止
        val endpoints = listOf(
            "http://127.0.0.1:7242/ingest/YOUR_INGEST_ID",
            "http://10.0.2.2:7242/ingest/YOUR_INGEST_ID"
        )
        // The whole loop sits inside one runCatching, so an exception at the first endpoint means
        // the second is never tried. The Result is discarded, so the caller never sees the
        // failure.
        runCatching {
            endpoints.forEach { urlStr ->
                val url = java.net.URL(urlStr)
                val conn = (url.openConnection() as java.net.HttpURLConnection).apply {
                    requestMethod = "POST"
                    doOutput = true
                    doInput = true
                    setRequestProperty("Content-Type", "application/x-ndjson")
                    // 短超时
                    connectTimeout = 150
                    // Both timeouts are in milliseconds. This call blocks its calling thread, for
                    // roughly 150 ms to connect plus 150 ms per read at each endpoint it reaches.
                    readTimeout = 150
                }
                // Closing the writer with use flushes the body before the response is read. The
                // payload plus the newline below forms one NDJSON record, so the payload itself
                // should hold no line breaks.
                conn.outputStream.bufferedWriter(Charsets.UTF_8).use { w ->
                    w.write(payload)
                    w.write("\n")
                }
                // 读取响应以完成请求
                conn.inputStream?.use { }
                conn.disconnect()
            }
        }
        // 调试日志发送失败不应影响正常功能，忽略异常
    }

    internal val repository = GameRepository(application)
    /**
     * TestController receives this while the ViewModel is still being constructed. Every flow
     * declared below this line is still uninitialized at that point, so TestController must not
     * read them from its own constructor.
     */
    val testController = TestController(this)

    // UI状态
    val isLoading = repository.isLoading
    val hasExistingGame = repository.hasExistingGame
    
    // 游戏数据
    internal val _playerLord = MutableStateFlow<Lord?>(null)
    /**
     * Backing flows marked internal, not private, can be written by other classes in this module,
     * such as TestController. The UI gets the read-only views.
     */
    val playerLord: StateFlow<Lord?> = _playerLord.asStateFlow()
    
    val playerFaction: StateFlow<Faction?> = MutableStateFlow<Faction?>(null)
    
    internal val _playerCities = MutableStateFlow<List<City>>(emptyList())
    val playerCities: StateFlow<List<City>> = _playerCities.asStateFlow()
    
    val allCities: StateFlow<List<City>> = MutableStateFlow<List<City>>(emptyList())
    
    // 武将相关
    internal val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    val playerGenerals: StateFlow<List<General>> = _playerGenerals.asStateFlow()
    
    // 异步生成状态
    internal val _isLoadingGenerals = MutableStateFlow(false)
    val isLoadingGenerals: StateFlow<Boolean> = _isLoadingGenerals.asStateFlow()
    
    // 招募武将相关
    internal val _availableRecruits = MutableStateFlow<List<General>>(emptyList())
    val availableRecruits: StateFlow<List<General>> = _availableRecruits.asStateFlow()
    
    // 异步招募状态
    internal val _isLoadingRecruits = MutableStateFlow(false)
    val isLoadingRecruits: StateFlow<Boolean> = _isLoadingRecruits.asStateFlow()
    
    // 门客相关
    internal val _playerRetainers = MutableStateFlow<List<General>>(emptyList())
    val playerRetainers: StateFlow<List<General>> = _playerRetainers.asStateFlow()
    
    // 游戏状态
    internal val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState.asStateFlow()
    
    // 事件救济状态
    internal val _eventPityStatus = MutableStateFlow(EventPityStatus())
    val eventPityStatus: StateFlow<EventPityStatus> = _eventPityStatus.asStateFlow()
    
    // 回合结算结果
    internal val _turnResult = MutableStateFlow<TurnResult?>(null)
    val turnResult: StateFlow<TurnResult?> = _turnResult.asStateFlow()
    
    // 回合处理中状态（防止重复触发）
    internal val _isProcessingTurn = MutableStateFlow(false)
    val isProcessingTurn: StateFlow<Boolean> = _isProcessingTurn.asStateFlow()
    
    // 新手保护状态
    internal val _isNewbieProtectionActive = MutableStateFlow(false)
    val isNewbieProtectionActive: StateFlow<Boolean> = _isNewbieProtectionActive.asStateFlow()
    
    internal val _newbieProtectionRemainingTurns = MutableStateFlow(0)
    val newbieProtectionRemainingTurns: StateFlow<Int> = _newbieProtectionRemainingTurns.asStateFlow()
    
    // 当前显示的贴士数据
    internal val _currentTip = MutableStateFlow<TipData?>(null)
    val currentTip: StateFlow<TipData?> = _currentTip.asStateFlow()
    
    // 操作反馈Snackbar数据
    internal val _actionSnackbar = MutableStateFlow<ActionSnackbarData?>(null)
    val actionSnackbar: StateFlow<ActionSnackbarData?> = _actionSnackbar.asStateFlow()
    
    // 警告信息
    internal val _warnings = MutableStateFlow<List<Warning>>(emptyList())
    val warnings: StateFlow<List<Warning>> = _warnings.asStateFlow()
    
    // ==================== 教学模式相关 ====================
    
    // 教学模式启用状态
    private val _isTeachingMode = MutableStateFlow(false)
    val isTeachingMode: StateFlow<Boolean> = _isTeachingMode.asStateFlow()
    
    // 帮助中心相关
    val helpRepository = HelpRepository(application)
    private val _helpArticles = MutableStateFlow<List<HelpArticle>>(emptyList())
    val helpArticles: StateFlow<List<HelpArticle>> = _helpArticles.asStateFlow()
    
    private val _selectedHelpArticle = MutableStateFlow<HelpArticle?>(null)
    val selectedHelpArticle: StateFlow<HelpArticle?> = _selectedHelpArticle.asStateFlow()
    
    private val _helpSearchResults = MutableStateFlow<List<HelpSearchResult>>(emptyList())
    val helpSearchResults: StateFlow<List<HelpSearchResult>> = _helpSearchResults.asStateFlow()
    
    // 本地处理状态
    internal val _isCalculatingBattle = MutableStateFlow(false)
    val isCalculatingBattle: StateFlow<Boolean> = _isCalculatingBattle.asStateFlow()
    
    // UI状态
    internal val _showTurnResultDialog = MutableStateFlow(false)
    val showTurnResultDialog: StateFlow<Boolean> = _showTurnResultDialog.asStateFlow()
    
    // 选中的城市
    internal val _selectedCity = MutableStateFlow<City?>(null)
    val selectedCity: StateFlow<City?> = _selectedCity.asStateFlow()
    
    internal val _cityBuildings = MutableStateFlow<List<Building>>(emptyList())
    val cityBuildings: StateFlow<List<Building>> = _cityBuildings.asStateFlow()
    
    internal val _cityGovernor = MutableStateFlow<General?>(null)
    val cityGovernor: StateFlow<General?> = _cityGovernor.asStateFlow()
    
    internal val _cityCounties = MutableStateFlow<List<County>>(emptyList())
    val cityCounties: StateFlow<List<County>> = _cityCounties.asStateFlow()
    
    internal val _cityPasses = MutableStateFlow<List<Pass>>(emptyList())
    val cityPasses: StateFlow<List<Pass>> = _cityPasses.asStateFlow()
    
    // 选中的县
    internal val _selectedCounty = MutableStateFlow<County?>(null)
    val selectedCounty: StateFlow<County?> = _selectedCounty.asStateFlow()
    
    // 选中的关隘
    internal val _selectedPass = MutableStateFlow<Pass?>(null)
    val selectedPass: StateFlow<Pass?> = _selectedPass.asStateFlow()
    
    internal val _countyGovernor = MutableStateFlow<General?>(null)
    val countyGovernor: StateFlow<General?> = _countyGovernor.asStateFlow()
    
    internal val _passGarrisonGeneral = MutableStateFlow<General?>(null)
    val passGarrisonGeneral: StateFlow<General?> = _passGarrisonGeneral.asStateFlow()
    
    // 游戏消息
    internal val _message = MutableStateFlow<String>("")
    val message: StateFlow<String> = _message.asStateFlow()
    
    // 产出预览
    internal val _productionPreview = MutableStateFlow<ProductionPreview?>(null)
    val productionPreview: StateFlow<ProductionPreview?> = _productionPreview.asStateFlow()
    
    // 军队相关
    internal val _playerArmies = MutableStateFlow<List<Army>>(emptyList())
    val playerArmies: StateFlow<List<Army>> = _playerArmies.asStateFlow()
    
    // 异步加载状态
    internal val _isLoadingArmies = MutableStateFlow(false)
    val isLoadingArmies: StateFlow<Boolean> = _isLoadingArmies.asStateFlow()
    
    // 目标系统相关
    internal val _goalSystemState = MutableStateFlow<GoalSystemState?>(null)
    val goalSystemState: StateFlow<GoalSystemState?> = _goalSystemState.asStateFlow()
    
    // 未领取奖励
    internal val _hasUnclaimedRewards = MutableStateFlow(false)
    val hasUnclaimedRewards: StateFlow<Boolean> = _hasUnclaimedRewards.asStateFlow()
    
    internal val _selectedArmy = MutableStateFlow<Army?>(null)
    val selectedArmy: StateFlow<Army?> = _selectedArmy.asStateFlow()
    
    internal val _armyGeneral = MutableStateFlow<General?>(null)
    val armyGeneral: StateFlow<General?> = _armyGeneral.asStateFlow()
    
    internal val _showArmyScreen = MutableStateFlow(false)
    val showArmyScreen: StateFlow<Boolean> = _showArmyScreen.asStateFlow()
    
    // 战斗相关
    internal val _battleState = MutableStateFlow<BattleState?>(null)
    val battleState: StateFlow<BattleState?> = _battleState.asStateFlow()
    
    internal val _battleResult = MutableStateFlow<BattleResultData?>(null)
    val battleResult: StateFlow<BattleResultData?> = _battleResult.asStateFlow()
    
    internal val _showBattleScreen = MutableStateFlow(false)
    val showBattleScreen: StateFlow<Boolean> = _showBattleScreen.asStateFlow()
    
    // 战斗选择相关
    internal val _adjacentCities = MutableStateFlow<List<String>>(emptyList())
    val adjacentCities: StateFlow<List<String>> = _adjacentCities.asStateFlow()
    
    // 选中的目标城市
    internal val _selectedTargetCity = MutableStateFlow("")
    val selectedTargetCity: StateFlow<String> = _selectedTargetCity.asStateFlow()
    
    /**
     * Selected armies are held as a Set of ids, so selecting the same army twice has no effect.
     */
    internal val _selectedBattleArmies = MutableStateFlow<Set<Long>>(emptySet())
    val selectedBattleArmies: StateFlow<Set<Long>> = _selectedBattleArmies.asStateFlow()
    
    // 阵型选择
    internal val _selectedFormation = MutableStateFlow<com.velvevo.game.utils.Formation?>(com.velvevo.game.utils.Formation.FISH_SCALE)
    val selectedFormation: StateFlow<com.velvevo.game.utils.Formation?> = _selectedFormation.asStateFlow()
    
    // 计策选择
    internal val _selectedStratagem = MutableStateFlow<com.velvevo.game.utils.Stratagem?>(com.velvevo.game.utils.Stratagem.NONE)
    val selectedStratagem: StateFlow<com.velvevo.game.utils.Stratagem?> = _selectedStratagem.asStateFlow()
    
    // AI行为日志
    internal val _aiBehaviorLogs = MutableStateFlow<List<AIBehaviorLog>>(emptyList())
    val aiBehaviorLogs: StateFlow<List<AIBehaviorLog>> = _aiBehaviorLogs.asStateFlow()
    
    // 加载界面相关
    internal val _saveFiles = MutableStateFlow<List<SaveFile>>(emptyList())
    val saveFiles: StateFlow<List<SaveFile>> = _saveFiles.asStateFlow()
    
    internal val _showSaveDialog = MutableStateFlow(false)
    val showSaveDialog: StateFlow<Boolean> = _showSaveDialog.asStateFlow()
    
    internal val _showLoadDialog = MutableStateFlow(false)
    val showLoadDialog: StateFlow<Boolean> = _showLoadDialog.asStateFlow()
    
    internal val _saveMessage = MutableStateFlow<String?>(null)
    val saveMessage: StateFlow<String?> = _saveMessage.asStateFlow()
    
    internal val _showConfirmClearData = MutableStateFlow(false)
    val showConfirmClearData: StateFlow<Boolean> = _showConfirmClearData.asStateFlow()
    
    // 夫妻关系相关
    internal val _spouseCount = MutableStateFlow(0)
    val spouseCount: StateFlow<Int> = _spouseCount.asStateFlow()
    
    // 随机事件相关
    internal val _currentRandomEvent = MutableStateFlow<RandomEvent?>(null)
    val currentRandomEvent: StateFlow<RandomEvent?> = _currentRandomEvent.asStateFlow()
    
    internal val _eventMessage = MutableStateFlow<String>("")
    val eventMessage: StateFlow<String> = _eventMessage.asStateFlow()
    
    // 健康系统相关
    internal val _pendingHealthEvents = MutableStateFlow<List<HealthEvent>>(emptyList())
    val pendingHealthEvents: StateFlow<List<HealthEvent>> = _pendingHealthEvents.asStateFlow()
    
    // 诞育事件相关
    internal val _pendingChildbirthEvent = MutableStateFlow<ChildbirthCheckResult?>(null)
    val pendingChildbirthEvent: StateFlow<ChildbirthCheckResult?> = _pendingChildbirthEvent.asStateFlow()
    
    // 子嗣系统相关
    internal val _playerChildren = MutableStateFlow<List<com.velvevo.game.data.entity.Child>>(emptyList())
    val playerChildren: StateFlow<List<com.velvevo.game.data.entity.Child>> = _playerChildren.asStateFlow()
    
    // 政令系统相关
    internal val _enactedPolicies = MutableStateFlow<List<com.velvevo.game.data.entity.Policy>>(emptyList())
    val enactedPolicies: StateFlow<List<com.velvevo.game.data.entity.Policy>> = _enactedPolicies.asStateFlow()
    
    internal val _showPolicyScreen = MutableStateFlow(false)
    val showPolicyScreen: StateFlow<Boolean> = _showPolicyScreen.asStateFlow()
    
    internal val _policyMessage = MutableStateFlow<String>("")
    val policyMessage: StateFlow<String> = _policyMessage.asStateFlow()
    
    // 资源变化事件（实时浮动提示）
    private val _resourceChangeEvents = kotlinx.coroutines.flow.MutableSharedFlow<ResourceChangeEvent>(
        replay = 0,
        extraBufferCapacity = 10
    )
    val resourceChangeEvents: kotlinx.coroutines.flow.SharedFlow<ResourceChangeEvent> = _resourceChangeEvents
    
    // MARK: - 通用安全更新函数（防止数据丢失）
    /**
     * 通用安全更新StateFlow函数
     * 功能：防止查询失败时清空已有数据
     * 
     * @param stateFlow 要更新的StateFlow
     * @param newData 新查询到的数据
     * @param dataType 数据类型（用于日志）
     * @return true表示更新成功，false表示保留了旧数据
     */
    internal fun <T> safeUpdateStateFlow(
        stateFlow: MutableStateFlow<List<T>>,
        newData: List<T>,
        dataType: String
    ): Boolean {
        // This function can never turn a non-empty list into an empty one. A list that really
        // should become empty must be assigned to the flow directly.
        val currentData = stateFlow.value
        
        // 如果新查询返回空列表，但内存中已有数据，保留旧数据
        if (newData.isEmpty() && currentData.isNotEmpty()) {
            GameLogger.warn("SaveLoad", "[$dataType] 查询返回空数据，但内存中已有 ${currentData.size} 条记录，保留旧数据")
            return false
        }
        
        // 防重复更新检查：如果数据完全相同，跳过更新
        if (newData.size == currentData.size && newData == currentData) {
            return false
        }
        
        stateFlow.value = newData
        return true
    }
    
    // ==================== 资源变化监听 ====================
    
    /**
     * 发射资源变化事件
     * 用于实时浮动提示
     * 
     * @param resourceType 资源类型：food, money, iron, wood, prestige
     * @param changeAmount 变化量（正数为增加，负数为减少）
     * @param newValue 当前值
     */
    private fun emitResourceChange(resourceType: String, changeAmount: Int, newValue: Int) {
        // tryEmit never suspends. Its result is ignored, so a popup is silently skipped when the
        // buffer is full.
        _resourceChangeEvents.tryEmit(
            ResourceChangeEvent(
                resourceType = resourceType,
                changeAmount = changeAmount,
                newValue = newValue
            )
        )
    }
    
    // 记录上一回合的资源值（用于计算变化）
    private var lastTurnFood = 0
    private var lastTurnMoney = 0
    private var lastTurnIron = 0
    private var lastTurnWood = 0
    private var lastTurnPrestige = 0
    
    /**
     * 记录当前资源值
     */
    private fun recordResourceValues() {
        val cities = _playerCities.value
        // Totals are summed over all player cities. A city gained or lost therefore counts its
        // whole stock as a change: gaining a city holding 200 food shows +200 even if production
        // did not change. These Int sums wrap around on overflow.
        lastTurnFood = cities.sumOf { it.food }
        lastTurnMoney = cities.sumOf { it.money }
        lastTurnIron = cities.sumOf { it.iron }
        lastTurnWood = cities.sumOf { it.wood }
        // A missing lord counts as 0 prestige. If the lord is only loaded between recording and
        // calculating, his entire prestige shows up as a gain.
        lastTurnPrestige = _playerLord.value?.prestige ?: 0
    }
    
    /**
     * 计算并发射资源变化事件
     */
    private fun calculateAndEmitResourceChanges() {
        val cities = _playerCities.value
        val currentFood = cities.sumOf { it.food }
        val currentMoney = cities.sumOf { it.money }
        val currentIron = cities.sumOf { it.iron }
        val currentWood = cities.sumOf { it.wood }
        val currentPrestige = _playerLord.value?.prestige ?: 0
        
        val foodChange = currentFood - lastTurnFood
        val moneyChange = currentMoney - lastTurnMoney
        val ironChange = currentIron - lastTurnIron
        val woodChange = currentWood - lastTurnWood
        val prestigeChange = currentPrestige - lastTurnPrestige
        
        // Resources that did not change produce no event. Events are emitted in the order food,
        // money, iron, wood, prestige.
        if (foodChange != 0) emitResourceChange("food", foodChange, currentFood)
        if (moneyChange != 0) emitResourceChange("money", moneyChange, currentMoney)
        if (ironChange != 0) emitResourceChange("iron", ironChange, currentIron)
        if (woodChange != 0) emitResourceChange("wood", woodChange, currentWood)
        if (prestigeChange != 0) emitResourceChange("prestige", prestigeChange, currentPrestige)
    }
    
    // ==================== 教学模式逻辑 ====================
    
    /**
     * 加载教学模式设置
     */
    private fun loadTeachingMode() {
        // This collect does not return while the settings flow stays active, so the coroutine runs
        // until viewModelScope is cancelled. Each extra call to loadTeachingMode starts another
        // collector that writes the same value.
        viewModelScope.launch {
            SettingsManager.getInstance(getApplication<Application>())
                .settingsFlow
                .collect { settings: AppSettings ->
                    _isTeachingMode.value = settings.isTeachingModeEnabled
                    GameLogger.debug("GameViewModel", "教学模式状态更新: ${settings.isTeachingModeEnabled}")
                }
        }
    }
}
