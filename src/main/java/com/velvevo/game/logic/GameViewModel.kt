package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.GoalSystemState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.data.repository.HelpRepository
import com.velvevo.game.ui.components.ActionSnackbarData
import com.velvevo.game.utils.BackupManager
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.Stratagem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex

/**
 * Holds the game's screen state as StateFlows. Each mutable backing flow is paired with a
 * read-only view that screens collect. The logic helpers created below are plain instances owned
 * by this ViewModel and released with it.
 */
class GameViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Tuning constants. The _RATE values are fractions, so 0.8 of 1,000 is 800 and 0.5 of 1,000 is
     * 500. A multiplier of 1.5 turns 100 into 150.
     */
    companion object {
        const val DISBAND_POPULATION_RETURN_RATE = 0.8
        const val DISBAND_RESOURCE_RETURN_RATE = 0.5
        const val ELITE_COST_MULTIPLIER = 1.5
        const val MAX_AI_LOGS = 200
        const val RECRUIT_REFUGEE_BASE_FOOD_COST = 500
        const val RECRUIT_REFUGEE_COOLDOWN = 5
        const val RECRUIT_REFUGEE_FOOD_PER_CITY = 200
        const val RECRUIT_REFUGEE_FOOD_PER_POPULATION = 1000
        const val RECRUIT_REFUGEE_MAX_COUNT = 10
        const val RECRUIT_REFUGEE_MAX_FOOD_COST = 5000
        /**
         * The base of 0.3 plus four steps of 0.15 reaches the 0.9 ceiling exactly (0.3 + 4 × 0.15
         * = 0.9).
         */
        const val SPOUSE_INTERACTION_BASE_PROBABILITY = 0.3
        const val SPOUSE_INTERACTION_MAX_PROBABILITY = 0.9
        const val SPOUSE_INTERACTION_PITY_INCREMENT = 0.15
        const val SPOUSE_INTERACTION_PITY_THRESHOLD = 5
    }

    // 上一回合的资源数值
    private var lastTurnFood = 0
    /**
     * All five previous-turn values start at 0. Any difference taken before the first snapshot
     * therefore equals the whole current amount.
     */
    private var lastTurnIron = 0
    private var lastTurnMoney = 0
    private var lastTurnPrestige = 0
    private var lastTurnWood = 0

    // 等待确认后执行的清除数据操作
    private var pendingClearDataAction: (() -> Unit)? = null

    /**
     * Built from the Application, which outlives this ViewModel, so holding the database here
     * keeps no Activity alive.
     */
    private val database: GameDatabase = GameDatabase.getDatabase(application)
    private val repository = GameRepository(database)
    private val backupManager = BackupManager(application)
    private val familyTraitSystem = FamilyTraitSystem()
    internal val childbirthSystem = ChildbirthSystem()
    private val testController = TestController()
    /**
     * The kotlinx Mutex is not reentrant. A coroutine that holds it and calls lock again suspends
     * forever, so code running under it must not take it a second time.
     */
    private val saveMutex = Mutex()
    private val turnCalculator = TurnCalculator()
    private val battleCalculator = BattleCalculator()
    private val buildingManager = BuildingManager()
    private val spySystem = SpySystem()

    // 🔥 数据加载状态
    private val _isLoading = MutableStateFlow(true)
    /**
     * Starts true, so screens begin in a loading state.
     */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 🔥 是否有现有游戏
    private val _hasExistingGame = MutableStateFlow(false)
    val hasExistingGame: StateFlow<Boolean> = _hasExistingGame.asStateFlow()

    // UI State - Main
    internal val _playerLord = MutableStateFlow<Lord?>(null)
    val playerLord: StateFlow<Lord?> = _playerLord.asStateFlow()

    internal val _playerFaction = MutableStateFlow<Faction?>(null)
    val playerFaction: StateFlow<Faction?> = _playerFaction.asStateFlow()

    /**
     * StateFlow skips a value equal to the current one, so assigning an equal list emits nothing
     * to collectors. An update only shows up when the contents actually differ.
     */
    internal val _playerCities = MutableStateFlow<List<City>>(emptyList())
    val playerCities: StateFlow<List<City>> = _playerCities.asStateFlow()

    internal val _allCities = MutableStateFlow<List<City>>(emptyList())
    val allCities: StateFlow<List<City>> = _allCities.asStateFlow()

    private val _allGenerals = MutableStateFlow<List<General>>(emptyList())

    internal val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    val playerGenerals: StateFlow<List<General>> = _playerGenerals.asStateFlow()

    // 🔥 Loading state for generals data
    private val _isLoadingGenerals = MutableStateFlow(false)
    val isLoadingGenerals: StateFlow<Boolean> = _isLoadingGenerals.asStateFlow()

    // Available recruits (unsigned generals)
    internal val _availableRecruits = MutableStateFlow<List<General>>(emptyList())
    val availableRecruits: StateFlow<List<General>> = _availableRecruits.asStateFlow()

    // 🔥 Loading state for available recruits
    private val _isLoadingRecruits = MutableStateFlow(false)
    val isLoadingRecruits: StateFlow<Boolean> = _isLoadingRecruits.asStateFlow()

    // Retainers
    private val _playerRetainers = MutableStateFlow<List<General>>(emptyList())
    val playerRetainers: StateFlow<List<General>> = _playerRetainers.asStateFlow()

    internal val _gameState = MutableStateFlow<GameState?>(null)
    val gameState: StateFlow<GameState?> = _gameState.asStateFlow()

    /**
     * Eagerly starts this loop when the ViewModel is built. It polls every 5 seconds until
     * viewModelScope is cancelled, whether or not anything collects it. Readers see null until the
     * first emission, and after that a value up to 5 seconds old.
     */
    val eventPityStatus: StateFlow<EventPityStatus?> = flow {
        while (true) {
            emit(targetedPityController.getEventPityStatus())
            kotlinx.coroutines.delay(5000)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Turn Result
    private val _turnResult = MutableStateFlow<TurnResult?>(null)
    val turnResult: StateFlow<TurnResult?> = _turnResult.asStateFlow()

    private val _isProcessingTurn = MutableStateFlow(false)
    val isProcessingTurn: StateFlow<Boolean> = _isProcessingTurn.asStateFlow()

    // 新手保护相关状态
    val isNewbieProtectionActive: StateFlow<Boolean> = flow {
        while (true) {
            emit(newbieProtectionManager.isActive())
            kotlinx.coroutines.delay(1000)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Uses the same one-second poll, and 0 is shown until the first reading arrives.
     */
    val newbieProtectionRemainingTurns: StateFlow<Int> = flow {
        while (true) {
            emit(newbieProtectionManager.getRemainingTurns())
            kotlinx.coroutines.delay(1000)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    // 每日提示
    val currentTip: StateFlow<TipData?> = flow {
        emit(dailyTipManager.getTodaysTip())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // 操作提示
    private val _actionSnackbar = MutableStateFlow<ActionSnackbarData?>(null)
    val actionSnackbar: StateFlow<ActionSnackbarData?> = _actionSnackbar.asStateFlow()

    // 记录本轮已展示的 actionKey，防止重复弹出
    private val shownActionSnackbarThisTurn = mutableSetOf<String>()

    // 警告队列管理
    private val _warnings = MutableStateFlow<List<Warning>>(emptyList())
    val warnings: StateFlow<List<Warning>> = _warnings.asStateFlow()

    // 存储本回合已经关闭过的警告ID（防止重复弹出）
    private val dismissedWarningsThisTurn = mutableSetOf<String>()

    // 资源变化事件流（用于底部Snackbar提示）
    private val _resourceChangeEvents =
        kotlinx.coroutines.flow.MutableSharedFlow<com.velvevo.game.ui.components.ResourceChangeEvent>()
    /**
     * A MutableSharedFlow with default settings has no replay and no buffer. Emit suspends until
     * every current subscriber takes the event, and events sent while nobody collects are dropped,
     * not queued.
     */
    val resourceChangeEvents =
        _resourceChangeEvents.asSharedFlow()

    // 教学模式状态
    internal val _isTeachingMode = MutableStateFlow(true)
    val isTeachingMode: StateFlow<Boolean> = _isTeachingMode.asStateFlow()

    // 内置帮助系统
    private val helpRepository = HelpRepository(application)
    private val _helpArticles = MutableStateFlow<List<com.velvevo.game.utils.HelpArticle>>(emptyList())
    val helpArticles: StateFlow<List<com.velvevo.game.utils.HelpArticle>> = _helpArticles.asStateFlow()
    
    private val _selectedHelpArticle = MutableStateFlow<com.velvevo.game.utils.HelpArticle?>(null)
    val selectedHelpArticle: StateFlow<com.velvevo.game.utils.HelpArticle?> = _selectedHelpArticle.asStateFlow()
    
    private val _helpSearchResults = MutableStateFlow<List<com.velvevo.game.utils.HelpSearchResult>>(emptyList())
    val helpSearchResults: StateFlow<List<com.velvevo.game.utils.HelpSearchResult>> = _helpSearchResults.asStateFlow()

    // UI State - Processing
    private val _isCalculatingBattle = MutableStateFlow(false)
    val isCalculatingBattle: StateFlow<Boolean> = _isCalculatingBattle.asStateFlow()

    private val _showTurnResultDialog = MutableStateFlow(false)
    val showTurnResultDialog: StateFlow<Boolean> = _showTurnResultDialog.asStateFlow()

    // UI State - City Management
    internal val _selectedCity = MutableStateFlow<City?>(null)
    val selectedCity: StateFlow<City?> = _selectedCity.asStateFlow()

    private val _cityBuildings = MutableStateFlow<List<Building>>(emptyList())
    val cityBuildings: StateFlow<List<Building>> = _cityBuildings.asStateFlow()

    internal val _cityGovernor = MutableStateFlow<General?>(null)
    val cityGovernor: StateFlow<General?> = _cityGovernor.asStateFlow()

    // UI State - County Management (郡管理)
    private val _cityCounties = MutableStateFlow<List<County>>(emptyList())
    val cityCounties: StateFlow<List<County>> = _cityCounties.asStateFlow()

    // UI State - Pass Management (关隘管理)
    private val _cityPasses = MutableStateFlow<List<Pass>>(emptyList())
    val cityPasses: StateFlow<List<Pass>> = _cityPasses.asStateFlow()

    // 选中的郡/关隘
    private val _selectedCounty = MutableStateFlow<County?>(null)
    val selectedCounty: StateFlow<County?> = _selectedCounty.asStateFlow()

    private val _selectedPass = MutableStateFlow<Pass?>(null)
    val selectedPass: StateFlow<Pass?> = _selectedPass.asStateFlow()

    // 郡/关隘将领
    private val _countyGovernor = MutableStateFlow<General?>(null)
    val countyGovernor: StateFlow<General?> = _countyGovernor.asStateFlow()

    private val _passGarrisonGeneral = MutableStateFlow<General?>(null)
    val passGarrisonGeneral: StateFlow<General?> = _passGarrisonGeneral.asStateFlow()

    // UI State - Message/Snackbar
    internal val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    // UI State - Production Preview
    private val _productionPreview = MutableStateFlow<ProductionPreview?>(null)
    val productionPreview: StateFlow<ProductionPreview?> = _productionPreview.asStateFlow()

    // UI State - Army
    internal val _playerArmies = MutableStateFlow<List<Army>>(emptyList())
    val playerArmies: StateFlow<List<Army>> = _playerArmies.asStateFlow()

    // 🔥 Loading state for army data
    private val _isLoadingArmies = MutableStateFlow(false)
    val isLoadingArmies: StateFlow<Boolean> = _isLoadingArmies.asStateFlow()

    // Goal system state
    private val _goalSystemState = MutableStateFlow(GoalSystemState())
    val goalSystemState: StateFlow<GoalSystemState> = _goalSystemState.asStateFlow()

    private val _hasUnclaimedRewards = MutableStateFlow(false)
    val hasUnclaimedRewards: StateFlow<Boolean> = _hasUnclaimedRewards.asStateFlow()

    internal val _selectedArmy = MutableStateFlow<Army?>(null)
    val selectedArmy: StateFlow<Army?> = _selectedArmy.asStateFlow()

    internal val _armyGeneral = MutableStateFlow<General?>(null)
    val armyGeneral: StateFlow<General?> = _armyGeneral.asStateFlow()

    private val _showArmyScreen = MutableStateFlow(false)
    val showArmyScreen: StateFlow<Boolean> = _showArmyScreen.asStateFlow()

    // UI State - Battle
    internal val _battleState = MutableStateFlow<BattleState?>(null)
    val battleState: StateFlow<BattleState?> = _battleState.asStateFlow()

    internal val _battleResult = MutableStateFlow<com.velvevo.game.logic.BattleResultData?>(null)
    val battleResult: StateFlow<com.velvevo.game.logic.BattleResultData?> = _battleResult.asStateFlow()

    internal val _showBattleScreen = MutableStateFlow(false)
    val showBattleScreen: StateFlow<Boolean> = _showBattleScreen.asStateFlow()

    private val _adjacentCities = MutableStateFlow<List<String>>(emptyList())
    val adjacentCities: StateFlow<List<String>> = _adjacentCities.asStateFlow()

    internal val _selectedTargetCity = MutableStateFlow<String>("")
    val selectedTargetCity: StateFlow<String> = _selectedTargetCity.asStateFlow()

    private val _selectedTargetCityId = MutableStateFlow<Long>(0)

    /**
     * A Set, so choosing the same army twice keeps only one id. Replace it with a new set to
     * change the selection.
     */
    internal val _selectedBattleArmies = MutableStateFlow<Set<Long>>(setOf())
    val selectedBattleArmies: StateFlow<Set<Long>> = _selectedBattleArmies.asStateFlow()

    internal val _selectedFormation = MutableStateFlow(Formation.DELTA)
    val selectedFormation: StateFlow<Formation> = _selectedFormation.asStateFlow()

    internal val _selectedStratagem = MutableStateFlow<Stratagem?>(null)
    val selectedStratagem: StateFlow<Stratagem?> = _selectedStratagem.asStateFlow()

    // AI行为图表数据
    private val _aiBehaviorLogs = MutableStateFlow<List<AIBehaviorLog>>(emptyList())
    val aiBehaviorLogs: StateFlow<List<AIBehaviorLog>> = _aiBehaviorLogs.asStateFlow()

    // UI State - Save/Load
    private val _saveFiles = MutableStateFlow<List<SaveFile>>(emptyList())
    val saveFiles: StateFlow<List<SaveFile>> = _saveFiles.asStateFlow()

    private val _showSaveDialog = MutableStateFlow(false)
    val showSaveDialog: StateFlow<Boolean> = _showSaveDialog.asStateFlow()

    private val _showLoadDialog = MutableStateFlow(false)
    val showLoadDialog: StateFlow<Boolean> = _showLoadDialog.asStateFlow()

    private val _saveMessage = MutableStateFlow<String?>(null)
    val saveMessage: StateFlow<String?> = _saveMessage.asStateFlow()

    // 🔥 清除数据确认对话框状态
    private val _showConfirmClearData = MutableStateFlow(false)
    val showConfirmClearData: StateFlow<Boolean> = _showConfirmClearData.asStateFlow()

    // 🔥 配偶数量统计
    private val _spouseCount = MutableStateFlow(0)
    val spouseCount: StateFlow<Int> = _spouseCount.asStateFlow()

    // ==================== 随机事件系统状态 ====================
    internal val _currentRandomEvent = MutableStateFlow<RandomEvent?>(null)
    val currentRandomEvent: StateFlow<RandomEvent?> = _currentRandomEvent.asStateFlow()

    private val _eventMessage = MutableStateFlow<String?>(null)
    val eventMessage: StateFlow<String?> = _eventMessage.asStateFlow()

    /** 当前回合的健康事件列表 */
    private val _pendingHealthEvents = MutableStateFlow<List<HealthEvent>>(emptyList())
    val pendingHealthEvents: StateFlow<List<HealthEvent>> = _pendingHealthEvents.asStateFlow()

    /** 待处理的分娩事件 */
    private val _pendingChildbirthEvent = MutableStateFlow<ChildbirthCheckResult?>(null)
    /**
     * Holds at most one pending childbirth. A newer value replaces one that was not yet handled.
     */
    val pendingChildbirthEvent: StateFlow<ChildbirthCheckResult?> =
        _pendingChildbirthEvent.asStateFlow()

    /** 待确认的受孕信息：generalId -> PregnancyInfo */
    internal val _pendingPregnancyConfirmations = java.util.concurrent.ConcurrentHashMap<Long, PregnancyInfo>()

    // ==================== 子女系统状态 ====================
    private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())
    val playerChildren: StateFlow<List<Child>> = _playerChildren.asStateFlow()

    // ==================== 国策系统状态 ====================
    private val _enactedPolicies = MutableStateFlow<List<Policy>>(emptyList())
    val enactedPolicies: StateFlow<List<Policy>> = _enactedPolicies.asStateFlow()

    private val _showPolicyScreen = MutableStateFlow(false)
    val showPolicyScreen: StateFlow<Boolean> = _showPolicyScreen.asStateFlow()

    private val _policyMessage = MutableStateFlow<String?>(null)
    val policyMessage: StateFlow<String?> = _policyMessage.asStateFlow()

    // ==================== 势力系统状态 ====================
    internal val _allFactions = MutableStateFlow<List<Faction>>(emptyList())
    val allFactions: StateFlow<List<Faction>> = _allFactions.asStateFlow()

    // 🔥 Loading state for factions data
    private val _isLoadingFactions = MutableStateFlow(false)
    val isLoadingFactions: StateFlow<Boolean> = _isLoadingFactions.asStateFlow()

    // 外交关系缓存 (factionId -> relation value)
    internal val _factionRelations = MutableStateFlow<Map<Long, Int>>(emptyMap())
    val factionRelations: StateFlow<Map<Long, Int>> = _factionRelations.asStateFlow()

    private val _selectedFaction = MutableStateFlow<Faction?>(null)
    val selectedFaction: StateFlow<Faction?> = _selectedFaction.asStateFlow()

    private val _showDiplomacyScreen = MutableStateFlow(false)
    val showDiplomacyScreen: StateFlow<Boolean> = _showDiplomacyScreen.asStateFlow()

    // ==================== 胜利条件系统状态 ====================
    private val _showVictoryScreen = MutableStateFlow(false)
    val showVictoryScreen: StateFlow<Boolean> = _showVictoryScreen.asStateFlow()

    private val _achievedVictory = MutableStateFlow<VictoryType?>(null)
    val achievedVictory: StateFlow<VictoryType?> = _achievedVictory.asStateFlow()

    // 胜利条件列表
    private val _victoryConditions = MutableStateFlow<List<VictoryCondition>>(emptyList())
    val victoryConditions: StateFlow<List<VictoryCondition>> = _victoryConditions.asStateFlow()

    // ==================== 失败条件系统状态 ====================
    private val _showFailureScreen = MutableStateFlow(false)
    val showFailureScreen: StateFlow<Boolean> = _showFailureScreen.asStateFlow()

    private val _failureResult = MutableStateFlow<FailureResult?>(null)
    val failureResult: StateFlow<FailureResult?> = _failureResult.asStateFlow()

    // 追踪低人心回合数
    private val _lowPopularityTurns = MutableStateFlow(0)

    // ==================== AI事件通知 ====================
    private val _currentAIEvent = MutableStateFlow<AIEventGenerator.AIEvent?>(null)
    val currentAIEvent: StateFlow<AIEventGenerator.AIEvent?> = _currentAIEvent.asStateFlow()

    // ==================== 外交日志系统 ====================
    /** 外交日志 - 记录势力间外交关系变动的时间线 */
    internal val _diplomacyLogs = MutableStateFlow<List<DiplomacyLog>>(emptyList())
    val diplomacyLogs: StateFlow<List<DiplomacyLog>> = _diplomacyLogs.asStateFlow()

    // ==================== 族谱记录系统 ====================
    private val _familyHistoryRecords = MutableStateFlow<List<FamilyHistoryRecord>>(emptyList())
    val familyHistoryRecords: StateFlow<List<FamilyHistoryRecord>> = _familyHistoryRecords.asStateFlow()

    private val _showFamilyHistoryScreen = MutableStateFlow(false)
    val showFamilyHistoryScreen: StateFlow<Boolean> = _showFamilyHistoryScreen.asStateFlow()

    /**
     * A plain mutable map with no locking, unlike the ConcurrentHashMap above, so it must be
     * touched from one thread at a time. The value is the turn of the last care action for that
     * general.
     */
    private val spouseCareCooldowns = mutableMapOf<Long, Int>() // generalId -> lastCareTurn

    // ==================== 科技树系统 ====================
    internal val _techEffectsUpdated = MutableStateFlow(0L)
    /**
     * A Long stamp that collectors watch for changes. Because StateFlow drops equal values, each
     * update must store a different number or collectors will not react.
     */
    val techEffectsUpdated: StateFlow<Long> = _techEffectsUpdated.asStateFlow()

    private val _pendingEvents = MutableStateFlow<List<RandomEvent>>(emptyList())
    val pendingEvents: StateFlow<List<RandomEvent>> = _pendingEvents.asStateFlow()

    // ==================== 代理战争系统 ====================
    private val _activeProxyWars = MutableStateFlow<List<ProxyWar>>(emptyList())
    val activeProxyWars: StateFlow<List<ProxyWar>> = _activeProxyWars.asStateFlow()
    
    // ==================== 宫廷事业系统 ====================
    private val _lastRestTurn = MutableStateFlow<Int?>(null)
    
    // ==================== 外交挑衅系统 ====================
    private val _lastProvocationTurn = MutableStateFlow(-5)
    /**
     * Starts at -5, so a turn-difference check made at turn 0 already sees a gap of 5 (0 - (-5) =
     * 5).
     */
    val lastProvocationTurn: StateFlow<Int> = _lastProvocationTurn.asStateFlow()
    
    private val _provocationResult = MutableStateFlow<ProvocationExecutionResult?>(null)
    val provocationResult: StateFlow<ProvocationExecutionResult?> = _provocationResult.asStateFlow()

    // ==================== 教育完成事件 ====================
    private val _educationCompleteEvents = MutableStateFlow<List<EducationCompleteEvent>>(emptyList())
    val educationCompleteEvents: StateFlow<List<EducationCompleteEvent>> = _educationCompleteEvents.asStateFlow()
    
}
