package com.velvevo.game.logic

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import com.velvevo.game.R
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.BattleSnapshot
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyRecordType
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.GameEndingType
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Gender
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Goal
import com.velvevo.game.data.entity.GoalSystemState
import com.velvevo.game.data.entity.LeaderType
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.entity.Spouse
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.data.repository.HelpRepository
import com.velvevo.game.ui.components.ActionSnackbarData
import com.velvevo.game.ui.components.ResourceChangeEvent
import com.velvevo.game.ui.components.SnackbarType
import com.velvevo.game.ui.screen.MarriageCandidate
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.ArmyType
import com.velvevo.game.utils.BackupData
import com.velvevo.game.utils.BackupManager
import com.velvevo.game.utils.BattleCommand
import com.velvevo.game.utils.BuildingTemplate
import com.velvevo.game.utils.CityRelations
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.DiplomaticProvocationType
import com.velvevo.game.utils.FamilyTraitConstants
import com.velvevo.game.utils.FamilyTraitData
import com.velvevo.game.utils.FamilyTraitEffectType
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.GameEndingType as UtilsGameEndingType
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.HelpArticle
import com.velvevo.game.utils.HelpCategory
import com.velvevo.game.utils.HelpSearchResult
import com.velvevo.game.utils.IndustryStatus
import com.velvevo.game.utils.IndustryType
import com.velvevo.game.utils.PolicyData
import com.velvevo.game.utils.PolicyEffect
import com.velvevo.game.utils.PolicyStatus
import com.velvevo.game.utils.PolicyType
import com.velvevo.game.utils.SettingsManager
import com.velvevo.game.utils.Stratagem
import com.velvevo.game.utils.TechBranch
import com.velvevo.game.utils.TechData
import com.velvevo.game.utils.TechEffectType
import com.velvevo.game.utils.UnitTypes
import com.velvevo.game.utils.UpgradeCost
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Holds the game's screen state as StateFlows. Each mutable backing flow is paired with a
 * read-only view that screens collect. The logic helpers created below are plain instances owned
 * by this ViewModel and released with it.
 */
@Suppress("TooManyFunctions")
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
    internal val repository = GameRepository(database)
    private val backupManager = BackupManager.getInstance(application)
    private val familyTraitSystem = FamilyTraitSystem(repository)
    internal val childbirthSystem = ChildbirthSystem(repository)
    internal val testController = TestController(repository, this)
    /**
     * The kotlinx Mutex is not reentrant. A coroutine that holds it and calls lock again suspends
     * forever, so code running under it must not take it a second time.
     */
    private val saveMutex = Mutex()
    private val turnCalculator = TurnCalculator(repository)
    private val battleCalculator = BattleCalculator()
    // 成就进度（本次运行内）
    val achievementManager = AchievementManager().apply { initializeAchievements() }

    // AI势力本回合发来的来信（FactionMessageDialog 显示）
    private val _factionMessages = MutableStateFlow<List<FactionMessage>>(emptyList())
    val factionMessages: StateFlow<List<FactionMessage>> = _factionMessages.asStateFlow()
    private val buildingManager = BuildingManager(repository)
    internal val spySystem = SpySystem(repository, this)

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
            emit(EventPityStatusFlow(_gameState).first())
            kotlinx.coroutines.delay(5000)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // 事件救济状态
    internal val _eventPityStatus = MutableStateFlow(EventPityStatus())

    // Turn Result
    private val _turnResult = MutableStateFlow<TurnResult?>(null)
    val turnResult: StateFlow<TurnResult?> = _turnResult.asStateFlow()

    private val _isProcessingTurn = MutableStateFlow(false)
    val isProcessingTurn: StateFlow<Boolean> = _isProcessingTurn.asStateFlow()

    // 新手保护状态
    internal val _isNewbieProtectionActive = MutableStateFlow(false)

    internal val _newbieProtectionRemainingTurns = MutableStateFlow(0)

    // 新手保护相关状态
    val isNewbieProtectionActive: StateFlow<Boolean> = flow {
        while (true) {
            emit(_isNewbieProtectionActive.value)
            kotlinx.coroutines.delay(1000)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Uses the same one-second poll, and 0 is shown until the first reading arrives.
     */
    val newbieProtectionRemainingTurns: StateFlow<Int> = flow {
        while (true) {
            emit(_newbieProtectionRemainingTurns.value)
            kotlinx.coroutines.delay(1000)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    // 每日提示
    val currentTip: StateFlow<TipData?> = flow {
        emitAll(TipManager.currentTip)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // 当前显示的贴士数据
    internal val _currentTip = MutableStateFlow<TipData?>(null)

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
    private val helpRepository = HelpRepository.getInstance()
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
    internal val _message = MutableStateFlow<String?>(application.getString(R.string.empire_era_welcome))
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

    internal val _selectedFormation = MutableStateFlow(Formation.FISH_SCALE)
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

    /**
     * Property initializers and init blocks run in the order written, so this block runs before
     * every property declared below it is assigned. Anything these three calls reach before their
     * first suspension must not read _allFactions, _diplomacyLogs, spouseCareCooldowns or any
     * other later field, or it sees null.
     */
    init {
        checkExistingGame()
        loadHelpArticles()
        loadTeachingMode()
    }

    // 调试日志辅助函数
    private fun postDebugLog(payload: String) {
        // The single endpoint comes from the velvevo.debugLogEndpoint setting (loopback by
        // default).
        val endpoints = listOf(
            System.getProperty("velvevo.debugLogEndpoint", "http://127.0.0.1:7242/ingest/YOUR_INGEST_ID")
        )
        // The whole loop sits inside one runCatching. The Result is discarded, so the caller
        // never sees the failure.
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
                    _isTeachingMode.value = settings.teachingMode
                    GameLogger.debug("GameViewModel", "教学模式状态更新: ${settings.teachingMode}")
                }
        }
    }

    // ===== 百科文章加载 =====
    private fun loadHelpArticles() {
        viewModelScope.launch {
            helpRepository.loadArticles(getApplication())
            // Articles are published only after loadArticles returns, so the list stays empty
            // until then.
            _helpArticles.value = helpRepository.getAllArticles()
            GameLogger.info("UI", "百科文章加载完成，共 ${helpRepository.getAllArticles().size} 篇")
        }
    }

    private fun checkExistingGame() {
        viewModelScope.launch {
            try {
                val existingState = repository.getLatestGameState()
                // A state whose playerLordId is zero or negative counts as having no save.
                if (existingState != null && existingState.playerLordId > 0) {
                    _hasExistingGame.value = true
                    loadGameData(existingState)
                } else {
                    _hasExistingGame.value = false
                }
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "检查存档失败，尝试从自动存档恢复", e)
                // 存档可能损坏，尝试从自动存档恢复
                tryRecoverFromAutoSave()
            } finally {
                // This also runs after the auto-save recovery, so loading ends only once every
                // path, including a failed recovery, has finished.
                _isLoading.value = false
            }
        }
    }

    /**
     * 存档损坏时，尝试从自动存档恢复
     */
    private suspend fun tryRecoverFromAutoSave() {
        try {
            GameLogger.info("SaveLoad", "尝试从自动存档恢复...")
            val autoState = repository.getLatestAutoSave()
            if (autoState != null && autoState.playerLordId > 0) {
                // 检查关联实体是否存在
                val lord = repository.getLordById(autoState.playerLordId)
                // The auto-save is loaded only if its lord still exists. A save pointing at a
                // missing lord is treated as no game.
                if (lord != null) {
                    GameLogger.info("SaveLoad", "自动存档恢复成功，领主: ${lord.name}")
                    _hasExistingGame.value = true
                    loadGameData(autoState)
                    _saveMessage.value = "游戏已从自动存档恢复"
                } else {
                    GameLogger.warn("SaveLoad", "自动存档数据不完整，无法恢复")
                    _hasExistingGame.value = false
                }
            } else {
                GameLogger.info("SaveLoad", "无可用自动存档")
                _hasExistingGame.value = false
            }
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "自动存档恢复失败", e)
            _hasExistingGame.value = false
            _saveMessage.value = "存档读取失败，请尝试手动读档"
        }
    }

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
            updateNewbieProtection(state)
            loadEnactedPolicies()
            loadProxyWars()
            loadFactions()
            // 目标不随存档保存（GameState.getActiveGoalsList 未实现），读档后重新生成
            initializeGoals()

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

    /**
     * 新手保护：与 TurnCalculator 的判定相同，第 NEWBIE_PROTECTION_TURNS 回合（含）之前有效
     */
    private fun updateNewbieProtection(state: GameState) {
        _isNewbieProtectionActive.value = state.turn <= TurnCalculator.NEWBIE_PROTECTION_TURNS
        _newbieProtectionRemainingTurns.value = (TurnCalculator.NEWBIE_PROTECTION_TURNS - state.turn).coerceAtLeast(0)
    }

    /**
     * 验证存档数据完整性
     */
    private fun validateSaveData(state: GameState): Boolean {
        // 验证领主ID
        if (state.playerLordId <= 0) {
            GameLogger.warn("SaveLoad", "存档验证失败：playerLordId无效")
            return false
        }

        // 验证回合数
        if (state.turn < 1) {
            GameLogger.warn("SaveLoad", "存档验证失败：turn无效")
            return false
        }

        // 验证年份
        if (state.year < 1) {
            GameLogger.warn("SaveLoad", "存档验证失败：year无效")
            return false
        }

        return true
    }

    /**
     * 验证玩家武将列表，检测并修复异常属性
     */
    private suspend fun validatePlayerGenerals() {
        val generals = _playerGenerals.value
        if (generals.isEmpty()) return

        var abnormalCount = 0
        var fixedCount = 0

        val validatedGenerals = generals.map { general ->
            val issues = mutableListOf<String>()
            var result = general

            // 检查名称
            if (general.name.isBlank()) {
                issues.add("名称为空")
            }

            // 检查属性值
            if (general.force == 0 && general.command == 0 && general.strategy == 0 && general.govern == 0) {
                issues.add("所有属性为0")
                abnormalCount++

                // 修复属性：使用合理默认值
                val fixedGeneral = general.copy(
                    force = 50,
                    command = 50,
                    strategy = 50,
                    govern = 50,
                    charm = if (general.charm == 0) 50 else general.charm
                )

                fixedCount++

                // 持久化修复后的数据
                try {
                    repository.updateGeneral(fixedGeneral)
                    GameLogger.warn("Recruit", "已修复武将属性: ${fixedGeneral.name}, ID=${fixedGeneral.id}")
                } catch (e: Exception) {
                    GameLogger.error("Recruit", "修复武将属性失败: ${fixedGeneral.name}, ID=${fixedGeneral.id}", e)
                }

                // The repaired copy replaces the original in memory even when the database update
                // above failed.
                result = fixedGeneral
            }

            // 范围检查针对原始数据
            if (general.force < 1 || general.force > 100 ||
                       general.command < 1 || general.command > 100 ||
                       general.strategy < 1 || general.strategy > 100 ||
                       general.govern < 1 || general.govern > 100 ||
                       general.charm < 1 || general.charm > 100) {
                issues.add("属性超出范围(1-100)")
                abnormalCount++
            }

            // 记录异常武将详细信息
            if (issues.isNotEmpty()) {
                GameLogger.error("Recruit", "武将数据异常 [ID=${general.id}, 名称=${general.name}]: ${issues.joinToString(", ")}")
            }

            result
        }

        // The in-memory list is replaced only when something was repaired; a list with only range
        // problems is left as it was.
        if (fixedCount > 0) {
            // 更新内存中的武将列表
            _playerGenerals.value = validatedGenerals
            GameLogger.info("Recruit", "武将列表验证完成: 共${generals.size}个，异常${abnormalCount}个，修复${fixedCount}个")
        } else if (abnormalCount > 0) {
            GameLogger.info("Recruit", "武将列表验证完成: 共${generals.size}个，异常${abnormalCount}个")
        }
    }

    /**
     * 尝试从备份恢复游戏
     */
    private suspend fun tryRestoreFromBackup() {
        try {
            GameLogger.info("SaveLoad", "尝试从备份恢复游戏...")

            // 获取最新有效备份
            val latestBackup = backupManager.getLatestValidBackup()
            if (latestBackup == null) {
                GameLogger.error("SaveLoad", "备份恢复失败，无可用备份")
                _hasExistingGame.value = false
                _saveMessage.value = "存档损坏且无法从备份恢复，请新建游戏"
                return
            }

            // 从备份恢复
            val (restoredState, validationResult) = backupManager.tryRestoreFromBackup(latestBackup)

            // A backup is used only if it validates and its playerLordId still resolves to a
            // stored lord; otherwise control falls through to tryRestoreFromBackupManual.
            if (restoredState != null && validationResult.isValid) {
                // 验证领主数据
                val lord = repository.getLordById(restoredState.playerLordId)
                if (lord != null) {
                    _playerLord.value = lord
                    _gameState.value = restoredState
                    _hasExistingGame.value = true
                    _saveMessage.value = "游戏已从备份恢复（回合${restoredState.turn}）"
                    GameLogger.info("SaveLoad", "从备份恢复成功：回合${restoredState.turn}")
                    return
                } else {
                    GameLogger.warn("SaveLoad", "备份数据验证失败：领主数据不存在")
                }
            } else {
                GameLogger.error("SaveLoad", "备份验证失败：${validationResult.errorMessage}")
                // This message stays set while the manual fallback below runs.
                _saveMessage.value = validationResult.errorMessage
            }

            // 回退到手动恢复
            tryRestoreFromBackupManual()

        } catch (e: Exception) {
            // Any exception here, including one from the manual fallback, leaves hasExistingGame
            // false.
            GameLogger.error("SaveLoad", "备份恢复过程出错", e)
            _hasExistingGame.value = false
            _saveMessage.value = "存档恢复失败：${e.message}"
        }
    }

    /**
     * 手动尝试从备份恢复（当自动恢复失败时）
     * 依次尝试所有备份，直到有一个恢复成功
     */
    private suspend fun tryRestoreFromBackupManual() {
        try {
            GameLogger.info("SaveLoad", "尝试手动选择备份恢复...")

            // 获取所有备份
            val allBackups = backupManager.getAllBackups()

            if (allBackups.isEmpty()) {
                GameLogger.error("SaveLoad", "没有可用的备份")
                _hasExistingGame.value = false
                _saveMessage.value = "存档损坏且没有可用备份，请新建游戏"
                return
            }

            // 尝试每个备份，直到成功
            var lastError: String? = ""
            // Backups are tried in the order getAllBackups returns them, and the first one that
            // fully restores wins.
            for (backup in allBackups) {
                GameLogger.info("SaveLoad", "尝试从备份索引${backup.index}恢复...")

                val (state, validationResult) = backupManager.tryRestoreFromBackup(backup)

                // A backup counts as restored only if it validates and its player lord is found. A
                // valid backup whose lord is missing falls through to the next backup without
                // changing lastError.
                if (state != null && validationResult.isValid) {
                    // 恢复成功
                    val lord = repository.getLordById(state.playerLordId)
                    if (lord != null) {
                        _playerLord.value = lord
                        _gameState.value = state
                        _hasExistingGame.value = true
                        _saveMessage.value = "游戏已从备份恢复（回合${state.turn}，备份${backup.index}）"
                        GameLogger.info("SaveLoad", "手动选择备份恢复成功：索引${backup.index}，回合${state.turn}")
                        return
                    }
                } else {
                    lastError = validationResult.errorMessage
                    GameLogger.warn("SaveLoad", "备份${backup.index}验证失败：${validationResult.errorMessage}")
                }
            }

            // 所有备份都失败
            GameLogger.error("SaveLoad", "所有备份均无法恢复")
            _hasExistingGame.value = false
            _saveMessage.value = "备份文件损坏或不完整，无法恢复。$lastError"

        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "手动备份恢复过程出错", e)
            _hasExistingGame.value = false
            _saveMessage.value = "备份恢复失败：${e.message}"
        }
    }

    /**
     * 允许用户手动选择备份进行恢复
     */
    suspend fun restoreFromSelectedBackup(backup: BackupData): Boolean {
        try {
            GameLogger.info("SaveLoad", "用户选择从备份${backup.index}恢复")

            val (state, validationResult) = backupManager.tryRestoreFromBackup(backup)

            if (state != null && validationResult.isValid) {
                val lord = repository.getLordById(state.playerLordId)
                if (lord != null) {
                    _playerLord.value = lord
                    // Stored as the newest row, so a following refreshAllData (which reads the latest state) keeps it.
                    _gameState.value = state.copy(timestamp = System.currentTimeMillis()).also { repository.insertGameState(it) }
                    _hasExistingGame.value = true
                    _saveMessage.value = "游戏已从备份恢复（回合${state.turn}）"
                    GameLogger.info("SaveLoad", "用户选择备份恢复成功：回合${state.turn}")
                    return true
                }
                _saveMessage.value = "备份数据不完整：领主数据缺失"
                GameLogger.error("SaveLoad", "用户选择备份恢复失败：领主数据缺失")
                return false
            }

            // This is reached when the restored state is null or fails validation.
            _saveMessage.value = validationResult.errorMessage
            GameLogger.error("SaveLoad", "用户选择备份恢复失败：${validationResult.errorMessage}")
            return false

        } catch (e: Exception) {
            _saveMessage.value = "备份恢复失败：${e.message}"
            GameLogger.error("SaveLoad", "用户选择备份恢复过程出错", e)
            return false
        }
    }

    /**
     * 获取备份列表供用户选择
     */
    fun getAvailableBackups(): List<BackupData> {
        return backupManager.getAllBackups()
    }

    // ============================================================
    // RETAINER LOYALTY PROCESSING
    // ============================================================

    // Reads the player's retainers, adjusts each one's loyalty, handles departures and
    // betrayals, then hands the refreshed generals to the main dispatcher.
    private suspend fun processRetainerLoyalty() = withContext(Dispatchers.IO) {
        try {
            val playerLord = _playerLord.value ?: return@withContext
            val allGenerals = repository.getGeneralsByOwner(playerLord.id)
            val retainers = allGenerals.filter { it.isRetainer }.toList()

            // With no player lord or no retainers, nothing is written and
            // updatePlayerGenerals is never called.
            if (retainers.isEmpty()) return@withContext

            GameLogger.debug("Spy", "开始处理门客忠诚度：共${retainers.size}名门客，线程=${Thread.currentThread().name}")

            var loyaltyChangedCount = 0
            var lowLoyaltyCount = 0
            var highLoyaltyCount = 0
            var leaveCount = 0
            var betrayalCount = 0
            val retainersToRemoveIds = CopyOnWriteArrayList<Long>()

            retainers.forEach { retainer ->
                val oldLoyalty = retainer.loyalty
                val loyaltyChange = retainer.applyCentripetalToLoyalty(-1)
                // The new loyalty is floored at 0 and is only saved below, not written back to
                // retainer.
                val newLoyalty = (retainer.loyalty + loyaltyChange).coerceAtLeast(0)

                if (newLoyalty > 80) highLoyaltyCount++
                if (newLoyalty < 30) {
                    lowLoyaltyCount++
                    triggerRetainerDissatisfactionEvent(retainer)
                }

                if (newLoyalty <= 10) {
                    val leaveChance = when {
                        retainer.centripetal > 80 -> 0.3
                        retainer.centripetal > 60 -> 0.6
                        retainer.centripetal > 40 -> 0.9
                        else -> 1.0
                    }
                    // Leave odds out of 100 after truncation: 15×0.3=4.5→4, 15×0.6=9,
                    // 15×0.9=13.5→13, 15×1.0=15. A centripetal of exactly 80 gets the 0.6 rate,
                    // because each band is strictly greater-than.
                    val adjustedLeaveChance = (15 * leaveChance).toInt()
                    if (Random.nextInt(100) < adjustedLeaveChance) {
                        retainersToRemoveIds.add(retainer.id)
                        handleRetainerLeave(retainer)
                        leaveCount++
                        GameLogger.warn("Spy", "门客${retainer.name}(${retainer.id})将离开，忠诚度=$newLoyalty，向心度=${retainer.centripetal}")
                    }
                }

                // A retainer at loyalty 5 or below passes both checks, so it can be added twice
                // and handleRetainerDeparture then runs once per entry.
                if (newLoyalty <= 5 && retainer.retainerType == "侠客") {
                    val betrayalChance = when {
                        retainer.centripetal > 80 -> 0.2
                        retainer.centripetal > 60 -> 0.5
                        retainer.centripetal > 40 -> 0.8
                        else -> 1.0
                    }
                    // Betrayal odds out of 100: 10×0.2=2, 10×0.5=5, 10×0.8=8, 10×1.0=10.
                    val adjustedBetrayalChance = (10 * betrayalChance).toInt()
                    if (Random.nextInt(100) < adjustedBetrayalChance) {
                        retainersToRemoveIds.add(retainer.id)
                        handleRetainerBetrayal(retainer)
                        betrayalCount++
                        GameLogger.error("Spy", "门客${retainer.name}(${retainer.id})将背叛，忠诚度=$newLoyalty，向心度=${retainer.centripetal}")
                    }
                }

                // Retainers marked for removal get no loyalty write, so only those who stay are
                // saved with the new value.
                if (newLoyalty != oldLoyalty && !retainersToRemoveIds.contains(retainer.id)) {
                    val updatedRetainer = retainer.copy(loyalty = newLoyalty)
                    repository.updateGeneral(updatedRetainer)
                    loyaltyChangedCount++
                    GameLogger.debug("Spy", "门客${retainer.name}忠诚度变化：$oldLoyalty -> $newLoyalty")
                }
            }

            if (retainersToRemoveIds.isNotEmpty()) {
                GameLogger.info("Spy", "处理${retainersToRemoveIds.size}名离开/背叛的门客")
                retainersToRemoveIds.forEach { retainerId ->
                    retainers.find { it.id == retainerId }?.let { handleRetainerDeparture(it) }
                        ?: GameLogger.warn("Spy", "找不到待移除的门客：id=$retainerId")
                }
            }

            if (lowLoyaltyCount > 0) GameLogger.warn("Spy", "$lowLoyaltyCount 名门客忠诚度低于30，需要关注")
            if (loyaltyChangedCount > 0) {
                GameLogger.info("Spy", "忠诚度处理完成：共${retainers.size}名门客，${loyaltyChangedCount}名发生变化，${leaveCount}名离开，${betrayalCount}名背叛")
            }

            // Generals are re-read after the writes so the main thread gets the saved state, not
            // the list read before.
            val updatedGenerals = repository.getGeneralsByOwner(playerLord.id)
            withContext(Dispatchers.Main) { updatePlayerGenerals(this@GameViewModel, updatedGenerals) }
        } catch (e: Exception) {
            // Writes made before a failure stay, and the result is not handed to the main
            // dispatcher.
            GameLogger.error("Spy", "处理门客忠诚度时出错", e)
        }
    }

    // ==================== 谋士/门客离开/背叛系统事件 ====================
    
    /**
     * 触发门客不满事件
     */
    private suspend fun triggerRetainerDissatisfactionEvent(retainer: General) {
        // This event only logs. Unlike leave and betrayal, it sets no player message.
        val eventDescription = "${retainer.name}（${retainer.retainerType}）对现状不满，忠诚度仅剩${retainer.loyalty}点。"
        GameLogger.info("Spy", eventDescription)
    }

    /**
     * 处理门客离开逻辑
     */
    private suspend fun handleRetainerLeave(retainer: General) {
        GameLogger.warn("Spy", "${retainer.name}（${retainer.retainerType}）忠诚度极低（${retainer.loyalty}），准备离开")
        
        // 通知玩家
        withContext(Dispatchers.Main) {
            _message.value = "${retainer.name}对现状极度不满，即将离开！"
        }
    }

    /**
     * 处理门客背叛逻辑
     */
    private suspend fun handleRetainerBetrayal(retainer: General) {
        GameLogger.error("Spy", "${retainer.name}（侠客）忠诚度极低（${retainer.loyalty}），已被敌方策反！")
        
        // 显示警告消息
        withContext(Dispatchers.Main) {
            _message.value = "警告：${retainer.name}已被敌方策反，正在密谋对你不利！"
        }
    }

    /**
     * 处理门客离开
     * @param retainer 要离开的门客
     */
    private suspend fun handleRetainerDeparture(retainer: General) {
        // Picks the first matching faction in repository order. If the player faction or lord is
        // null, that comparison excludes nothing.
        try {
            // 获取所有势力，排除玩家和老主公的势力
            val allFactions = repository.getAllFactions()

            // 取第一个可以投靠的势力（排除玩家和老主公）
            val targetFaction = allFactions.firstOrNull { faction ->
                faction.id != _playerFaction.value?.id && faction.id != _playerLord.value?.id
            }

            // When no faction passes the filter, including an empty faction list, the retainer is
            // deleted instead of reassigned.
            if (targetFaction != null) {
                // 让门客加入敌对势力（改变主公ID，忠诚度重置，不再是门客）
                val updatedRetainer = retainer.copy(
                    loyalty = 50, // 背叛后忠诚度重置
                    ownerId = targetFaction.lordId, // 改变主公ID
                    isRetainer = false
                )
                // The copy keeps every other field, resets loyalty to 50 and makes the retainer a
                // regular general under the target faction's lord.
                repository.updateGeneral(updatedRetainer)

                GameLogger.warn("Spy", "${retainer.name}已加入${targetFaction.name}")

                // 通知玩家
                withContext(Dispatchers.Main) {
                    // Published on the main dispatcher, like the other retainer notices.
                    _message.value = "${retainer.name}已离开你，投奔了${targetFaction.name}！"
                }
            } else {
                // 如果没有可投奔的势力，门客直接消失
                repository.deleteGeneral(retainer)
                GameLogger.info("Spy", "${retainer.name}已离开")
            }
        } catch (e: Exception) {
            // Any repository failure is logged and swallowed, so the player gets no message for
            // that departure.
            GameLogger.error("Spy", "处理门客离开时出错", e)
        }
    }

    /**
     * 赏赐门客
     * @param retainerId 门客ID
     * @param moneyCost 花费的金钱
     * @return 是否成功
     */
    suspend fun rewardRetainer(retainerId: Long, moneyCost: Int): Boolean = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            // 获取门客信息
            val retainer = repository.getGeneralById(retainerId) ?: return@withContext false
            
            // 检查是否为门客
            if (!retainer.isRetainer) {
                _message.value = "${retainer.name}不是门客，无法赏赐"
                return@withContext false
            }
            
            // With no player lord, this returns false without setting a message.
            val lord = _playerLord.value ?: return@withContext false
            val lordId = lord.id
            
            // 获取玩家的城池
            val playerCities = repository.getCitiesByOwner(lordId)
            
            // 计算总金钱
            val totalMoney = playerCities.sumOf { it.money }
            
            // Total funds are checked across all cities before any deduction, so money is taken
            // only when the whole cost can be paid.
            if (totalMoney >= moneyCost) {
                // 扣除金钱
                var remainingCost = moneyCost
                // Cost is drawn city by city in list order, each giving at most its own money:
                // cost 100 from cities holding 60 and 80 leaves them at 0 and 40.
                playerCities.forEach { city ->
                    if (remainingCost > 0) {
                        val costForThisCity = minOf(remainingCost, city.money)
                        val updatedCity = city.copy(money = city.money - costForThisCity)
                        repository.updateCity(updatedCity)
                        remainingCost -= costForThisCity
                    }
                }
                
                // 增加忠诚度
                val newLoyalty = (retainer.loyalty + 5).coerceAtMost(100)
                val updatedRetainer = retainer.copy(
                    loyalty = newLoyalty
                )
                repository.updateGeneral(updatedRetainer)
                
                // 刷新武将列表
                val generals = repository.getGeneralsByOwner(lordId)
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    GameViewModelRewardRetainer(this@GameViewModel, retainer, newLoyalty, generals)()
                    _playerRetainers.value = repository.getRetainersByOwner(lordId)
                    _playerCities.value = repository.getCitiesByOwner(lordId)
                    // The shown gain is the capped difference, so loyalty 97 reports +3, and 100
                    // reports +0.
                    _message.value = "赏赐${retainer.name}，忠诚度+${newLoyalty - retainer.loyalty}"
                }
                
                GameLogger.info("Spy", "赏赐${retainer.name}，消耗$moneyCost 钱币，忠诚度 ${retainer.loyalty} -> $newLoyalty")
                
                return@withContext true
            } else {
                _message.value = "钱币不足，无法赏赐"
                return@withContext false
            }
        } catch (e: Exception) {
            GameLogger.error("Spy", "赏赐门客时出错", e)
            return@withContext false
        }
    }

    private suspend fun restoreBattleState(battleJson: String) {
        try {
            val snapshot = BattleSnapshot.fromJson(battleJson)
                ?: return // 无法解析则直接返回

            // 恢复城池
            val sourceCity = repository.getAllCities()
                .find { it.id == snapshot.sourceCityId }
            val targetCity = repository.getAllCities()
                .find { it.id == snapshot.targetCityId }

            // Both cities are required; if either is missing, nothing is changed and no battle
            // screen is shown.
            if (sourceCity == null || targetCity == null) {
                GameLogger.warn("SaveLoad", "恢复战斗状态失败：城池数据不存在")
                return
            }

            // 恢复军队
            val allArmies = repository.getAllArmies()
            // Saved ids with no matching army are skipped silently, and the list keeps the order
            // of getAllArmies, not of the snapshot.
            val playerArmies = allArmies.filter { snapshot.playerArmyIds.contains(it.id) }
            val enemyArmies = allArmies.filter { snapshot.enemyArmyIds.contains(it.id) }

            // 恢复武将
            val allGenerals = repository.getAllGenerals()
            // Keyed by general id; ids that no longer match a general are left out of the map.
            val playerGeneralMap = allGenerals.filter {
                it.id in snapshot.playerGeneralIds
            }.associateBy { it.id }
            // Null when the saved enemy general no longer exists.
            val enemyGeneral = allGenerals.find { it.id == snapshot.enemyGeneralId }

            // 重建决斗结果
            val duelResultData = snapshot.duelResultSnapshot?.let { snap ->
                val playerDuelGeneral = allGenerals.find { it.id == snap.playerGeneralId }
                val enemyDuelGeneral = allGenerals.find { it.id == snap.enemyGeneralId }
                // If either duel general no longer exists, only the duel result is dropped and the
                // rest of the battle still restores.
                if (playerDuelGeneral != null && enemyDuelGeneral != null) {
                    // Winner, loser and the ±10 morale changes all follow snap.playerWon, so a
                    // saved player win gives the player's general +10 and the enemy's −10.
                    DuelResult(
                        challenger = playerDuelGeneral, defender = enemyDuelGeneral, isAccepted = true,
                        winner = if (snap.playerWon) playerDuelGeneral else enemyDuelGeneral,
                        loser = if (snap.playerWon) enemyDuelGeneral else playerDuelGeneral,
                        isKilled = false, challengerMoraleChange = if (snap.playerWon) 10 else -10,
                        defenderMoraleChange = if (snap.playerWon) -10 else 10, report = listOf(snap.description)
                    )
                } else null
            }

            // Only snapshot fields carry over; the rest of BattleState keeps its defaults.
            val restoredState = BattleState(
                sourceCity = sourceCity,
                targetCity = targetCity,
                playerArmies = playerArmies,
                enemyArmies = enemyArmies,
                playerGenerals = playerGeneralMap,
                enemyGeneral = enemyGeneral,
                currentRound = snapshot.currentRound,
                maxRounds = snapshot.maxRounds,
                battlePhase = snapshot.battlePhase,
                battleReports = snapshot.battleReports,
                weather = snapshot.weather,
                weatherSeed = snapshot.weatherSeed,
                isDuelInitiated = snapshot.isDuelInitiated,
                duelResult = duelResultData,
                playerMorale = snapshot.playerMorale,
                enemyMorale = snapshot.enemyMorale,
                playerInitialCount = snapshot.playerInitialCount,
                enemyInitialCount = snapshot.enemyInitialCount,
                isBattleEnded = snapshot.isBattleEnded
            )

            // 设置状态并显示战斗界面
            _battleState.value = restoredState
            // The state is set before the screen flag, so the battle state is already in place
            // when the flag turns true.
            _showBattleScreen.value = true

            GameLogger.info("SaveLoad", "战斗状态已恢复：回合${snapshot.currentRound}，阶段${snapshot.battlePhase}")

        } catch (e: Exception) {
            // Any failure, including unreadable JSON, is logged and swallowed, so loading carries
            // on without a battle.
            GameLogger.error("SaveLoad", "恢复战斗状态失败", e)
        }
    }

    fun createNewGame(
        name: String,
        originType: OriginType,
        selectedTraits: List<FamilyTraitData> = emptyList(),
        selectedCityId: Int = 1,
        enableTutorial: Boolean = true
    ) {
        // 检查是否存在游戏
        if (_hasExistingGame.value) {
            // 显示确认清档对话框
            showConfirmClearDataDialog {
                // With an existing game, creation runs only after the clear-data confirmation.
                performCreateNewGame(name, originType, selectedTraits, selectedCityId, enableTutorial)
            }
        } else {
            performCreateNewGame(name, originType, selectedTraits, selectedCityId, enableTutorial)
        }
    }

    /**
     * When no saved state exists, nothing is loaded and only the loading flag toggles.
     */
    fun continueGame() {
        viewModelScope.launch {
            _isLoading.value = true

            val state = repository.getLatestGameState()
            if (state != null) {
                loadGameData(state)
            }

            _isLoading.value = false
        }
    }

    /**
     * Builds a fresh save in one coroutine. Each step uses ids returned by earlier inserts, so the
     * order of the steps below has to be kept.
     */
    private fun performCreateNewGame(
        name: String,
        originType: OriginType,
        selectedTraits: List<FamilyTraitData>,
        selectedCityId: Int,
        enableTutorial: Boolean
    ) {
        viewModelScope.launch {
            _isLoading.value = true

            // Existing rows are wiped first, so rows from a previous save never mix with the new
            // one.
            repository.clearAllData()

            val traitResourceBonus = calculateTraitResourceBonus(selectedTraits)
            val traitMoraleBonus = calculateTraitMoraleBonus(selectedTraits)
            val traitPrestigeBonus = calculateTraitPrestigeBonus(selectedTraits)

            val lord = Lord(
                name = name,
                force = originType.forceBonus + 55,
                strategy = originType.strategyBonus + 45,
                govern = originType.governBonus + 50,
                charm = originType.charmBonus + 40,
                prestige = originType.prestigeBonus + traitPrestigeBonus,
                age = 25,
                health = 100,
                character = "\u575a\u97e7",
                fate = "\u8d77\u4e8e\u5fae\u672b",
                isPlayer = true,
                origin = originType.name
            )
            // The lord is inserted before any city because the returned id becomes the owner of
            // the selected capital and its counties and passes.
            val lordId = repository.insertLord(lord)

            // This stays 0 if selectedCityId matches no entry in ALL_CITIES. In that case the
            // starting armies and the faction landmark point at 0.
            var initialCityId = 0L
            val factionLordMap = mutableMapOf<Int, Long>()

            // One AI lord with randomized stats per AI faction
            Constants.AI_FACTION_DATA.forEach { aiFaction ->
                val aiLord = Lord(
                    name = aiFaction.leaderName,
                    force = 60 + (0..10).random(),
                    strategy = 55 + (0..10).random(),
                    govern = 50 + (0..10).random(),
                    charm = 45 + (0..10).random(),
                    prestige = 30 + (0..20).random(),
                    age = 30 + (0..20).random(),
                    health = 100,
                    character = aiFaction.leaderCharacter,
                    fate = "AI\u9886\u4e3b",
                    isPlayer = false
                )
                val aiLordId = repository.insertLord(aiLord)
                // This map is filled before the city loop, which looks up AI owners in it.
                factionLordMap[aiFaction.id] = aiLordId
            }

            // The selected city goes to the player, the others to their AI faction's lord or stay unowned
            val allCities = Constants.ALL_CITIES
            allCities.forEach { cityData ->
                val isSelectedCapital = cityData.id == selectedCityId

                val aiFaction = Constants.getFactionByCityId(cityData.id)
                // The player's pick is checked first, so it wins even when the city also belongs
                // to an AI faction. 0L means the city starts unowned.
                val ownerId = when {
                    isSelectedCapital -> lordId
                    // The non-null assertion cannot fail here because containsKey was checked just
                    // before.
                    aiFaction != null && factionLordMap.containsKey(aiFaction.id) -> factionLordMap[aiFaction.id]!!
                    else -> 0L
                }
                val baseOwnerId = ownerId

                // A city's own bonus is scaled up, and the fixed default applies only when the key
                // is absent. For example, a bonus of 30 gives 300 food, while a missing entry
                // gives 500. Iron and wood scale by 5, so a bonus of 20 gives 100.
                val baseFood = cityData.resourceBonus["\u7cae\u8349"]?.times(10) ?: 500
                val baseMoney = cityData.resourceBonus["\u94b1\u5e01"]?.times(10) ?: 300
                val baseIron = cityData.resourceBonus["\u94c1\u77ff"]?.times(5) ?: 100
                val baseWood = cityData.resourceBonus["\u6728\u6750"]?.times(5) ?: 150

                // The selected capital ignores those derived values and gets fixed stocks plus the
                // origin bonuses. For example, a moneyBonus of 200 gives 700 money.
                val city = City(
                    cityDataId = cityData.id,
                    name = cityData.name,
                    region = cityData.region,
                    terrain = cityData.terrain,
                    ownerId = ownerId,
                    factionOwnerId = baseOwnerId,
                    food = if (isSelectedCapital) 1000 else baseFood,
                    money = if (isSelectedCapital) originType.moneyBonus + 500 else baseMoney,
                    iron = if (isSelectedCapital) 200 else baseIron,
                    wood = if (isSelectedCapital) 300 else baseWood,
                    population = cityData.initialPopulation,
                    popularity = 50,
                    nobleSupport = if (isSelectedCapital) originType.nobleSupportBonus + 40 else 40,
                    buildingIds = "",
                    governorId = 0L
                )
                // The row id returned here, not cityData.id, is what counties, passes, armies and
                // the faction refer to.
                val cityId = repository.insertCity(city)

                cityData.countyIds.forEach { countyId ->
                    val countyData = Constants.getCountyDataById(countyId)
                    // County and pass ids with no matching data are skipped without error.
                    countyData?.let { cd ->
                        val county = County()
                        county.name = cd.name
                        county.cityId = cityId
                        county.ownerId = ownerId
                        county.terrain = cd.terrain
                        county.industryType = cd.industryType
                        county.foodOutput = cd.foodOutput
                        county.moneyOutput = cd.moneyOutput
                        county.ironOutput = cd.ironOutput
                        county.woodOutput = cd.woodOutput
                        county.population = cd.population
                        repository.insertCounty(county)
                    }
                }

                cityData.passIds.forEach { passId ->
                    val passData = Constants.getPassDataById(passId)
                    passData?.let { pd ->
                        val pass = Pass()
                        pass.name = pd.name
                        pass.passType = pd.passType
                        pass.cityId = cityId
                        pass.ownerId = ownerId
                        pass.terrain = pd.terrain
                        pass.tariffIncome = pd.tariffIncome
                        pass.visionRange = pd.visionRange
                        pass.defenseBonus = pd.defenseBonus
                        pass.maxGarrison = pd.maxGarrison
                        repository.insertPass(pass)
                    }
                }

                // This holds the inserted row id of the capital, which is only known once the city
                // has been inserted.
                if (isSelectedCapital) {
                    initialCityId = cityId
                }
            }

            // The starting generals all belong to the player's lord.
            val shiMeng = General(
                name = "\u77f3\u731b",
                alias = "\u864e\u5c71",
                force = 72,
                strategy = 58,
                govern = 30,
                charm = 25,
                character = "\u9c81\u83bd\u3001\u5fe0\u4e49",
                fate = "\u4e07\u592b\u4e0d\u5f53",
                loyalty = 80,
                ownerId = lordId,
                isRetainer = false
            )
            repository.insertGeneral(SkillManager.assignInitialSkills(shiMeng))

            val suWen = General(
                name = "\u82cf\u6587",
                alias = "\u5b50\u5112",
                force = 32,
                strategy = 40,
                govern = 70,
                charm = 65,
                character = "\u8c28\u614e\u3001\u6e05\u5ec9",
                fate = "\u65b9\u5bf8\u7b79\u8c0b",
                loyalty = 70,
                ownerId = lordId,
                isRetainer = false
            )
            repository.insertGeneral(SkillManager.assignInitialSkills(suWen))

            val suWan = General(
                name = "\u82cf\u665a",
                alias = "",
                force = 0,
                strategy = 0,
                govern = 0,
                charm = 0,
                character = "\u6e29\u548c\u3001\u51b7\u9759",
                fate = "\u7597\u4f24\u3001\u5ef6\u957f\u5bff\u547d",
                loyalty = 60,
                ownerId = lordId,
                isRetainer = true,
                retainerType = "\u533b\u5e08"
            )
            repository.insertGeneral(suWan)

            // For example, an initialMoraleBonus of 10 gives a starting morale of 90 for both
            // armies.
            val initialMorale = originType.initialMoraleBonus + 80

            // generalId 0L leaves the army without an assigned general.
            val army1 = Army(
                name = "\u8f7b\u6b65\u5175x100",
                type = ArmyType.LIGHT_INFANTRY.id,
                count = 100,
                attack = ArmyType.LIGHT_INFANTRY.baseAttack,
                defense = ArmyType.LIGHT_INFANTRY.baseDefense,
                morale = initialMorale,
                generalId = 0L,
                stationCityId = initialCityId,
                ownerId = lordId
            )
            repository.insertArmy(army1)

            val army2 = Army(
                name = "\u8f7b\u6b65\u5175x100",
                type = ArmyType.LIGHT_INFANTRY.id,
                count = 100,
                attack = ArmyType.LIGHT_INFANTRY.baseAttack,
                defense = ArmyType.LIGHT_INFANTRY.baseDefense,
                morale = initialMorale,
                generalId = 0L,
                stationCityId = initialCityId,
                ownerId = lordId
            )
            repository.insertArmy(army2)

            val faction = Faction(
                name = "$name\u52bf\u529b",
                lordId = lordId,
                type = "\u4e2d\u539f\u85e9\u9547",
                capitalCityId = initialCityId,
                warState = "\u548c\u5e73",
                isPlayer = true,
                color = "#1976D2",
                factionDataId = 1
            )
            val playerFactionId = repository.insertFaction(faction)

            for (aiFactionData in Constants.AI_FACTION_DATA) {
                // Every AI faction id was put into factionLordMap above, so this continue only
                // guards against a missing entry.
                val aiLordId = factionLordMap[aiFactionData.id] ?: continue
                // An AI faction with no initial city gets landmark 0.
                val aiInitialCity = aiFactionData.initialCityIds.firstOrNull() ?: 0
                val aiFaction = Faction(
                    name = aiFactionData.name,
                    lordId = aiLordId,
                    type = when (aiFactionData.type) {
                        "\u4e2d\u539f" -> "\u4e2d\u539f\u85e9\u9547"
                        "\u6d77\u9685" -> "\u6d77\u9685\u57ce\u90a6"
                        "\u8349\u539f" -> "\u8349\u539f\u6c57\u56fd"
                        "\u86ee\u65cf" -> "\u5c71\u6797\u86ee\u65cf"
                        else -> "\u4e2d\u539f\u85e9\u9547"
                    },
                    capitalCityId = aiInitialCity.toLong(),
                    warState = "\u548c\u5e73",
                    isPlayer = false,
                    color = aiFactionData.color,
                    factionDataId = aiFactionData.id
                )
                repository.insertFaction(aiFaction)
            }

            // Ids are keyed by general name. If two factions share a name, the later insert
            // overwrites the earlier one. Only AI generals are added, so the player's starting
            // generals can never be named in a relationship.
            val generalNameToId = mutableMapOf<String, Long>()

            Constants.AI_FACTION_DATA.forEach { aiFactionData ->
                val aiLordId = factionLordMap[aiFactionData.id] ?: return@forEach
                val factionGenerals = Constants.AI_GENERALS[aiFactionData.name] ?: return@forEach

                factionGenerals.forEach { generalData ->
                    val aiGeneral = General(
                        name = generalData.name,
                        alias = generalData.alias,
                        force = generalData.force,
                        command = generalData.command,
                        strategy = generalData.strategy,
                        govern = generalData.govern,
                        character = generalData.character,
                        fate = generalData.fate,
                        loyalty = 70 + (0..20).random(),
                        ownerId = aiLordId,
                        isRetainer = generalData.isRetainer,
                        health = 100
                    )
                    val generalId = repository.insertGeneral(SkillManager.assignInitialSkills(aiGeneral))
                    generalNameToId[generalData.name] = generalId
                }
            }

            // Store each general's rivals as a comma-separated list of general ids
            Constants.GENERAL_RELATIONSHIPS.forEach { (generalName, enemyNames) ->
                val generalId = generalNameToId[generalName] ?: return@forEach
                // Enemy names that were never inserted are dropped. A general whose enemies all
                // drop is left unchanged.
                val enemyIds = enemyNames.mapNotNull { generalNameToId[it] }
                if (enemyIds.isNotEmpty()) {
                    val enemyIdsJson = enemyIds.joinToString(",")
                    // The row is re-read and copied so that only enemies changes and every
                    // other field keeps its stored value.
                    val entity = repository.getGeneralById(generalId)
                    entity?.let {
                        val updated = it.copy(enemies = enemyIdsJson)
                        repository.updateGeneral(updated)
                    }
                }
            }

            val newGameState = GameState(
                year = 1,
                month = 1,
                playerLordId = lordId,
                playerFactionId = playerFactionId,
                tutorialProgress = if (enableTutorial) 1 else 8,
                tutorialCompleted = !enableTutorial
            )
            repository.insertGameState(newGameState)

            // The in-memory state is loaded only after every row exists, and goals are initialised
            // after that load.
            loadGameData(newGameState)

            initializeGoals()
            // 家族特质表：首次写入预定义特质（已有的保留解锁状态）
            initializeFamilyTraits()

            // The city list is read back from the repository so it carries the ids assigned on
            // insert.
            _allCities.value = repository.getAllCities()

            _hasExistingGame.value = true
            _isLoading.value = false
        }
    }

    // ==================== 游戏操作 ====================
    
    fun nextTurn() {
        // 防止重复处理回合
        if (_isProcessingTurn.value) return
        
        viewModelScope.launch {
            _isProcessingTurn.value = true
            
            val gameState = _gameState.value
            val cities = _playerCities.value
            var lord = _playerLord.value
            
            // With no state, lord or city there is nothing to process. The flag is released so the
            // next call is not blocked.
            if (gameState == null || cities.isEmpty() || lord == null) {
                _isProcessingTurn.value = false
                return@launch
            }
            
            // This snapshot is taken before any change made this turn.
            recordResourceValues()
            
            // Only the first player city gets this turn's production and pays the army's food.
            val mainCity = cities.first()
            val techEffects = gameState.getTechEffectsCacheMap()
            val foodProductionBonus = techEffects[TechEffectType.FOOD_PRODUCTION] ?: 0.0
            val moneyProductionBonus = techEffects[TechEffectType.MONEY_PRODUCTION] ?: 0.0
            val result = turnCalculator.calculateTurnResult(
                mainCity,
                gameState.turn,
                gameState.year,
                gameState.month,
                gameState.seasonEnum,
                foodProductionBonus,
                moneyProductionBonus
            )
            var updatedMainCity = turnCalculator.applyTurnResultToCity(mainCity, result)
            
            val armies = _playerArmies.value
            val totalSoldiers = armies.sumOf { it.count }
            // Soldiers eat a tenth of their count, rounded up. For example, 25 soldiers need
            // ceil(2.5) = 3 food, and with no armies nothing is consumed.
            val foodConsumption = ceil(totalSoldiers * 0.1).toInt()
            
            var moraleChange = 0
            
            if (foodConsumption > 0) {
                // A shortfall takes no food at all. Instead every army loses 10 morale, and any
                // army left at 0 or below is deleted rather than saved.
                if (updatedMainCity.food >= foodConsumption) {
                    updatedMainCity = updatedMainCity.copy(food = updatedMainCity.food - foodConsumption)
                } else {
                    moraleChange = -10
                    armies.forEach { army ->
                        val newMorale = army.morale + moraleChange
                        if (newMorale <= 0) {
                            repository.deleteArmy(army)
                        } else {
                            repository.updateArmy(army.copy(morale = newMorale))
                        }
                    }
                }
            }
            
            // The list is reloaded because the loop above may have deleted or changed armies.
            _playerArmies.value = repository.getArmiesByOwner(lord.id)
            
            repository.updateCity(updatedMainCity)
            
            val stateAfterTech = processTechResearch(gameState)
            
            // 应用医馆对领主健康的恢复效果
            val totalClinicHealthRecovery = calculateClinicHealthRecovery(cities)
            if (totalClinicHealthRecovery > 0) {
                // The lord is read again from the repository rather than reusing the copy taken at
                // the start.
                val currentLord = repository.getPlayerLord()
                if (currentLord != null && !currentLord.isDead) {
                    // Health never goes above 100.
                    val newHealth = (currentLord.health + totalClinicHealthRecovery).coerceAtMost(100)
                    val updatedLord = currentLord.copy(health = newHealth)
                    repository.updateLord(updatedLord)
                    _playerLord.value = updatedLord
                    Log.d("GameViewModel", "医馆效果：领主健康恢复+$totalClinicHealthRecovery，当前健康：$newHealth")
                }
            }
            
            val healthSystem = HealthSystem()
            val healthTurnResult = healthSystem.applyHealthChanges(repository, stateAfterTech.dominantThoughtSchool)
            
            if (healthTurnResult.healthEvents.isNotEmpty()) {
                _pendingHealthEvents.value = healthTurnResult.healthEvents
            }
            // 年龄增长：领主与武将每回合 1/12 岁
            repository.getAllLords().filter { !it.isDead }.forEach { l ->
                healthSystem.applyAgeIncrementToLord(l, result.newTurn).takeIf { it != l }?.let { repository.updateLord(it) }
            }
            repository.getAllGenerals().filter { !it.isDead() }.forEach { g ->
                healthSystem.applyAgeIncrementToGeneral(g, result.newTurn).takeIf { it != g }?.let { repository.updateGeneral(it) }
            }
            
            // This read picks up the health changes just applied.
            val updatedLord = repository.getPlayerLord()
            // A dead lord with no children ends the game on the spot. The function returns before
            // the AI turn runs, before the new date is saved and before any later step.
            if (updatedLord?.isDead == true) {
                if (!updatedLord.hasChildren()) {
                    val result = FailureResult(
                        isFailed = true,
                        failureType = FailureType.LORD_DEATH_NO_HEIR,
                        turn = gameState.turn,
                        lordStatus = "已故",
                        cityCount = cities.size,
                        foodAmount = updatedMainCity.food,
                        armyMorale = armies.firstOrNull()?.morale ?: 0,
                        avgPopularity = cities.map { it.popularity }.average().toInt()
                    )
                    _failureResult.value = result
                    _showFailureScreen.value = true
                    recordFailureToHistory(result)
                    _isProcessingTurn.value = false
                    return@launch
                }
                handleLordDeath(updatedLord)
            }
            
            // After an inheritance the player lord is the heir.
            _playerLord.value = repository.getPlayerLord()
            lord = _playerLord.value ?: lord
            _playerGenerals.value = repository.getGeneralsByOwner(lord.id)

            val aiTurnResult = turnCalculator.processAITurn()
            // Only the newest 200 AI log entries are kept for display.
            _aiBehaviorLogs.value = if (aiTurnResult.logs.size > MAX_AI_LOGS) {
                aiTurnResult.logs.takeLast(MAX_AI_LOGS)
            } else {
                aiTurnResult.logs
            }

            // Player notices are found by a substring match on the behaviour type.
            val playerNotifications = aiTurnResult.logs.filter { it.behaviorType.contains("玩家通知") }
            if (playerNotifications.isNotEmpty()) {
                val notificationMsg = playerNotifications.joinToString("\n") { "${it.description}: ${it.result}" }
                _message.value = notificationMsg
            }

            // 检查玩家城池是否被攻陷
            val playerCityIdsBeforeAI = _playerCities.value.map { it.id }.toSet()
            val allCitiesAfterAI = repository.getAllCities()
            val lostCityIds = playerCityIdsBeforeAI.filter { cityId ->
                val city = allCitiesAfterAI.find { it.id == cityId }
                city != null && city.factionOwnerId != lord.id
            }
            if (lostCityIds.isNotEmpty()) {
                // 更新玩家城池列表，移除被占领的城池
                _playerCities.value = allCitiesAfterAI.filter { it.factionOwnerId == lord.id }
                _allCities.value = allCitiesAfterAI
            }

            // 驻扎的军队休整，疲劳度恢复
            turnCalculator.processArmyFatigueRecovery()
            // 出征前的驻地：战败的军队退回这里
            val stationsBeforeMove = repository.getArmiesByOwner(lord.id).associate { it.id to it.stationCityId }
            // 处理军队移动（在AI回合之后执行）
            val arrivedArmies = turnCalculator.processArmyMovement()
            // 记录待处理的战斗，在回合结算完成后触发
            val pendingBattles = mutableListOf<Pair<Army, City>>()
            // Arrivals only queue battles here. Fighting waits until the whole turn is settled and
            // saved.
            for (armyArrivalResult in arrivedArmies) {
                val army = armyArrivalResult.army
                val targetCity = armyArrivalResult.targetCity
                GameLogger.info("TurnCalculator", "军队 ${army.name} 到达 ${targetCity.name}，将在回合结束后触发战斗")
                pendingBattles.add(Pair(army, targetCity))
            }
            
            _playerArmies.value = repository.getArmiesByOwner(lord.id)
            
            // 记录玩家军队的移动进度
            val movingArmies = _playerArmies.value.filter { it.isMoving }
            if (movingArmies.isNotEmpty()) {
                val progressInfo = movingArmies.joinToString(", ") { "${it.name}(${it.moveProgress}%)" }
                GameLogger.info("TurnCalculator", "军队移动进度：$progressInfo")
            }
            
            // Save updated game state
            val newSeason = Season.fromMonth(result.newMonth)
            val newGameState = stateAfterTech.copy(
                playerLordId = lord.id,
                turn = result.newTurn,
                year = result.newYear,
                month = result.newMonth,
                season = newSeason.name,
                timestamp = System.currentTimeMillis()
            )
            repository.updateGameState(newGameState)
            // Read back as stored: the main city's production and, after an inheritance, the heir's ownership.
            _playerCities.value = repository.getCitiesByOwner(lord.id)
            _gameState.value = newGameState
            updateNewbieProtection(newGameState)
            
            // 附庸贡赋结算（宗主为玩家时贡赋进入玩家首城）
            TributeSystem.resetVassalArmyCallCounts(repository)
            TributeSystem.checkAndCleanVassalRelations(repository)
            val tribute = TributeSystem.processTributeSettlement(newGameState, repository)
            if (tribute.logs.isNotEmpty()) {
                _message.value = tribute.logs.joinToString("\n")
                _playerCities.value = repository.getCitiesByOwner(lord.id)
            }
            
            triggerSpouseInteractionEvents(newGameState.turn)
            
            processChildbirthEvent(newGameState.turn, newGameState.year)
            processChildrenGrowthAndEducation(newGameState.turn)
            processSpousesAgeIncrement()
            
            // 事件链：回合开始时补上待处理的链事件，并可能开启新的事件链；链事件进入事件队列
            _gameState.value?.let { triggerRandomEvent(EventGenerator.tryTriggerRandomEventChain(EventGenerator.checkEventChainsAtTurnStart(it))) }
            processProxyWars()
            processSpyMissions()
            processRetainerLoyalty()
            generateAIEvent()
            processCentripetalSystem()
            _factionMessages.value = _allFactions.value.filter { !it.isPlayer }.mapNotNull {
                FactionMessageGenerator.generateMessage(it, (_playerFaction.value?.id ?: 0L).toInt(), _factionRelations.value[it.id] ?: 0, newGameState.turn)
            }
            
            checkFailureConditions()
            
            generateNewRecruits()
            
            updateAllGoals()
            
            val updatedResult = result.copy(
                foodChange = result.foodChange - foodConsumption
            )
            _turnResult.value = updatedResult
            _showTurnResultDialog.value = true
            
            calculateAndEmitResourceChanges()
            TipManager.onNewTurn()
            onNewTurnClearActionSnackbar()
            onNewTurnClearDismissedWarnings()
            checkAndUpdateWarnings()
            
            val newState = _gameState.value
            if (newState != null) {
                val updatedSeenTips = TipManager.checkAndShowTips(newState, _playerCities.value, _playerGenerals.value, _allCities.value,
                    repository.getAllArmies(), _playerCities.value.flatMap { repository.getBuildingsByCity(it.id) }, _allFactions.value)
                // The state is written only when the set of seen tips changed.
                if (updatedSeenTips.seenTips != newState.seenTips) {
                    repository.updateGameState(updatedSeenTips)
                    _gameState.value = updatedSeenTips
                }
            }
            
            // Autosave runs every 5th turn and history cleanup every 10th turn, so turn 10 does
            // both.
            if (updatedResult.newTurn % 5 == 0) {
                autoSave("定时")
            }
            
            if (updatedResult.newTurn % 10 == 0) {
                repository.cleanupEventHistories(1000)
            }
            
            cleanupStalePregnancyConfirmations(updatedResult.newTurn)
            
            // The flag is cleared before the deferred battle runs, so the battle is handled with
            // the turn already marked finished.
            _isProcessingTurn.value = false

            // 重新获取所有城池，确保包括AI新占领的城池
            val refreshedAllCities = repository.getAllCities()
            _allCities.value = refreshedAllCities
            // 回合结束后处理延迟的战斗
            if (pendingBattles.isNotEmpty()) {
                GameLogger.info("TurnCalculator", "回合结束，触发 ${pendingBattles.size} 场待处理的战斗")
                // 同一回合到达同一城池的军队合兵一战；其余城池的战斗在本场结算后依次进行
                queuedBattles += pendingBattles.groupBy { it.second.id }.values.map { group ->
                    Triple(group.map { it.first }, group.first().second, stationsBeforeMove[group.first().first.id])
                }
                startNextQueuedBattle()
            }
        }
    }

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
            val result = FailureResult(
                isFailed = true,
                failureType = FailureType.LORD_DEATH_NO_HEIR,
                turn = _gameState.value?.turn ?: 1,
                lordStatus = "已故",
                cityCount = _playerCities.value.size,
                foodAmount = _playerCities.value.firstOrNull()?.food ?: 0,
                armyMorale = _playerArmies.value.firstOrNull()?.morale ?: 0,
                avgPopularity = _playerCities.value.map { it.popularity }.average().toInt()
            )
            _failureResult.value = result
            _showFailureScreen.value = true
            recordFailureToHistory(result)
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
            val updatedCity = city.copy(ownerId = newLord.id, factionOwnerId = newLord.id)
            repository.updateCity(updatedCity)
            GameLogger.debug("Inheritance", "城池 ${city.name} 归属更新为 ${newLord.name}")
        }

        // 更新武将的归属
        val generals = repository.getGeneralsByOwner(deadLord.id)
        generals.forEach { general ->
            val updatedGeneral = general.copy(ownerId = newLord.id)
            repository.updateGeneral(updatedGeneral)
            GameLogger.debug("Inheritance", "武将 ${general.name} 归属更新为 ${newLord.name}")
        }

        // 更新军队的归属
        val armies = repository.getArmiesByOwner(deadLord.id)
        armies.forEach { army ->
            val updatedArmy = army.copy(ownerId = newLord.id)
            repository.updateArmy(updatedArmy)
            GameLogger.debug("Inheritance", "军队 ${army.id} 归属更新为 ${newLord.name}")
        }

        // 标记旧领主为死亡（保存记录）
        val deadLordUpdated = deadLord.copy(health = 0, isPlayer = false)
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
        achievementManager.onSuccessionCompleted()
        GameLogger.info("Inheritance", "继承完成: $inheritanceMessage")
        GameLogger.info("Inheritance", "新领主属性 - 武力:${newLord.force} 智谋:${newLord.strategy} 政治:${newLord.govern} 魅力:${newLord.charm} 声望:${newLord.prestige}")
    }

    /**
     * 关闭回合结算对话框
     */
    fun dismissTurnResultDialog() {
        _showTurnResultDialog.value = false
        // The result is dropped together with the dialog, so reopening it never shows an earlier
        // turn.
        _turnResult.value = null
    }

    // ==================== 公开方法 ====================


    /**
     * 获取城池驻军兵力
     */
    suspend fun getGarrisonCount(cityId: Long): Int {
        // This is the total of all army counts stationed in the city, or 0 when none are
        // stationed.
        return repository.getArmiesByCity(cityId).sumOf { it.count }
    }

    /**
     * 删除数据并开始新游戏
     */
    fun deleteAndStartNew() {
        // 检查是否有存档
        if (_hasExistingGame.value) {
            // When a save exists, deletion waits for the confirmation callback. The return stops
            // it from running immediately.
            showConfirmClearDataDialog {
                performDeleteAndStartNew()
            }
            return
        }

        performDeleteAndStartNew()
    }

    /**
     * 执行删除并开始新游戏
     */
    private fun performDeleteAndStartNew() {
        viewModelScope.launch {
            _isLoading.value = true

            // Stored data is cleared first, and the in-memory state is then reset to match.
            // _isLoading stays true for the whole sequence.
            repository.clearAllData()
            _hasExistingGame.value = false
            _playerLord.value = null
            _playerCities.value = emptyList()
            _allCities.value = emptyList()
            _playerGenerals.value = emptyList()
            _playerRetainers.value = emptyList()
            _gameState.value = null
            _playerArmies.value = emptyList()

            _isLoading.value = false
        }
    }

    /**
     * 选择城池
     */
    fun selectCity(cityId: Long) {
        viewModelScope.launch {
            val city = repository.getCityById(cityId)
            _selectedCity.value = city

            city?.let {
                // 加载城池详情
                loadCityDetails(it)

                // 生成生产预览
                updateProductionPreview(city)

                // 加载相邻城池
                _adjacentCities.value = CityRelations.getAdjacentCities(city.name)
            }
        }
    }

    /**
     * 加载城池的建筑、郡守、县城和关隘
     */
    private suspend fun loadCityDetails(city: City) {
        // 加载建筑
        val buildings = repository.getBuildingsByCity(city.id)
        _cityBuildings.value = buildings

        // 加载郡守信息
        if (city.governorId > 0) {
            val governor = repository.getGeneralById(city.governorId)
            _cityGovernor.value = governor
        } else {
            _cityGovernor.value = null
        }

        // 加载县城和关隘
        val counties = repository.getCountiesByCityId(city.id)
        _cityCounties.value = counties

        val passes = repository.getPassesByCityId(city.id)
        _cityPasses.value = passes
    }

    /**
     * 更新生产预览
     */
    private suspend fun updateProductionPreview(city: City) {
        val buildings = repository.getBuildingsByCity(city.id)
        val governor = if (city.governorId > 0) repository.getGeneralById(city.governorId) else null
        
        // 计算基础产出
        val baseFood = city.population / 10
        // Integer division happens after the multiply, so population 1000 at tax 10 yields 100.
        // Population 50 at tax 1 yields 0.
        val baseMoney = city.population * city.taxRate / 100
        
        // 计算建筑加成
        var foodBonus = 0
        var moneyBonus = 0
        var ironBonus = 0
        var woodBonus = 0
        
        // Each bonus grows linearly with building level. A building whose name has no template
        // adds nothing.
        buildings.forEach { building ->
            val template = Constants.getBuildingTemplateById(building.name)
            template?.let {
                foodBonus += it.foodBonus * building.level
                moneyBonus += it.moneyBonus * building.level
                ironBonus += it.ironBonus * building.level
                woodBonus += it.woodBonus * building.level
            }
        }
        
        // 郡守加成
        val governedBonus = governor?.govern?.toDouble()?.div(1000.0) ?: 0.0
        
        // 计算最终产出
        val finalFood = ((baseFood + foodBonus) * (1 + governedBonus)).toInt()
        // The result is truncated, not rounded. With population 1000 and tax 10, baseMoney is 100.
        // With a moneyBonus of 20 and govern 80, this gives 120 × 1.08 = 129.6, stored as 129.
        val finalMoney = ((baseMoney + moneyBonus) * (1 + governedBonus)).toInt()
        // Iron and wood have no population base, so a city without matching buildings produces 0
        // of each.
        val finalIron = (ironBonus * (1 + governedBonus)).toInt()
        val finalWood = (woodBonus * (1 + governedBonus)).toInt()
        
        _productionPreview.value = ProductionPreview(
            // 栗
            baseFood = baseFood,
            foodBonus = foodBonus,
            finalFood = finalFood,
            // 钱
            baseMoney = baseMoney,
            moneyBonus = moneyBonus,
            finalMoney = finalMoney,
            // 铁
            ironBonus = ironBonus,
            finalIron = finalIron,
            // 木头
            woodBonus = woodBonus,
            finalWood = finalWood,
            governorBonus = (governedBonus * 100).toInt()
        )
    }

    /**
     * 调整税率
     */
    fun adjustTaxRate(newRate: Int) {
        // Without a selected city this does nothing, not even set a message.
        val city = _selectedCity.value ?: return

        // 验证是否属于玩家
        if (_playerLord.value != null && city.factionOwnerId != _playerLord.value!!.id) {
            _message.value = "无法管理非己方城池"
            return
        }

        // The allowed range is 1 to 30 inclusive. Values outside it leave the city unchanged and
        // only set a message.
        if (newRate !in 1..30) {
            _message.value = "税率必须在1%-30%之间"
            return
        }

        // 计算民怨变化
        val popularityChange = when {
            // Raising the rate costs 2 popularity per point, while lowering it gains only 1 per
            // point. For example, 10→15 gives -10, and 15→10 gives +5.
            newRate > city.taxRate -> -(newRate - city.taxRate) * 2  // 税率上升，民怨上升
            newRate < city.taxRate -> -(newRate - city.taxRate)      // 税率下降，民怨下降
            else -> 0
        }

        viewModelScope.launch {
            // 更新税率
            repository.updateCity(
                city.copy(
                    taxRate = newRate,
                    popularity = (city.popularity + popularityChange).coerceIn(0, 100)
                )
            )

            // 刷新城池列表
            refreshPlayerCities()
            // This reloads the city from the repository, so the selection and preview reflect the
            // stored tax and popularity. The captured city copy is stale by now.
            selectCity(city.id)
        }
    }

    /**
     * 任命郡守
     */
    fun appointGovernor(generalId: Long) {
        val city = _selectedCity.value ?: return
        // Only the player's own generals can be appointed. Any other id is ignored without a
        // message.
        val general = _playerGenerals.value.firstOrNull { it.id == generalId } ?: return

        // 验证是否属于玩家
        if (_playerLord.value != null && city.factionOwnerId != _playerLord.value!!.id) {
            _message.value = "无法管理非己方城池"
            return
        }

        viewModelScope.launch {
            // 更新城池郡守
            repository.updateCity(
                city.copy(governorId = generalId)
            )

            // 更新武将所在城池（General 没有所在城池字段，郡守关系只记在城池的 governorId 上）
            // repository.updateGeneral(
            //     general.copy(cityId = city.id)
            // )

            // 刷新城池列表和武将列表
            refreshPlayerCities()
            _playerLord.value?.let { updatePlayerGenerals(this@GameViewModel, repository.getGeneralsByOwner(it.id)) }
            selectCity(city.id)
        }
    }

    /**
     * 获取可任命的武将列表（已任命为郡守的武将不能再被任命）
     */
    fun getAvailableGenerals(): List<General> {
        // 获取所有已任命为郡守的武将 ID
        val appointedGovernorIds = _playerCities.value
            .mapNotNull { if (it.governorId > 0) it.governorId else null }
            .toSet()

        // 返回未被任命为郡守的武将
        return _playerGenerals.value.filter { it.id !in appointedGovernorIds }
    }

    /**
     * 清除消息
     */
    fun clearMessage() {
        _message.value = null
    }

    /**
     * 清除选中的城池
     */
    fun clearSelectedCity() {
        // Every city-dependent value is reset along with the selection, so details from the
        // previous city cannot show with the next one.
        _selectedCity.value = null
        _cityBuildings.value = emptyList()
        _cityGovernor.value = null
        _productionPreview.value = null
        _adjacentCities.value = emptyList()
        _cityCounties.value = emptyList()
        _cityPasses.value = emptyList()
        _selectedCounty.value = null
        _selectedPass.value = null
    }

    /**
     * 生产预览数据类 - 详细分解每种资源的产出
     */
    data class ProductionPreview(
        // 栗的产出详情
        val baseFood: Int,          // 基础食物（来自人口）
        val foodBonus: Int,         // 建筑食物加成
        val finalFood: Int,         // 最终食物产出

        // 钱的产出详情
        val baseMoney: Int,         // 基础金钱（来自税收）
        val moneyBonus: Int,        // 建筑金钱加成
        val finalMoney: Int,        // 最终金钱产出

        // 铁的产出详情
        val ironBonus: Int,         // 建筑铁加成
        val finalIron: Int,         // 最终铁产出

        // 木头的产出详情
        val woodBonus: Int,         // 建筑木头加成
        val finalWood: Int,         // 最终木头产出

        // 郡守加成
        val governorBonus: Int      // 郡守治理加成
    )

    /**
     * 显示间谍任务错误
     */
    fun showSpyMissionError(errorMessage: String) {
        _message.value = errorMessage
        /**
         * The message is shown to the player and also logged as a warning under the "Spy" tag.
         */
        GameLogger.warn("Spy", errorMessage)
    }

    fun selectCounty(countyId: Long) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId)
            _selectedCounty.value = county
            // An id of zero or below means no garrison general. The governor is cleared so an
            // earlier selection's general does not linger.
            if (county != null && county.garrisonGeneralId > 0) {
                _countyGovernor.value = repository.getGeneralById(county.garrisonGeneralId)
            } else {
                _countyGovernor.value = null
            }
        }
    }

    fun appointCountyGovernor(countyId: Long, generalId: Long) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId) ?: return@launch
            val general = repository.getGeneralById(generalId)
            // The appointment is saved even if the general lookup returns null. The message then
            // falls back to a generic success text.
            county.garrisonGeneralId = generalId
            repository.updateCounty(county)
            _selectedCounty.value = county
            _countyGovernor.value = general
            // Without a selected city, the county is still saved, but the list refresh and the
            // message are skipped.
            val city = _selectedCity.value ?: return@launch
            _cityCounties.value = repository.getCountiesByCityId(city.id)
            _message.value = if (general != null) "已任命${general.name}为${county.name}郡守" else "任命成功"
        }
    }

    fun developCountyIndustry(countyId: Long, investment: Int) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId) ?: return@launch
            val city = _selectedCity.value ?: return@launch
            // Funds are checked against the selected city as held in memory, not re-read from the
            // repository.
            if (city.money < investment) {
                _message.value = "钱币不足"
                return@launch
            }
            val updatedCity = city.copy(money = city.money - investment)
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            // Integer division: each full 100 invested gives one boost step, and any remainder is
            // spent with no effect. For example, 250 gives boost 2, so food +10, money +6, iron +2
            // and wood +4.
            val boost = investment / 100
            county.foodOutput += boost * 5
            county.moneyOutput += boost * 3
            county.ironOutput += boost * 1
            county.woodOutput += boost * 2
            repository.updateCounty(county)
            _cityCounties.value = repository.getCountiesByCityId(city.id)
            _selectedCounty.value = county
            _message.value = "投资成功，${county.name}产出提升"
        }
    }

    fun adjustCountyTaxRate(countyId: Long, newRate: Int) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId) ?: return@launch
            if (newRate < 1 || newRate > 30) {
                _message.value = "税率必须在1%-30%之间"
                return@launch
            }
            // Example: moving from 10% to 15% gives diff 5 and popularity -10. Moving from 15%
            // back to 10% gives +5.
            val diff = newRate - county.taxRate
            // Raising taxes costs twice as much popularity as lowering them gains
            val popularityChange = if (diff > 0) -diff * 2 else -diff
            county.taxRate = newRate
            county.popularity += popularityChange
            // Popularity is kept within -100..100, but the message still reports the change before
            // clamping.
            county.popularity = county.popularity.coerceIn(-100, 100)
            repository.updateCounty(county)
            _selectedCounty.value = county
            _cityCounties.value = repository.getCountiesByCityId(county.cityId)
            _message.value = "税率已调整为${newRate}%，民心变化${if (popularityChange >= 0) "+" else ""}${popularityChange}"
        }
    }

    fun selectPass(passId: Long) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId)
            _selectedPass.value = pass
            if (pass != null && pass.garrisonGeneralId > 0) {
                _passGarrisonGeneral.value = repository.getGeneralById(pass.garrisonGeneralId)
            } else {
                _passGarrisonGeneral.value = null
            }
        }
    }

    fun garrisonPass(passId: Long, generalId: Long, soldierCount: Int) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId) ?: return@launch
            val general = repository.getGeneralById(generalId)
            // The check counts soldiers already garrisoned. For example, 300 present plus 250 sent
            // against a capacity of 500 is rejected, and nothing is saved.
            if (pass.garrisonCount + soldierCount > pass.maxGarrison) {
                _message.value = "\u9a7b\u519b\u6570\u91cf\u8d85\u8fc7\u5173\u9698\u5bb9\u91cf"
                return@launch
            }
            
            // Any previous garrison general is replaced, while the soldier count is added to what
            // is already there.
            pass.garrisonGeneralId = generalId
            pass.garrisonCount += soldierCount
            repository.updatePass(pass)
            _selectedPass.value = pass
            _passGarrisonGeneral.value = general
            
            // The pass is already saved here. Without a selected city, only the list refresh and
            // the message are skipped.
            val city = _selectedCity.value ?: return@launch
            _cityPasses.value = repository.getPassesByCityId(city.id)
            
            _message.value = "\u5df2\u6d3e\u9063${general?.name ?: "\u5c06\u9886"}\u9a7b\u5b88${pass.name}"
        }
    }

    fun fortifyPass(passId: Long) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId) ?: return@launch
            // The 500 cost is charged to the selected city, and passes are reloaded for that
            // city's id.
            val city = _selectedCity.value ?: return@launch
            
            val cost = 500
            if (city.money < cost) {
                _message.value = "\u94b1\u5e01\u4e0d\u8db3\uff0c\u9700\u8981$cost"
                return@launch
            }
            
            // A new City instance is published, so collectors see the change. For example, money
            // 1200 becomes 700.
            val updatedCity = city.copy(money = city.money - cost)
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            
            // Each fortify adds 10 defense and 100 capacity, with no upper limit.
            pass.defenseBonus += 10
            pass.maxGarrison += 100
            repository.updatePass(pass)
            _selectedPass.value = pass
            _cityPasses.value = repository.getPassesByCityId(city.id)
            
            _message.value = "${pass.name}\u52a0\u56fa\u5b8c\u6210\uff0c\u9632\u5fa1+10\uff0c\u5bb9\u91cf+100"
        }
    }

    fun adjustPassTariff(passId: Long, newTariff: Int) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId) ?: return@launch
            // Both bounds are inclusive, so 0 and 100 are accepted.
            if (newTariff < 0 || newTariff > 100) {
                _message.value = "\u5173\u7a0e\u5fc5\u987b\u57280-100\u4e4b\u95f4"
                return@launch
            }
            
            pass.tariffIncome = newTariff
            repository.updatePass(pass)
            _selectedPass.value = pass
            // This uses the pass's own cityId, so it works without a selected city.
            _cityPasses.value = repository.getPassesByCityId(pass.cityId)
            
            _message.value = "${pass.name}\u5173\u7a0e\u5df2\u8c03\u6574\u4e3a$newTariff"
        }
    }

    fun showArmyScreen() {
        _showArmyScreen.value = true
    }

    /**
     * Clearing the selection means reopening the screen starts empty.
     */
    fun hideArmyScreen() {
        _showArmyScreen.value = false
        _selectedArmy.value = null
        _armyGeneral.value = null
    }

    // ================= 玩家数据 =================

    fun recruitArmy(unitTypeId: String, count: Int, stationCityId: Long) {
        // The player is read once here, and its id is reused inside the coroutine.
        val currentPlayer = _playerLord.value
        if (currentPlayer == null) {
            _message.value = "玩家数据异常，请重试"
            return
        }

        // 从 _playerCities 的本地 StateFlow 同步读取（无 DB IO）
        val city = _playerCities.value.find { it.id == stationCityId }
        if (city == null) {
            _message.value = "城池数据异常，请重试"
            return
        }

        val tmpl = UnitTypes.getUnitTemplateById(unitTypeId)
        if (tmpl == null) {
            _message.value = "兵种数据异常，请重试"
            return
        }

        // 校验数量有效性
        if (count <= 0) {
            _message.value = "征兵数量必须大于0"
            return
        }

        // 校验人口是否足够（使用本地数据快速预检，避免无意义 DB 调用）
        if (count > city.population) {
            _message.value = "人口不足，当前可用人口：${city.population}"
            return
        }

        // 精英兵种数量上修成本
        val eliteMultiplier = if (tmpl.isElite) ELITE_COST_MULTIPLIER else 1.0
        // Each cost is truncated after scaling. For example, a base cost of 3, elite, count 3
        // gives 3 × 1.5 × 3 = 13.5, which becomes 13. A base cost of 10, non-elite, count 7 gives
        // 70.
        val foodCost = (tmpl.foodCost * eliteMultiplier * count).toInt()
        val moneyCost = (tmpl.moneyCost * eliteMultiplier * count).toInt()
        val ironCost = (tmpl.ironCost * eliteMultiplier * count).toInt()
        val woodCost = (tmpl.woodCost * eliteMultiplier * count).toInt()

        // 校验资源是否足够（使用本地数据快速预检）
        if (city.food >= foodCost && city.money >= moneyCost &&
            city.iron >= ironCost && city.wood >= woodCost) {
            // 资源充足，执行扣除操作（IO 操作在协程中执行）
            viewModelScope.launch {
                try {
                    // 从数据库查询军队数量
                    val cityArmyCount = repository.getArmyCountByCityId(stationCityId)
                    val totalArmyCount = repository.getArmyCountByOwnerId(currentPlayer.id)

                    // These caps are checked before looking for a matching army, so a recruit that
                    // would only merge into an existing army is still refused once the city has 10
                    // armies or the player has 50.
                    if (cityArmyCount >= 10) {
                        _message.value = "该城池军队数量已达上限（10支）"
                        return@launch
                    }

                    if (totalArmyCount >= 50) {
                        _message.value = "全军数量已达上限（50支）"
                        return@launch
                    }

                    // 检查是否已存在相同兵种+城池的军队
                    val existingArmy = repository.getArmyByCityAndType(stationCityId, unitTypeId, 0L)

                    if (existingArmy != null) {
                        // 存在同城同兵种军队：合并兵员，并在同一事务中扣除资源和人口
                        val updatedArmy = existingArmy.copyWithMergedRecruits(count, tmpl.baseAttack, tmpl.baseDefense)
                        // The new city is built from the snapshot read before the coroutine
                        // started, not re-read from the database, so the transaction writes those
                        // pre-launch values minus this recruitment's costs and population.
                        val updatedCity = city.copy(
                            population = city.population - count,
                            food = city.food - foodCost,
                            money = city.money - moneyCost,
                            iron = city.iron - ironCost,
                            wood = city.wood - woodCost
                        )

                        repository.updateArmyAndCityTransaction(
                            army = updatedArmy,
                            city = updatedCity
                        )

                        _message.value = "成功征募${tmpl.name}x$count，已合并到现有军队"
                    } else {
                        // 使用复合事务同时插入军队并更新城池
                        // 不存在同类型军队：创建新军队编号
                        val nextId = repository.getMaxFormationIdByCityAndType(stationCityId, unitTypeId) + 1
                        val newArmy = Army(
                            name = "${tmpl.name}${nextId}营",
                            type = unitTypeId,
                            count = count,
                            attack = tmpl.baseAttack,
                            defense = tmpl.baseDefense,
                            ownerId = currentPlayer.id,
                            stationCityId = stationCityId,
                            formationId = nextId,
                            morale = 80
                        )
                        // 扣除人口和资源
                        val updatedCity = city.copy(
                            population = city.population - count,
                            food = city.food - foodCost,
                            money = city.money - moneyCost,
                            iron = city.iron - ironCost,
                            wood = city.wood - woodCost
                        )

                        repository.insertArmyAndUpdateCityTransaction(
                            army = newArmy,
                            city = updatedCity
                        )

                        _message.value = "成功征募${tmpl.name}${nextId}营 x$count"
                    }

                    // 征兵后刷新城池与军队数据
                    val refreshedCities = repository.getCitiesByOwner(currentPlayer.id)
                    // The lists are reloaded from the repository after the write, so the flows
                    // show stored values rather than locally computed ones.
                    safeUpdateStateFlow(_playerCities, refreshedCities, "城池(招募后)")
                    val refreshedArmies = repository.getArmiesByOwner(currentPlayer.id)
                    safeUpdateStateFlow(_playerArmies, refreshedArmies, "军队(招募后)")

                    // 征兵后发射资源变化
                    emitResourceChange("food", -foodCost, _playerCities.value.sumOf { it.food })
                    emitResourceChange("money", -moneyCost, _playerCities.value.sumOf { it.money })
                    emitResourceChange("iron", -ironCost, _playerCities.value.sumOf { it.iron })
                    emitResourceChange("wood", -woodCost, _playerCities.value.sumOf { it.wood })

                } catch (e: Exception) {
                    GameLogger.error("SaveLoad", "招募军队失败", e)
                    _message.value = "招募失败：${e.message ?: "未知错误"}"
                    // 尝试刷新数据以恢复状态
                    try {
                        // A failed refresh here is only logged, so the message from the original
                        // failure stays visible.
                        refreshPlayerCities()
                        val armiesForRecovery = repository.getArmiesByOwner(currentPlayer.id)
                        safeUpdateStateFlow(_playerArmies, armiesForRecovery, "军队(恢复)")
                    } catch (refreshEx: Exception) {
                        GameLogger.error("SaveLoad", "刷新数据恢复状态失败", refreshEx)
                    }
                }
            }
        } else {
            // 根据资源类型判断哪种不足
            val missingResources = mutableListOf<String>()
            // Only the short resources are listed, each with its shortfall. For example, a food
            // cost of 105 against 80 in store adds "粮草25".
            if (city.food < foodCost) {
                missingResources.add("粮草${foodCost - city.food}")
            }
            if (city.money < moneyCost) {
                missingResources.add("钱币${moneyCost - city.money}")
            }
            if (city.iron < ironCost) {
                missingResources.add("铁矿${ironCost - city.iron}")
            }
            if (city.wood < woodCost) {
                missingResources.add("木材${woodCost - city.wood}")
            }
            _message.value = "资源不足，缺少：${missingResources.joinToString("、")}"
        }
    }

    // ============ 招募部队相关方法 ============
    /**
     * 获取城池最大可招募数量
     */
    fun getMaxRecruitCount(city: City?, unitTypeId: String?): Int {
        // A missing city or unit type means nothing can be recruited, so the result is 0.
        if (city == null || unitTypeId == null) return 0
        // An unknown unit type id also yields 0 rather than failing.
        val template = UnitTypes.getUnitTemplateById(unitTypeId) ?: return 0

        // 精英兵种会消耗更多资源
        val costMultiplier = if (template.isElite) ELITE_COST_MULTIPLIER else 1.0

        // 计算每个资源最多能支持多少个单位
        val maxByPopulation = city.population
        // Elite units cost 1.5 times the template price, and the quotient is truncated. For
        // example, 1000 food with foodCost 10 gives 1000 / 15 = 66. A cost of zero means that
        // resource never limits the count.
        val maxByFood = if (template.foodCost > 0) (city.food / (template.foodCost * costMultiplier)).toInt() else Int.MAX_VALUE
        val maxByMoney = if (template.moneyCost > 0) (city.money / (template.moneyCost * costMultiplier)).toInt() else Int.MAX_VALUE
        val maxByIron = if (template.ironCost > 0) (city.iron / (template.ironCost * costMultiplier)).toInt() else Int.MAX_VALUE
        val maxByWood = if (template.woodCost > 0) (city.wood / (template.woodCost * costMultiplier)).toInt() else Int.MAX_VALUE

        // 取最小值（资源瓶颈）
        return minOf(maxByPopulation, maxByFood, maxByMoney, maxByIron, maxByWood)
    }

    // ============ 军队管理相关方法 ============
    /**
     * 选择军队
     */
    fun selectArmy(armyId: Long) {
        viewModelScope.launch {
            val army = repository.getArmyById(armyId)
            _selectedArmy.value = army
            // A generalId of 0 or below means the army has no general, and any earlier general
            // shown is cleared.
            if (army != null && army.generalId > 0) {
                val general = repository.getGeneralById(army.generalId)
                _armyGeneral.value = general
            } else {
                _armyGeneral.value = null
            }
        }
    }

    /**
     * 清除选中的军队
     */
    fun clearSelectedArmy() {
        _selectedArmy.value = null
        _armyGeneral.value = null
    }

    /**
     * 任命将领到选中的军队
     */
    fun appointGeneralToArmy(generalId: Long) {
        val selectedArmy = _selectedArmy.value ?: return
        val general = _playerGenerals.value.find { it.id == generalId } ?: return

        // The army is renamed after the appointed general; the fuller appointment stores the name
        // with the general and the command bonus on attack and defence.
        viewModelScope.launch {
            appointGeneralToArmy(selectedArmy.copy(name = "${general.name}的军队"), general, general.id)
        }
    }

    /**
     * 获取可用的将领列表（未被分配的将领）
     */
    fun getAvailableGeneralsForArmy(): List<General> {
        // 获取已被分配给军队的将领ID集合
        val appointedGeneralIds = _playerArmies.value
            .filter { it.generalId > 0 }
            .map { it.generalId }
            .toSet()

        // 返回未被分配的将领
        return _playerGenerals.value.filter { it.id !in appointedGeneralIds }
    }

    /**
     * 解散军队
     */
    fun disbandArmy() {
        val selectedArmy = _selectedArmy.value ?: run {
            _message.value = "未选择要解散的军队"
            return
        }
        val lord = _playerLord.value ?: run {
            _message.value = "玩家数据异常"
            return
        }

        viewModelScope.launch {
            try {
                // The cached player cities are checked first, with the repository as a fallback
                // for a station city not in that list.
                val city = _playerCities.value.find { it.id == selectedArmy.stationCityId }
                    ?: repository.getCityById(selectedArmy.stationCityId)
                if (city == null) {
                    _message.value = "找不到军队所在城池"
                    return@launch
                }

                // Refunds scale with army size and are truncated. For example, 100 soldiers return
                // 80 population, 25 iron (100 × 0.25) and 15 wood (100 × 0.15).
                val returnPopulation = (selectedArmy.count * DISBAND_POPULATION_RETURN_RATE).toInt()
                val returnIron = (selectedArmy.count * DISBAND_RESOURCE_RETURN_RATE * 0.5).toInt()
                val returnWood = (selectedArmy.count * DISBAND_RESOURCE_RETURN_RATE * 0.3).toInt()

                val updatedCity = city.copy(
                    population = city.population + returnPopulation,
                    iron = city.iron + returnIron,
                    wood = city.wood + returnWood
                )

                repository.disbandArmyTransaction(selectedArmy, updatedCity)
                // The cities are reloaded after the transaction so that the resource totals below
                // reflect what was stored.
                _playerCities.value = repository.getCitiesByOwner(lord.id)
                _playerArmies.value = _playerArmies.value.filter { it.id != selectedArmy.id }
                _selectedArmy.value = null
                _armyGeneral.value = null

                val parts = mutableListOf("人口$returnPopulation")
                if (returnIron > 0) parts.add("铁矿$returnIron")
                if (returnWood > 0) parts.add("木材$returnWood")
                _message.value = "部队已解散，返还${parts.joinToString("、")}"
                // The new value passed is the sum across all player cities, not only the station
                // city.
                emitResourceChange("iron", returnIron, _playerCities.value.sumOf { it.iron })
                emitResourceChange("wood", returnWood, _playerCities.value.sumOf { it.wood })
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "解散军队失败", e)
                _message.value = "解散失败：${e.message ?: "未知错误"}"
                // 失败后从数据库刷新状态
                try {
                    // After a failure, the in-memory cities and armies may no longer match the
                    // database, so both are reloaded from storage.
                    refreshPlayerCities()
                    _playerArmies.value = repository.getArmiesByOwner(lord.id)
                } catch (refreshEx: Exception) {
                    GameLogger.error("SaveLoad", "刷新数据恢复状态失败", refreshEx)
                }
            }
        }
    }

    /**
     * 获取军队显示信息
     */
    fun getArmyDisplayInfo(army: Army): ArmyDisplayInfo {
        val template = UnitTypes.getUnitTemplateById(army.type)
        val general = _playerGenerals.value.find { it.id == army.generalId }

        return ArmyDisplayInfo(
            name = template?.name ?: army.type,
            count = army.count,
            attack = army.attack,
            defense = army.defense,
            morale = army.morale,
            generalName = general?.name ?: "无",
            generalForce = general?.force ?: 0
        )
    }

    /**
     * 选择目标城池
     */
    fun selectTargetCity(cityName: String) {
        // The name is set at once, but the id is set only when the lookup finishes. Until then it
        // may still hold the previous target, and it becomes 0 if no city has this name.
        _selectedTargetCity.value = cityName
        // 记录目标城池ID
        viewModelScope.launch {
            val cities = repository.getAllCities()
            val target = cities.find { it.name == cityName }
            _selectedTargetCityId.value = target?.id ?: 0
        }
    }

    // ============ UI显示用数据类 ============

    /**
     * 军队显示信息
     */
    data class ArmyDisplayInfo(
        val name: String,
        val count: Int,
        val attack: Int,
        val defense: Int,
        val morale: Int,
        val generalName: String,
        val generalForce: Int
    )

    /**
     * 根据城池ID选择目标城池
     */
    fun selectTargetCityById(cityId: Long) {
        // An unknown id leaves the current target selection unchanged.
        viewModelScope.launch {
            val city = repository.getCityById(cityId)
            if (city != null) {
                _selectedTargetCity.value = city.name
                _selectedTargetCityId.value = city.id
            }
        }
    }

    /**
     * 切换出征军队选择
     */
    fun toggleBattleArmySelection(armyId: Long) {
        // Build a new set rather than mutating the current one: StateFlow skips emission when the
        // assigned value equals the previous one, so an in-place change would never reach
        // collectors.
        val currentSelected = _selectedBattleArmies.value.toMutableSet()
        if (currentSelected.contains(armyId)) {
            currentSelected.remove(armyId)
        } else {
            currentSelected.add(armyId)
        }
        _selectedBattleArmies.value = currentSelected
    }

    /**
     * 选择阵法
     */
    fun selectFormation(formation: Formation) {
        _selectedFormation.value = formation
    }

    /**
     * 选择计略
     */
    fun selectStratagem(stratagem: Stratagem?) {
        _selectedStratagem.value = stratagem
    }

    /**
     * 获取指定城池的军队列表
     */
    fun getArmiesAtCity(cityId: Long): List<Army> {
        // Reads the cached list, so the result reflects the last refresh, not the repository.
        return _playerArmies.value.filter { it.stationCityId == cityId }
    }

    /**
     * 发起战斗（军队移动）
     */
    fun startBattle(onComplete: (() -> Unit)? = null) {
        // If either city is unset, this returns without a message and without invoking onComplete.
        val city = _selectedCity.value
        val targetCityName = _selectedTargetCity.value
        val selectedArmyIds = _selectedBattleArmies.value
        
        if (city == null || targetCityName.isEmpty()) {
            return
        }
        
        if (selectedArmyIds.isEmpty()) {
            _message.value = "请选择出征军队"
            return
        }
        
        viewModelScope.launch {
            // 优先通过ID获取目标城池，否则按名称查找
            val targetCityId = _selectedTargetCityId.value
            val allCitiesList = repository.getAllCities()
            val targetCity = if (targetCityId != 0L) {
                allCitiesList.find { it.id == targetCityId }
            } else {
                allCitiesList.find { it.name == targetCityName }
            }
            
            if (targetCity == null) {
                _message.value = "未找到目标城池：$targetCityName"
                onComplete?.invoke()
                return@launch
            }
            
            // 检查选中的军队中是否有正在移动的军队（不允许再次派遣）
            val movingArmies = _playerArmies.value.filter { 
                selectedArmyIds.contains(it.id) && it.isMoving 
            }
            if (movingArmies.isNotEmpty()) {
                _message.value = "选中的军队中有正在移动中的军队，无法再次派遣"
                onComplete?.invoke()
                return@launch
            }
            
            // 获取所有选中的军队，并启动移动
            val armiesToMove = _playerArmies.value.filter { selectedArmyIds.contains(it.id) }
            
            // 获取玩家已完成的科技列表
            val completedTechIds = _gameState.value?.completedTechIdList ?: emptyList()
            
            // Counts only the armies actually found in the cached list, which may be fewer than
            // the ids selected.
            var successCount = 0
            armiesToMove.forEach { army ->
                // 根据兵种计算移动速度（百分比）
                val moveSpeedPercent = UnitTypes.calculateMoveSpeed(army.type, completedTechIds)
                
                // 开启军队移动
                val movedArmy = army.copyWithMovement(targetCity.id, moveSpeedPercent)
                repository.updateArmy(movedArmy)
                
                successCount++
                GameLogger.info("GameViewModel", "军队 ${army.name} 从 ${city.name} 出征至 ${targetCity.name}，移动速度：${moveSpeedPercent}%/回合，预计${army.type.let { UnitTypes.calculateEstimatedTurns(it, completedTechIds) }}回合到达")
            }
            
            // 刷新军队列表
            refreshPlayerArmies()
            
            _message.value = "$successCount 支军队已出征，正在向 ${targetCity.name} 移动"
            
            // 隐藏军队界面
            _showArmyScreen.value = false
            // Selection and target are cleared after dispatch so the next expedition starts empty.
            // The chosen formation and stratagem are kept.
            _selectedBattleArmies.value = emptySet()
            _selectedTargetCity.value = ""
            _selectedTargetCityId.value = 0
            
            onComplete?.invoke()
        }
    }

    /**
     * 刷新玩家军队列表
     */
    private suspend fun refreshPlayerArmies() {
        // Without a player lord the list is left as is and the loading flag is not touched.
        val playerLordId = _playerLord.value?.id ?: return
        _isLoadingArmies.value = true
        val armies = repository.getArmiesByOwner(playerLordId)
        _playerArmies.value = armies
        _isLoadingArmies.value = false
    }

    /**
     * 召回移动中的军队（停止移动）
     */
    fun recallArmy(armyId: Long) {
        viewModelScope.launch {
            // Looks up the cached list, so an army must have been loaded by a prior refresh to be
            // recalled.
            val army = _playerArmies.value.find { it.id == armyId }
            if (army == null) {
                _message.value = "未找到指定军队"
                return@launch
            }
            
            if (!army.isMoving) {
                _message.value = "该军队未处于移动状态，无法召回"
                return@launch
            }
            
            // 停止移动
            val recalledArmy = army.copyCancelMovement()
            repository.updateArmy(recalledArmy)
            
            // 刷新军队列表
            refreshPlayerArmies()
            
            // Uses the army read before recall. The station is named by its city.
            _message.value = "军队 ${army.name} 已召回，返回 ${repository.getCityById(army.stationCityId)?.name ?: army.stationCityId} 驻扎"
            GameLogger.info("GameViewModel", "军队 ${army.name} 被召回")
        }
    }

    /** 等待开战的到达：（到达的军队，目标城池，出征前的驻地） */
    private val queuedBattles = mutableListOf<Triple<List<Army>, City, Long?>>()

    private suspend fun startNextQueuedBattle() {
        val (armies, targetCity, sourceCityId) = queuedBattles.removeFirstOrNull() ?: return
        processArmyArrival(armies, targetCity, sourceCityId)
    }

    private suspend fun processArmyArrival(arrivedArmies: List<Army>, targetCity: City, sourceCityId: Long?) {
        // 获取守军信息
        // The arriving armies are already stationed at the target, so they are not their own defenders.
        val enemyArmies = repository.getArmiesByCity(targetCity.id).filter { it.ownerId != arrivedArmies.first().ownerId }
        
        // 如果没有守军，创建假守军
        val defenders = if (enemyArmies.isEmpty()) {
            val enemyCount = (100..300).random() // 随机100-300兵力
            listOf(Army(
                id = -1,
                name = "敌方守军x$enemyCount",
                type = ArmyType.LIGHT_INFANTRY.id, // 默认轻步兵
                count = enemyCount,
                attack = ArmyType.LIGHT_INFANTRY.baseAttack,
                defense = ArmyType.LIGHT_INFANTRY.baseDefense,
                morale = 70, // 中等士气
                generalId = 0, // 无将领
                stationCityId = targetCity.id,
                ownerId = targetCity.factionOwnerId
            ))
        } else {
            enemyArmies
        }
        
        // 准备我方将领映射
        val playerGeneralsMap = _playerGenerals.value.associateBy { it.id }
        
        // 战前准备选定的计谋在接战前施行：伤害与士气效果作用于双方军队（武将技能影响士气变化），
        // 武将的激励类技能提升我方士气
        val generals = arrivedArmies.mapNotNull { playerGeneralsMap[it.generalId] }
        val weather = com.velvevo.game.utils.WeatherType.random()
        val stratagemResult = _selectedStratagem.value?.let {
            battleCalculator.applyStratagem(it, StratagemBattleContext(arrivedArmies, defenders, generals, emptyList(), weather = weather))
        }
        val stratagemEffects = stratagemResult?.appliedEffects.orEmpty()
        fun moraleChange(onEnemy: Boolean, general: General?) = stratagemEffects
            .filter { it.effectType == com.velvevo.game.utils.StratagemEffectType.MORALE_CHANGE && (it.target == com.velvevo.game.utils.StratagemTarget.ENEMY_ARMIES) == onEnemy }
            .sumOf { e -> general?.let { calculateMoraleChangeWithSkill(it, e.value.toInt(), !onEnemy) } ?: e.value.toInt() }
        val damageShare = stratagemEffects.filter { it.effectType == com.velvevo.game.utils.StratagemEffectType.DAMAGE_PERCENTAGE }
            .sumOf { it.value } / defenders.sumOf { it.count }.coerceAtLeast(1)
        val armies = arrivedArmies.map { arrivedArmy ->
            val general = playerGeneralsMap[arrivedArmy.generalId]
            val boostedMorale = general?.let { calculateMoraleWithBoost(arrivedArmy.morale, calculateSkillEffects(it, arrivedArmy.type)) } ?: arrivedArmy.morale
            arrivedArmy.copy(morale = (boostedMorale + moraleChange(false, general)).coerceIn(0, 100))
        }
        val realEnemyArmies = defenders.map {
            it.copy(count = it.count - (it.count * damageShare).toInt(), morale = (it.morale + moraleChange(true, generals.firstOrNull())).coerceIn(0, 100))
        }
        
        // 获取科技效果加成
        val techBonuses = getTechEffectsMap()
        // A tech effect that is missing from the map counts as 0.0, meaning no bonus.
        val techAttackBonus = techBonuses["ATTACK_BONUS"]?.toDouble() ?: 0.0
        val techDefenseBonus = techBonuses["DEFENSE_BONUS"]?.toDouble() ?: 0.0
        
        // 计算我方和敌方战力（使用三元组，包含兵种克制分析）
        val playerPowerData = battleCalculator.calculateTotalPower(
            armies = armies,
            generals = playerGeneralsMap,
            enemyArmies = realEnemyArmies,
            formation = _selectedFormation.value,
            techAttackBonus = techAttackBonus,
            techDefenseBonus = techDefenseBonus
        )
        val playerPower = playerPowerData.first
        val playerRestrainAnalysis = playerPowerData.second
        val restrainReports = playerPowerData.third
        
        // The defenders get no generals and no tech bonuses, so only the player's side is buffed.
        val enemyPowerData = battleCalculator.calculateTotalPower(
            armies = realEnemyArmies,
            generals = emptyMap(),
            enemyArmies = armies,
            formation = Formation.FISH_SCALE
        )
        val enemyPower = enemyPowerData.first
        
        // 计算平均克制系数
        val avgRestrainCoefficient = battleCalculator.calculateAverageRestrainCoefficient(
            armies, realEnemyArmies
        )
        
        // 生成初始战斗报告（包含兵种克制分析）
        val initialReports = mutableListOf<String>()
        initialReports.add("【战场：未知 → ${targetCity.name}】")
        initialReports.add("【目标城池归属：${if (targetCity.factionOwnerId > 0) "势力${targetCity.factionOwnerId}" else "中立"}】")
        
        // 添加兵种克制分析
        if (restrainReports.isNotEmpty()) {
            initialReports.add("【兵种克制提示】")
            initialReports.addAll(restrainReports)
        }
        armies.forEach { army -> playerGeneralsMap[army.generalId]?.let { initialReports.addAll(generateSkillEffectReport(it, army.type) + generateFateEffectReport(it)) } }
        stratagemResult?.let { initialReports.add(it.message) }
        
        // 计算初始兵力
        val playerInitial = armies.sumOf { it.count }
        val enemyInitial = realEnemyArmies.sumOf { it.count }
        
        // 计算平均士气
        val playerMorale = armies.sumOf { it.morale } / armies.size
        // Integer division truncates: morale values 70 and 75 average to 72.
        val enemyMorale = if (realEnemyArmies.isNotEmpty()) realEnemyArmies.sumOf { it.morale } / realEnemyArmies.size else 100
        
        // 出征前的驻地（战败后退回）
        val playerCity = sourceCityId?.let { repository.getCityById(it) } ?: targetCity
        
        // 创建战斗状态（从部署阶段开始）
        val battleState = BattleState(
            playerCity,
            targetCity,
            armies,
            realEnemyArmies,
            playerGeneralsMap,
            null,
            _selectedFormation.value,
            _selectedStratagem.value,
            stratagemResult?.success,
            0,
            weather = weather,
            battlePhase = BattlePhase.DEPLOYMENT,
            battleReports = initialReports,
            playerTotalPower = playerPower,
            enemyTotalPower = enemyPower,
            restrainReports = restrainReports,
            avgRestrainCoefficient = avgRestrainCoefficient,
            playerMorale = playerMorale,
            enemyMorale = enemyMorale,
            playerInitialCount = playerInitial,  // 设置初始兵力
            enemyInitialCount = enemyInitial     // 设置初始兵力
        )
        
        // The state must be stored before the screen is shown so that the screen never reads a
        // null state.
        _battleState.value = battleState
        _showBattleScreen.value = true
    }

    /**
     * 阶段2：战斗开始阶段
     */
    fun startEngagementPhase() {
        // Does nothing when there is no active battle.
        val state = _battleState.value ?: return
        
        val newState = state.addBattleReport("【战斗开始】双方军队开始接战！").copy(
            battlePhase = BattlePhase.ENGAGEMENT
        )
        _battleState.value = newState
    }

    /**
     * 检查是否进入决战阶段
     */
    fun checkDecisivePhaseTrigger(): Boolean {
        val state = _battleState.value ?: return false
        
        // 计算当前总兵力
        val currentPlayerCount = state.playerArmies.sumOf { it.count }
        val currentEnemyCount = state.enemyArmies.sumOf { it.count }
        
        // 计算平均士气
        val playerAvgMorale = if (state.playerArmies.isNotEmpty()) {
            state.playerArmies.sumOf { it.morale } / state.playerArmies.size
        } else 0
        
        val enemyAvgMorale = if (state.enemyArmies.isNotEmpty()) {
            state.enemyArmies.sumOf { it.morale } / state.enemyArmies.size
        } else 0
        
        // 检查触发条件
        val initialPlayerCount = state.playerInitialCount
        val initialEnemyCount = state.enemyInitialCount
        
        // 计算兵力剩余比例
        val playerCountRatio = if (initialPlayerCount > 0) {
            currentPlayerCount.toDouble() / initialPlayerCount
        } else 1.0
        val enemyCountRatio = if (initialEnemyCount > 0) {
            currentEnemyCount.toDouble() / initialEnemyCount
        } else 1.0
        
        // 任一方士气不高于30或兵力剩余不超过20%
        val shouldTrigger = playerAvgMorale <= 30 || enemyAvgMorale <= 30 ||
            playerCountRatio <= 0.2 || enemyCountRatio <= 0.2
        
        return shouldTrigger
    }

    /**
     * 手动进入决战阶段
     */
    fun enterDecisivePhase() {
        val state = _battleState.value ?: return
        
        val newState = state.addBattleReport("【决战时刻】战局进入关键时刻，需要做出最终决策！").copy(
            battlePhase = BattlePhase.DECISIVE
        )
        _battleState.value = newState
    }

    /**
     * 执行决战选择
     */
    fun executeDecisiveChoice(choice: DecisiveChoice) {
        val currentState = _battleState.value ?: return
        // Blocks a second choice while one is still being resolved. The flag is cleared only at
        // the end of generateBattleResult.
        if (_isCalculatingBattle.value) return
        
        viewModelScope.launch {
            _isCalculatingBattle.value = true
            
            val reports = currentState.battleReports.toMutableList()
            reports.add("【决战】选择${choice.displayName}：${choice.description}")
            
            // 计算战斗结果
            val playerBasePower = currentState.playerTotalPower
            val enemyBasePower = currentState.enemyTotalPower
            
            // The bonus is a fraction: 0.2 multiplies the player's power by 1.2.
            val adjustedPlayerPower = playerBasePower * (1 + choice.attackBonus.toDouble())
            
            // 决战结果 - 双方输赢会有损失
            val isPlayerVictory = adjustedPlayerPower > enemyBasePower
            
            // 计算战力比（强方战力 / 弱方战力）
            val totalPowerRatio = if (isPlayerVictory) {
                adjustedPlayerPower / enemyBasePower
            } else {
                enemyBasePower / adjustedPlayerPower
            }
            
            // 根据战力比动态计算双方损失
            // 战力差越大，差方损失越大，强方损失越小
            val playerLossRate = if (isPlayerVictory) {
                // 胜方损失小，损失率与战力比成反比
                (20.0 / totalPowerRatio).coerceIn(5.0, 30.0)
            } else {
                // 败方损失大，损失率与战力比成正比
                (30.0 * totalPowerRatio).coerceIn(30.0, 80.0)
            }
            
            val enemyLossRate = if (isPlayerVictory) {
                // 败方损失大
                (40.0 * totalPowerRatio).coerceIn(20.0, 90.0)
            } else {
                // 胜方损失小
                (15.0 / totalPowerRatio).coerceIn(5.0, 40.0)
            }
            
            reports.add("【决战结果】${if (isPlayerVictory) "我方取得胜利！" else "我方战败！"}")
            
            // 更新兵力
            val newPlayerArmies = currentState.playerArmies.map { army ->
                val loss = (army.count * playerLossRate / 100).toInt()
                // 应用决战士气变化
                val newMorale = (army.morale + choice.moraleEffect).coerceIn(0, 100)
                // Soldier count is clamped at 0 and morale to 0..100. Only the player's armies get
                // the choice's morale effect.
                army.copy(count = (army.count - loss).coerceAtLeast(0), morale = newMorale)
            }
            
            val newEnemyArmies = currentState.enemyArmies.map { army ->
                val loss = (army.count * enemyLossRate / 100).toInt()
                // Enemy morale is left unchanged.
                army.copy(count = (army.count - loss).coerceAtLeast(0))
            }
            
            // 战果取自军队自身：损失为初始兵力减去剩余兵力
            val playerLoss = currentState.playerInitialCount - newPlayerArmies.sumOf { it.count }
            val enemyLoss = currentState.enemyInitialCount - newEnemyArmies.sumOf { it.count }

            val updatedState = currentState.copy(
                playerArmies = newPlayerArmies,
                enemyArmies = newEnemyArmies,
                battleReports = reports,
                battlePhase = BattlePhase.SETTLEMENT,
                decisiveChoice = choice
            )
            
            // The new state must be stored before generateBattleResult, which reads
            // _battleState.value.
            _battleState.value = updatedState
            
            // 生成战斗结果
            generateBattleResult(isPlayerVictory, playerLoss, enemyLoss)
        }
    }

    /**
     * 生成战斗结果
     */
    private fun generateBattleResult(isVictory: Boolean, playerLoss: Int, enemyLoss: Int) {
        val currentState = _battleState.value ?: return
        
        viewModelScope.launch {
            // 计算战利品
            val captureResult = battleCalculator.calculateCaptures(currentState.enemyInitialCount, isVictory)
            val capturedFood = captureResult.first
            val capturedMoney = captureResult.second
            
            // 计算将领经验
            val exp = battleCalculator.calculateGeneralExp(currentState.enemyInitialCount, isVictory)
            
            // 生成兵种克制说明
            val rewardDescription = if (currentState.avgRestrainCoefficient > 1.0) {
                "因兵种克制优势，我方减少${((currentState.avgRestrainCoefficient - 1.0) * 50).toInt()}%兵力损失"
            } else if (currentState.avgRestrainCoefficient < 1.0) {
                "因兵种克制劣势，我方增加${((1.0 - currentState.avgRestrainCoefficient) * 30).toInt()}%兵力损失"
            } else {
                null
            }
            
            // 生成结算结果
            val result = BattleResultData(
                isVictory = isVictory,
                playerTotalLoss = playerLoss,
                enemyTotalLoss = enemyLoss,
                playerRemainingCount = currentState.playerInitialCount - playerLoss,
                enemyRemainingCount = currentState.enemyInitialCount - enemyLoss,
                capturedFood = capturedFood,
                capturedMoney = capturedMoney,
                generalExpGain = currentState.playerArmies.map { army ->
                    army.generalId to exp
                }.toMap(),
                restrainBonusDescription = rewardDescription,
                fullBattleReport = currentState.battleReports,
                cityCaptured = isVictory,
                capturedCityId = if (isVictory) currentState.targetCity.id else null
            )
            
            _battleResult.value = result
            // Clearing the flag here allows the next decisive choice.
            _isCalculatingBattle.value = false
            
            // 战斗胜利后自动保存
            if (isVictory) {
                // Auto-save runs only after a victory.
                autoSave("战斗胜利")
            }
        }
    }

    fun executeBattleCommand(command: BattleCommand) {
        val battle = _battleState.value ?: return
        
        // New commands are ignored while a round is still being computed, so two rounds never
        // apply to the same snapshot.
        if (_isCalculatingBattle.value) return
        
        viewModelScope.launch {
            _isCalculatingBattle.value = true
            
            val roundResult = battleCalculator.generateBattleRound(
                battleCalculator.calculateTotalPower(battle.playerArmies, battle.playerGenerals, battle.enemyArmies, battle.selectedFormation ?: Formation.FISH_SCALE).second,
                battleCalculator.calculateTotalPower(battle.enemyArmies, emptyMap(), battle.playerArmies, Formation.FISH_SCALE).second,
                command, battle.currentRound + 1
            )
            // 我方武将技能：暴击、双倍伤害与反击加重敌方伤亡，恢复类技能回补兵力
            val skillEffects = battle.playerArmies.firstNotNullOfOrNull { a -> battle.playerGenerals[a.generalId]?.let { calculateSkillEffects(it, a.type) } }
                ?: SkillEffectResult.empty()
            val enemyDamage = calculateDamageWithSkillEffects(roundResult.enemyDamage.toDouble(), skillEffects) +
                calculateCounterAttackDamage(roundResult.playerDamage.toDouble(), skillEffects)
            
            // Losses are a percentage of the current count. For example, 1000 troops at 12% damage
            // lose 120, leaving 880. Morale is clamped to 0..100.
            val updatedPlayerArmies = battle.playerArmies.map { army ->
                val lossCount = (army.count * roundResult.playerDamage / 100.0).toInt()
                army.copy(
                    count = (army.count - lossCount).coerceAtLeast(0).let { it + calculateRegeneration(it, skillEffects) },
                    morale = (army.morale + roundResult.playerMoraleChange).coerceIn(0, 100)
                )
            }
            val updatedEnemyArmies = battle.enemyArmies.map { army ->
                val lossCount = (army.count * enemyDamage / 100.0).toInt()
                army.copy(
                    count = (army.count - lossCount).coerceAtLeast(0),
                    morale = (army.morale + roundResult.enemyMoraleChange).coerceIn(0, 100)
                )
            }
            
            val updatedReports = battle.addBattleReport(roundResult.report)
            val newRound = battle.currentRound + 1
            
            val playerTotalCount = updatedPlayerArmies.sumOf { it.count }
            val enemyTotalCount = updatedEnemyArmies.sumOf { it.count }
            // Integer average of morale. A side with no armies counts as 0 morale, so it always
            // trips the under-30 end check.
            val playerAvgMorale = if (updatedPlayerArmies.isNotEmpty()) {
                updatedPlayerArmies.sumOf { it.morale } / updatedPlayerArmies.size
            } else 0
            val enemyAvgMorale = if (updatedEnemyArmies.isNotEmpty()) {
                updatedEnemyArmies.sumOf { it.morale } / updatedEnemyArmies.size
            } else 0
            
            // The battle ends on the round limit, when either side falls below 20% of the head
            // count it had entering this round, or when either side's average morale drops under
            // 30. For example, with 1000 troops before the round, fewer than 200 remaining ends
            // it.
            val shouldEndBattle = newRound >= battle.maxRounds ||
                                 playerTotalCount < battle.playerArmies.sumOf { it.count } * 0.2 ||
                                 enemyTotalCount < battle.enemyArmies.sumOf { it.count } * 0.2 ||
                                 playerAvgMorale < 30 ||
                                 enemyAvgMorale < 30
            
            if (shouldEndBattle) {
                // The winner comes from the stored total powers and the restraint coefficient, not
                // from this round's casualties.
                val isVictory = battleCalculator.determineVictory(
                    battle.playerTotalPower,
                    battle.enemyTotalPower,
                    battle.avgRestrainCoefficient
                )
                
                val winnerPower = if (isVictory) battle.playerTotalPower else battle.enemyTotalPower
                val loserPower = if (isVictory) battle.enemyTotalPower else battle.playerTotalPower
                // calculateLoss returns (winner, loser) loss ratios.
                val (winnerLossRatio, loserLossRatio) = battleCalculator.calculateLoss(
                    winnerPower, loserPower, battle.avgRestrainCoefficient
                )
                val (playerLossRatio, enemyLossRatio) = if (isVictory) winnerLossRatio to loserLossRatio else loserLossRatio to winnerLossRatio
                
                // The enemy's count entering this final round, not at the start of the battle.
                val enemyTotalBeforeBattle = battle.enemyArmies.sumOf { it.count }
                
                // Each army loses the ratio of its count entering this round: 880 troops at a 30%
                // loss ratio lose 264, and 616 survive. The card reports the armies' own numbers,
                // the loss counted from the battle's initial strength.
                val finalPlayerArmies = updatedPlayerArmies.zip(battle.playerArmies) { a, before -> a.copy(count = before.count - (before.count * playerLossRatio / 100.0).toInt()) }
                val finalEnemyArmies = updatedEnemyArmies.zip(battle.enemyArmies) { a, before -> a.copy(count = before.count - (before.count * enemyLossRatio / 100.0).toInt()) }
                val playerRemaining = finalPlayerArmies.sumOf { it.count }
                val enemyRemaining = finalEnemyArmies.sumOf { it.count }
                
                val (capturedFood, capturedMoney) = battleCalculator.calculateCaptures(enemyTotalBeforeBattle, isVictory)
                val expGain = battleCalculator.calculateGeneralExp(enemyTotalBeforeBattle, isVictory)
                
                // The shown percentage comes from the coefficient. At 1.4 it is (0.4 × 50) = 20.
                // At 0.8 it is 30 × 0.2 = 6. At exactly 1.0 there is no message.
                val restrainEffect = when {
                    battle.avgRestrainCoefficient > 1.0 -> "因兵种克制优势，我方减少${((battle.avgRestrainCoefficient - 1.0) * 50).toInt()}%兵力损失"
                    battle.avgRestrainCoefficient < 1.0 -> "因兵种克制劣势，我方增加${(30 * (1.0 - battle.avgRestrainCoefficient)).toInt()}%兵力损失"
                    else -> null
                }
                
                // The closing line is appended before the result is built, so the report list in
                // the result includes it.
                val finalBattleState = updatedReports.addBattleReport(
                    if (isVictory) "【战斗结束】胜利！" else "【战斗结束】战败！"
                )
                
                val result = BattleResultData(
                    isVictory,
                    battle.playerInitialCount - playerRemaining,
                    battle.enemyInitialCount - enemyRemaining,
                    playerRemaining,
                    enemyRemaining,
                    capturedFood,
                    capturedMoney,
                    battle.playerArmies.associate { it.generalId to expGain },
                    restrainEffect,
                    finalBattleState.battleReports,
                    isVictory
                )
                
                _battleResult.value = result
                // Entering SETTLEMENT leaves currentRound unchanged. Only the continuing branch
                // advances it.
                _battleState.value = finalBattleState.copy(
                    playerArmies = finalPlayerArmies,
                    enemyArmies = finalEnemyArmies,
                    battlePhase = BattlePhase.SETTLEMENT
                )
            } else {
                _battleState.value = updatedReports.copy(
                    playerArmies = updatedPlayerArmies,
                    enemyArmies = updatedEnemyArmies,
                    currentRound = newRound
                )
            }
            
            _isCalculatingBattle.value = false
        }
    }

    /**
     * Does nothing unless a result, a battle and a player lord are all present.
     */
    fun settleBattle() {
        val result = _battleResult.value ?: return
        val battle = _battleState.value ?: return
        val player = _playerLord.value ?: return
        
        viewModelScope.launch {
            settleBattleInternal(result, battle, player, this@GameViewModel)
            // 参战军队战后疲劳
            turnCalculator.increaseArmiesFatigueAfterBattle(battle.playerArmies.map { it.id })
            refreshPlayerArmies()
            // 参战武将可能在战斗中领悟技能
            battle.playerArmies.mapNotNull { repository.getGeneralById(it.generalId) }.forEach { general ->
                SkillManager.learnSkillFromBattle(general, result.isVictory).skillId?.let { repository.updateGeneral(general.addSkill(it)) }
            }
            _playerGenerals.value = repository.getGeneralsByOwner(player.id)
            if (result.isVictory) { achievementManager.onBattleVictory(); achievementManager.onCityConquered() }
            startNextQueuedBattle()
        }
    }

    internal suspend fun updateDiplomacyAfterCapture(
        originalOwnerId: Long,
        capturedCityId: Long
    ) {
        val factions = repository.getAllFactions()
        // Returns without changes if there is no player faction or no faction belongs to the
        // former owner.
        val player = factions.find { it.isPlayer } ?: return
        val originalOwnerFaction = factions.find { it.lordId == originalOwnerId }
        if (originalOwnerFaction == null) return
        
        // A faction with no stored relation starts at 0. For example, 30 becomes -20, and -80 is
        // clamped to -100.
        val currentAffinity = _factionRelations.value[originalOwnerFaction.id] ?: 0
        val affinityDecrease = -50
        val newAffinity = (currentAffinity + affinityDecrease).coerceIn(-100, 100)
        val updatedRelations = _factionRelations.value.toMutableMap()
        updatedRelations[originalOwnerFaction.id] = newAffinity
        _factionRelations.value = updatedRelations
        
        val updatedFaction = originalOwnerFaction.copy(
            warState = "战争"
        )
        // The faction is persisted first, then mirrored into _allFactions so observers see the new
        // status without reloading.
        repository.updateFaction(updatedFaction)
        
        _allFactions.value = _allFactions.value.map {
            if (it.id == originalOwnerFaction.id) updatedFaction else it
        }
    }

    /**
     * Clears the battle, its result and every pre-battle selection, so the next battle starts from
     * nothing.
     */
    fun cancelBattle() {
        _showBattleScreen.value = false
        _battleState.value = null
        _battleResult.value = null
        _selectedBattleArmies.value = emptySet()
        _selectedTargetCity.value = ""
        _selectedFormation.value = Formation.FISH_SCALE
        _selectedStratagem.value = null
        viewModelScope.launch { startNextQueuedBattle() }
    }

    /**
     * Clears the flag and the result together, so a stale result is never shown again.
     */
    fun dismissFailureScreen() {
        _showFailureScreen.value = false
        _failureResult.value = null
    }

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

    // 新手引导相关函数
    
    /**
     * 推进教程到下一步
     */
    fun nextTutorialStep() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            // Once the tutorial is completed, step, skip and complete calls do nothing. Only
            // resetTutorial can reopen it.
            if (currentState.tutorialCompleted) return@launch
            
            // 进度限制在 0..8 之间
            val newStep = (currentState.tutorialProgress + 1).coerceIn(0, 8)
            val updatedState = currentState.updateTutorialProgress(newStep)
            // The state is saved before it is published. If the save throws, _gameState keeps the
            // old value.
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导进度更新: ${currentState.tutorialProgress} -> $newStep")
        }
    }

    /**
     * 跳过教程
     */
    fun skipTutorial() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            if (currentState.tutorialCompleted) return@launch
            
            val updatedState = currentState.skipTutorial()
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导已跳过")
        }
    }

    /**
     * 完成教程
     */
    fun completeTutorial() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            if (currentState.tutorialCompleted) return@launch
            
            // 8 is the same upper bound that nextTutorialStep clamps to.
            val updatedState = currentState.updateTutorialProgress(8)
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导已完成")
        }
    }

    /**
     * 重置教程
     */
    fun resetTutorial() {
        viewModelScope.launch {
            // Unlike the other tutorial calls, this has no completed check, so it also works on a
            // finished tutorial. With no loaded state it does nothing.
            val currentState = _gameState.value ?: return@launch
            val updatedState = currentState.resetTutorial()
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            
            GameLogger.info("UI", "新手引导已重置")
        }
    }

    /**
     * 更新游戏状态并保存
     */
    fun updateGameState(gameState: GameState) {
        viewModelScope.launch {
            repository.updateGameState(gameState)
            _gameState.value = gameState
        }
    }

    // 清除当前显示的Tip
    fun clearCurrentTip() {
        TipManager.clearCurrentTip()
    }

    // 标记Tip为已显示
    fun markTipShown(tipId: String) {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            val updatedState = TipManager.markTipShown(tipId, currentState)
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
        }
    }

    /**
     * 显示操作前置提示
     * @param id 提示的唯一ID
     * @param title 提示标题（可选）
     * @param message 提示消息内容
     * @param actionLabel 动作按钮的文本（可选）
     * @param action 动作按钮的点击回调（可选）
     * @param type 提示的类型
     * @param dismissOnAction 点击动作按钮后是否关闭提示
     */
    fun showActionSnackbar(
        id: String,
        title: String? = null,
        message: String,
        actionLabel: String? = null,
        action: (() -> Unit)? = null,
        type: SnackbarType = SnackbarType.INFO,
        dismissOnAction: Boolean = true
    ) {
        // 如果此回合已显示过相同ID的提示，则不再显示
        if (shownActionSnackbarThisTurn.contains(id)) {
            return
        }
        
        _actionSnackbar.value = ActionSnackbarData(
            id = id,
            title = title,
            message = message,
            actionLabel = actionLabel,
            action = action,
            type = type,
            dismissOnAction = dismissOnAction
        )
        
        // The id is recorded only after the snackbar is set, and only when it was not already
        // shown this turn.
        shownActionSnackbarThisTurn.add(id)
        GameLogger.info("UI", "显示操作提示: $id - $message")
    }

    /**
     * 显示资源不足提示
     * @param resourceName 资源名称（如"钱币"、"粮草"、"木材"、"铁矿"）
     * @param currentAmount 当前资源数量
     * @param requiredAmount 所需资源数量
     * @param operation 操作名称
     */
    fun showResourceShortageSnackbar(
        resourceName: String,
        currentAmount: Int,
        requiredAmount: Int,
        operation: String
    ) {
        val resourceType = when (resourceName) {
            "钱币" -> "钱币"
            "粮草" -> "粮草"
            "木材" -> "木材"
            "铁矿" -> "铁矿"
            else -> resourceName
        }
        
        // The id holds the resource and operation but not the amounts. A second shortage for the
        // same pair in one turn is suppressed even if the numbers differ.
        showActionSnackbar(
            id = "resource_shortage_${resourceType}_$operation",
            title = "$resourceType 不足",
            message = "当前 $currentAmount，需要 $requiredAmount。无法完成${operation}。",
            actionLabel = "查看获取方式",
            action = { },
            type = SnackbarType.WARNING
        )
    }

    /**
     * 显示操作失败提示
     * @param operation 操作名称
     * @param reason 失败原因
     * @param suggestion 建议（可选）
     */
    fun showOperationFailedSnackbar(
        operation: String,
        reason: String,
        suggestion: String? = null
    ) {
        showActionSnackbar(
            id = "operation_failed_${operation.hashCode()}",
            title = "$operation 失败",
            message = if (suggestion != null) "$reason。$suggestion" else reason,
            type = SnackbarType.ERROR
        )
    }

    /**
     * 显示成功提示
     * @param message 提示消息内容
     * @param actionLabel 动作按钮的文本（可选）
     * @param action 动作按钮的点击回调（可选）
     */
    fun showSuccessSnackbar(
        message: String,
        actionLabel: String? = null,
        action: (() -> Unit)? = null
    ) {
        showActionSnackbar(
            id = "success_${message.hashCode()}",
            message = message,
            actionLabel = actionLabel,
            action = action,
            type = SnackbarType.SUCCESS
        )
    }

    /**
     * 清除操作提示
     */
    fun clearActionSnackbar() {
        // This hides the current snackbar but leaves its id in the shown set.
        _actionSnackbar.value = null
    }

    /**
     * 在新回合开始时清除操作提示记录
     */
    fun onNewTurnClearActionSnackbar() {
        // This clears only the per-turn record. Any snackbar on screen stays.
        shownActionSnackbarThisTurn.clear()
    }

    fun checkAndUpdateWarnings() {
        val newWarnings = mutableListOf<Warning>()
        val generals = _playerGenerals.value
        val cities = _playerCities.value
        val gameState = _gameState.value

        // The list is rebuilt from scratch on every call, so a condition that has cleared drops
        // out. A dismissed id stays hidden until the set is cleared at the start of a new turn.
        // Thresholds are strict: loyalty 29 warns and 30 does not. Captured generals are ignored.
        val lowLoyaltyGenerals = generals.filter { it.loyalty < 30 && !it.isCaptured }
        for (general in lowLoyaltyGenerals) {
            // Ids are per general, so dismissing one general's warning leaves the others shown.
            val warningId = "warning_low_loyalty_${general.id}"
            if (!dismissedWarningsThisTurn.contains(warningId)) {
                newWarnings.add(Warning(
                    id = warningId,
                    title = "⚠️ ${general.name} 忠诚度危急",
                    message = "${general.name} 的忠诚度已降至 ${general.loyalty}，可能叛逃或被策反。请尽快采取措施！",
                    type = WarningType.DANGER,
                    helpTopic = "general/loyalty"
                ))
            }
        }

        val lowPopularCities = cities.filter { it.popularity < 20 }
        for (city in lowPopularCities) {
            val warningId = "warning_low_popularity_${city.id}"
            if (!dismissedWarningsThisTurn.contains(warningId)) {
                newWarnings.add(Warning(
                    id = warningId,
                    title = "⚠️ ${city.name} 民心不稳",
                    message = "${city.name} 的民心已降至 ${city.popularity}，可能引发动乱。建议降低税率或举办活动。",
                    type = WarningType.DANGER,
                    helpTopic = "city/popularity"
                ))
            }
        }

        // Food and money are totals across all cities. With no cities both totals are 0, so both
        // resource warnings fire.
        val totalFood = cities.sumOf { it.food }
        val warningIdFood = "warning_low_food"
        if (totalFood < 500 && !dismissedWarningsThisTurn.contains(warningIdFood)) {
            newWarnings.add(Warning(
                id = warningIdFood,
                title = "⚠️ 粮草紧缺",
                message = "总粮草仅剩 $totalFood，不足以维持军队消耗。建议发展农业或进行贸易。",
                type = WarningType.WARNING,
                helpTopic = "resource/food"
            ))
        }

        val totalMoney = cities.sumOf { it.money }
        val warningIdMoney = "warning_low_money"
        if (totalMoney < 1000 && !dismissedWarningsThisTurn.contains(warningIdMoney)) {
            newWarnings.add(Warning(
                id = warningIdMoney,
                title = "⚠️ 财政紧张",
                message = "总钱币仅剩 $totalMoney，可能影响军队维护和建筑升级。",
                type = WarningType.WARNING,
                helpTopic = "resource/money"
            ))
        }

        _warnings.value = newWarnings
        if (newWarnings.isNotEmpty()) {
            GameLogger.info("UI", "发现 ${newWarnings.size} 个危险状态警告")
        }
    }

    fun dismissWarning(warningId: String) {
        // The id is remembered even if it is not currently shown. The list is filtered in place
        // without re-running the checks.
        dismissedWarningsThisTurn.add(warningId)
        _warnings.value = _warnings.value.filter { it.id != warningId }
    }

    fun dismissAllWarnings() {
        for (w in _warnings.value) {
            dismissedWarningsThisTurn.add(w.id)
        }
        _warnings.value = emptyList()
    }

    fun onNewTurnClearDismissedWarnings() {
        // Only dismissals are cleared here. Warnings reappear on the next checkAndUpdateWarnings
        // call.
        dismissedWarningsThisTurn.clear()
    }

    // Replaces the "playerId:value" entry in a comma-separated relations string
    internal fun updateRelationsString(relationsStr: String, playerId: Long, newValue: Int): String {
        val parts = if (relationsStr.isBlank()) listOf() else relationsStr.split(",")
        // Drops blank pieces and any existing entry for this player, then appends the new one at
        // the end, so each player keeps at most one entry. For example, "3:10,7:-5" with player 3
        // and value 25 becomes "7:-5,3:25". The trailing colon keeps player 1 from matching "12:".
        val filteredParts = parts.filter { !it.isBlank() && !it.startsWith("$playerId:") }
        val mutablePartsList = filteredParts.toMutableList()
        mutablePartsList.add("$playerId:$newValue")
        return mutablePartsList.joinToString(",")
    }

    // Reads the value stored for playerId in a comma-separated "id:value" relations string
    private fun parseRelationValue(relationsStr: String, playerId: Long): Int {
        // A blank string, a missing player or a non-numeric value all read as 0. Pieces without
        // exactly one colon are skipped, and the first match wins.
        if (relationsStr.isBlank()) return 0
        val parts = relationsStr.split(",")
        for (part in parts) {
            val kv = part.split(":")
            if (kv.size == 2) {
                val key = kv[0].toLongOrNull()
                if (key == playerId) {
                    return kv[1].toIntOrNull() ?: 0
                }
            }
        }
        return 0
    }

    fun getHelpArticleById(id: String): HelpArticle? {
        return helpRepository.getArticleById(id)
    }

    fun getHelpArticlesByCategory(category: String): List<HelpArticle> {
        return helpRepository.getArticlesByCategory(category)
    }

    fun getHelpArticlesByCategory(category: HelpCategory): List<HelpArticle> {
        return helpRepository.getArticlesByCategory(category)
    }

    fun searchHelpArticles(query: String) {
        _helpSearchResults.value = helpRepository.searchArticles(query)
    }

    fun clearHelpSearchResults() {
        _helpSearchResults.value = emptyList()
    }

    fun selectHelpArticle(article: HelpArticle?) {
        _selectedHelpArticle.value = article
    }

    fun selectHelpArticleById(articleId: String) {
        _selectedHelpArticle.value = helpRepository.getArticleById(articleId)
    }

    fun getRelatedHelpArticles(articleId: String): List<HelpArticle> {
        return helpRepository.getRelatedArticles(articleId)
    }

    fun getAllHelpCategories(): List<HelpCategory> {
        return helpRepository.getAllCategories()
    }

    fun getHelpArticlesByTag(tag: String): List<HelpArticle> {
        return helpRepository.getArticlesByTag(tag)
    }

    fun getAllHelpTags(): List<String> {
        return helpRepository.getAllTags()
    }

    fun reloadHelpArticles() {
        viewModelScope.launch {
            helpRepository.reloadArticles(getApplication<Application>())
            // The article list is published only after the reload finishes.
            _helpArticles.value = helpRepository.getAllArticles()
        }
    }

    fun showDiplomacyScreen() {
        loadFactions()
        _showDiplomacyScreen.value = true
    }

    fun hideDiplomacyScreen() {
        _showDiplomacyScreen.value = false
        // Clearing the selection means the screen opens with no faction selected next time.
        _selectedFaction.value = null
    }

    fun selectFaction(factionId: Long) {
        viewModelScope.launch {
            // The selection is set only when the lookup finishes, after this call has returned.
            val faction = repository.getFactionById(factionId)
            _selectedFaction.value = faction
        }
    }

    fun clearSelectedFaction() {
        _selectedFaction.value = null
    }

    fun performDiplomacyAction(action: DiplomacyAction, targetFactionId: Long) {
        val player = _playerLord.value ?: return
        val targetFaction = _allFactions.value.find { it.id == targetFactionId } ?: return
        // A faction with no entry in the relations map counts as relation 0.
        val currentRelation = _factionRelations.value[targetFactionId] ?: 0
        val cities = _playerCities.value
        // The action checks and charges the cost its button shows: the cities' combined stocks and
        // the lord's prestige. A refused action returns before anything is charged.
        val cost = action.cost
        val stocks = listOf(cities.sumOf { it.money }, cities.sumOf { it.food }, cities.sumOf { it.iron }, cities.sumOf { it.wood }, player.prestige)
        if (!cost.hasEnoughResources(stocks[0], stocks[1], stocks[2], stocks[3], stocks[4])) {
            _message.value = cost.getInsufficientResourceMessage(stocks[0], stocks[1], stocks[2], stocks[3], stocks[4])
            return
        }
        viewModelScope.launch {
            com.velvevo.game.logic.performDiplomacyAction(this@GameViewModel, targetFaction, action, player, currentRelation, cost, cities, targetFactionId)
        }
    }

    fun checkVictoryConditions() {
        viewModelScope.launch {
            val playerCities = _playerCities.value
            val totalCities = Constants.ALL_CITIES.size
            val allFactions = _allFactions.value
            val factionRelations = _factionRelations.value

            val totalFactions = allFactions.size
            // A relation of 70 or more counts as both ally and vassal. For relations {45, 75, 10},
            // allies = 2 and vassals = 1.
            val allyFactions = factionRelations.values.filter { it >= 40 }.size
            val vassalFactions = factionRelations.values.filter { it >= 70 }.size

            var playerMoney = 0
            for (city in playerCities) { playerMoney += city.money }
            val aiFactionsMoney = getAIFactionsMoney()

            val totalTechs = Constants.ALL_TECH_DATA.map { it.id }.toSet()
            // Duplicate completed ids collapse in the set; with no game state nothing counts as
            // researched.
            val researchedTechs = _gameState.value?.completedTechIdList?.toSet() ?: emptySet()

            val isNomadCivilization = _playerFaction.value?.type == "草原汗国"
            // A city whose data id is not found counts as non-grassland.
            val grasslandCitiesControlled = _playerCities.value.count {
                com.velvevo.game.utils.Constants.getCityById(it.cityDataId)?.terrain == "草原"
            }
            val totalGrasslandCities = com.velvevo.game.utils.Constants.ALL_CITIES.count { it.terrain == "草原" }

            val conditions = VictoryChecker.checkAllVictoryConditions(
                totalCities = totalCities,
                playerCities = playerCities.size,
                totalFactions = totalFactions,
                alliedFactions = allyFactions,
                vassalFactions = vassalFactions,
                playerMoney = playerMoney,
                aiFactionsMoney = aiFactionsMoney,
                allTechIds = totalTechs,
                completedTechIds = researchedTechs,
                isNomadFaction = isNomadCivilization,
                grasslandCities = grasslandCitiesControlled,
                totalGrasslandCities = totalGrasslandCities
            )
            _victoryConditions.value = conditions

            // If several conditions are achieved at once, the first one in the checker's list
            // order wins.
            val newlyAchieved: VictoryType? = conditions.firstOrNull { it.isAchieved }?.type
            // Only the first achieved victory is kept. Later checks still refresh the condition
            // list but never replace the type, reopen the screen or write another history record.
            if (newlyAchieved != null && _achievedVictory.value == null) {
                _achievedVictory.value = newlyAchieved
                _showVictoryScreen.value = true
                recordVictoryToHistory(newlyAchieved)
                // 结局：解锁家族特质，记录本周目成就
                unlockTraitsByEnding(mapVictoryTypeToEndingType(newlyAchieved))
                checkAndUnlockFamilyTraits()
                InheritanceSystem.getInstance(getApplication<Application>()).recordCompletedRun(newlyAchieved.name,
                    RunAchievements(_gameState.value?.turn ?: 0, playerCities.size, _playerArmies.value.size, _playerLord.value?.prestige ?: 0))
            }
        }
    }

    private suspend fun getAIFactionsMoney(): List<Int> {
        return try {
            val aiFactions = _allFactions.value.filter { !it.isPlayer }
            aiFactions.map { faction ->
                val citiesList = repository.getCitiesByOwner(faction.lordId)
                var totalMoney = 0
                for (city in citiesList) { totalMoney += city.money }
                totalMoney
            }
        } catch (e: Exception) {
            // Any failure yields an empty list rather than partial totals, so the checker then
            // sees no AI money at all.
            emptyList()
        }
    }

    private suspend fun recordVictoryToHistory(victoryType: VictoryType) {
        // Missing state or lord skips the record only; the victory screen has already been set to
        // show.
        val state = _gameState.value ?: return
        val lord = _playerLord.value ?: return

        val record = FamilyHistoryRecord(
            System.currentTimeMillis(),
            FamilyRecordType.UNIFICATION,
            state.turn,
            state.year,
            state.month,
            lord.name,
            victoryType.displayName,
            victoryType.description,
            mapVictoryTypeToEndingType(victoryType)
        )
        repository.insertFamilyHistoryRecord(record)
    }

    /**
     * There is no else branch, so a new VictoryType needs its own case here.
     */
    private fun mapVictoryTypeToEndingType(victoryType: VictoryType): GameEndingType = when (victoryType) {
        VictoryType.UNIFICATION -> GameEndingType.UNIFICATION
        VictoryType.SCHOLAR_SAINT -> GameEndingType.SCHOLAR_SAINT
        VictoryType.DIPLOMATIC_SUPREMACY -> GameEndingType.DIPLOMATIC_SUPREMACY
        VictoryType.TRADE_MONOPOLY -> GameEndingType.TRADE_MONOPOLY
        VictoryType.NOMAD_CONQUEROR -> GameEndingType.NOMAD_CONQUEROR
    }

    private suspend fun loadAvailableRecruits(state: GameState, lord: Lord) {
        _isLoadingRecruits.value = true
        try {
            val recruits = mutableListOf<General>()
            for (recruitId in state.getAvailableRecruitIdList()) {
                val general = repository.getGeneralById(recruitId)
                if (general != null) recruits.add(general)
            }
            // Only unowned generals (ownerId 0) are offered. Ids with no stored general were
            // already dropped above.
            val finalizedRecruits = recruits.filter { it.ownerId == 0L }
            _availableRecruits.value = finalizedRecruits
        } finally {
            // Clears the loading flag even when a repository call throws.
            _isLoadingRecruits.value = false
        }
    }

    fun refreshRecruits() {
        viewModelScope.launch {
            val state = _gameState.value ?: return@launch
            val lord = _playerLord.value ?: return@launch
            loadAvailableRecruits(state, lord)
        }
    }

    fun initializeGoals() {
        viewModelScope.launch {
            // Goal generation needs a game state, a lord and at least one city; otherwise nothing
            // changes.
            val state = _gameState.value ?: return@launch
            val lords = _playerLord.value ?: return@launch
            val cities = _playerCities.value
            val generals = _playerGenerals.value
            val armies = _playerArmies.value

            if (cities.isEmpty()) return@launch

            val goalManager = GoalManager(repository)
            val newGoals = goalManager.generateGoals(
                gameState = state,
                cities = cities,
                lord = lords,
                generals = generals,
                armies = armies,
                currentActiveGoals = emptyList()
            )

            val initialState = GoalSystemState(
                activeGoals = newGoals,
                completedGoals = emptyList(),
                totalCompletedCount = 0
            )
            // Any earlier goal state is replaced: completed goals and the running count are reset,
            // and the unclaimed flag is cleared.
            _goalSystemState.value = initialState
            _hasUnclaimedRewards.value = false
        }
    }

    fun updateAllGoals() {
        viewModelScope.launch {
            val currentState = _goalSystemState.value
            val state = _gameState.value ?: return@launch
            val lords = _playerLord.value ?: return@launch
            val cities = _playerCities.value
            val generals = _playerGenerals.value
            val armies = _playerArmies.value

            if (cities.isEmpty()) return@launch

            val goalManager = GoalManager(repository)
            val updatedActiveGoals = goalManager.updateAllGoals(
                activeGoals = currentState.activeGoals,
                gameState = state,
                cities = cities,
                lord = lords,
                generals = generals,
                armies = armies
            )

            val replacementGoals = goalManager.generateGoals(
                gameState = state,
                cities = cities,
                lord = lords,
                generals = generals,
                armies = armies,
                currentActiveGoals = updatedActiveGoals
            )

            // Completed goals are gathered from this update and earlier turns, then deduplicated
            // by id; distinctBy keeps the first occurrence, so a freshly updated copy wins over
            // the stored one.
            val completedGoals = (updatedActiveGoals + currentState.completedGoals).filter { it.isCompleted }.distinctBy { it.id }
            // Replacements follow the updated goals, so when ids collide after the filter below,
            // the updated goal is kept and the replacement dropped.
            val allGoals = updatedActiveGoals + replacementGoals

            val newState = currentState.copy(
                activeGoals = allGoals.filter { !it.isCompleted }.distinctBy { it.id },
                completedGoals = completedGoals,
                totalCompletedCount = completedGoals.size
            )
            _goalSystemState.value = newState

            _hasUnclaimedRewards.value = completedGoals.any { it.isCompleted && !it.isRewardClaimed }

            // Active and completed goals are checked together, so a long-term goal is found in
            // either list; victory is only checked when a goal comes back.
            val longTermCompleted = goalManager.checkLongTermGoalCompletion(newState.activeGoals + newState.completedGoals)
            if (longTermCompleted != null) {
                checkVictoryConditions()
            }
        }
    }

    fun claimGoalReward(goal: Goal) {
        viewModelScope.launch {
            val cities = _playerCities.value
            val lord = _playerLord.value
            val goalState = _goalSystemState.value

            // A reward needs a lord and at least one city to be applied to.
            if (cities.isEmpty() || lord == null) return@launch

            val goalManager = GoalManager(repository)
            val result = goalManager.applyReward(
                goal = goal,
                cities = cities,
                lord = lord
            )

            if (result.success) {
                // Only the single returned city is saved, then swapped into the list by id.
                val updatedCities = result.updatedCity?.let { city ->
                    repository.updateCity(city)
                    cities.map { if (it.id == city.id) city else it }
                } ?: cities

                result.updatedLord?.let { lord ->
                    repository.updateLord(lord)
                }

                _playerCities.value = updatedCities
                _playerLord.value = result.updatedLord ?: lord

                val claimedGoal = goal.claimReward()
                // The claimed goal is matched by id; if it is not among the completed goals, the
                // list stays the same.
                val updatedCompletedGoals = goalState.completedGoals.map { g ->
                    if (g.id == goal.id) claimedGoal else g
                }

                _goalSystemState.value = goalState.copy(
                    completedGoals = updatedCompletedGoals
                )

                // The flag stays set while any other completed goal still has an unclaimed reward.
                _hasUnclaimedRewards.value = updatedCompletedGoals.any { it.isCompleted && !it.isRewardClaimed }

                _message.value = result.message
            }
        }
    }

    fun recruitGeneral(general: General): GeneralRecruitResult {
        val lord = _playerLord.value ?: return GeneralRecruitResult(
            success = false,
            message = "招募失败：游戏状态异常",
            recruitedGeneral = null,
            moneyCost = 0,
            prestigeCost = 0
        )
        val gameState = _gameState.value ?: return GeneralRecruitResult(
            success = false,
            message = "招募失败：游戏状态异常",
            recruitedGeneral = null,
            moneyCost = 0,
            prestigeCost = 0
        )
        val cities = _playerCities.value

        val currentGeneralCount = _playerGenerals.value.size
        // The cap grows by two per city on a base of ten. For example, 3 cities allow 16 generals,
        // and with no cities the cap is 10.
        val maxGenerals = cities.size * 2 + 10
        if (currentGeneralCount >= maxGenerals) {
            return GeneralRecruitResult(
                success = false,
                message = "招募失败：武将数量已达上限(${maxGenerals}人)",
                recruitedGeneral = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        // Only the entry in the recruit pool is used, not the passed-in object, so costs and stats
        // come from the pooled data.
        val recruitCandidate = _availableRecruits.value.firstOrNull { it.id == general.id }
        if (recruitCandidate == null) {
            GameLogger.error("Recruit", "招募失败：在待招募列表中找不到武将 ID=${general.id}")
            return GeneralRecruitResult(
                success = false,
                message = "招募失败：武将已离开",
                recruitedGeneral = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        // A candidate is rejected when its name is blank or all four stats are zero; one nonzero
        // stat is enough to pass.
        if (recruitCandidate.name.isBlank() || (recruitCandidate.force == 0 && recruitCandidate.command == 0 && recruitCandidate.strategy == 0 && recruitCandidate.govern == 0)) {
            GameLogger.error("Recruit", "招募失败：武将属性不完整 ID=${general.id}, name=${recruitCandidate.name}")
            return GeneralRecruitResult(
                success = false,
                message = "招募失败：武将数据异常",
                recruitedGeneral = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        // Money is pooled over all cities, so a recruit can be afforded even when no single city
        // holds the full cost.
        val totalMoney = cities.sumOf { it.money }
        val totalPrestige = lord.prestige

        val (moneyCost, prestigeCost) = RecruitManager.calculateRecruitCost(recruitCandidate)

        if (totalMoney < moneyCost) {
            GameLogger.info("Recruit", "招募失败：钱币不足，需要${moneyCost}，当前${totalMoney}")
            _message.value = "招募失败：钱币不足，需要$moneyCost"
            return GeneralRecruitResult(
                success = false,
                message = "钱币不足，需要$moneyCost",
                recruitedGeneral = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        if (totalPrestige < prestigeCost) {
            GameLogger.info("Recruit", "招募失败：声望不足，需要${prestigeCost}，当前${totalPrestige}")
            _message.value = "招募失败：声望不足，需要$prestigeCost"
            return GeneralRecruitResult(
                success = false,
                message = "声望不足，需要$prestigeCost",
                recruitedGeneral = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        val result = RecruitManager.executeRecruit(
            general = recruitCandidate,
            playerLordId = lord.id,
            playerMoney = totalMoney,
            playerPrestige = totalPrestige
        )

        if (result.success) {
            achievementManager.onGeneralRecruited()
            viewModelScope.launch {
                GameViewModelRecruitGeneral(cities, result, this@GameViewModel, lord, recruitCandidate, gameState)()
            }
        } else {
            _message.value = result.message
            GameLogger.info("Recruit", "招募检查未通过: ${recruitCandidate.name}, 原因: ${result.message}")
        }

        // This result is returned before the launched block has deducted money or saved the
        // general.
        return result
    }

    /**
     * 生成新的可招募武将
     */
    private suspend fun generateNewRecruits() {
        // Without a loaded game state or lord, nothing is generated or cleared.
        val currentGameState = _gameState.value ?: return
        val playerLord = _playerLord.value ?: return
        
        // 获取应该清理的旧武将ID（在更新GameState之前）
        val oldRecruitIds = currentGameState.getAvailableRecruitIdList()
        
        // 据点目前不提供招募所加成，始终为false
        val hasRecruitmentOffice = _playerCities.value.any { false }
        
        // 生成新的待招募武将
        val newRecruits = com.velvevo.game.logic.RecruitManager.generateRecruits(
            playerLord.charm,
            hasRecruitmentOffice,
            currentGameState.turn
        )
        
        // 验证并修正武将属性（确保至少有一个属性不为0）
        val validatedRecruits = newRecruits.map { recruit ->
            if (recruit.force == 0 && recruit.command == 0 && recruit.strategy == 0 && recruit.govern == 0) {
                // 所有属性都为0，给默认值
                GameLogger.error("Recruit", "生成的武将属性异常(全为0): ${recruit.name}，尝试修正为默认值")
                // Only the zero fields become 50, charm included; e.g. force, command, strategy
                // and govern all 0 with charm 30 gives 50/50/50/50/30.
                recruit.copy(
                    force = if (recruit.force == 0) 50 else recruit.force,
                    command = if (recruit.command == 0) 50 else recruit.command,
                    strategy = if (recruit.strategy == 0) 50 else recruit.strategy,
                    govern = if (recruit.govern == 0) 50 else recruit.govern,
                    charm = if (recruit.charm == 0) 50 else recruit.charm
                )
            } else {
                recruit
            }
        }
        
        // 记录所有生成的武将属性用于调试
        validatedRecruits.forEach { general ->
            GameLogger.info("Recruit", "生成武将待插入: ${general.name}, 武力=${general.force}, 统率=${general.command}, 智谋=${general.strategy}, 内政=${general.govern}, 魅力=${general.charm}")
        }
        
        // 收集招募成功的武将ID
        var tempGameState = currentGameState.clearAvailableRecruits()
        // Mirrors the IDs added to tempGameState and is used only for the success count in the
        // log.
        val finalRecruitIds = mutableListOf<Long>()
        val failedRecruits = mutableListOf<com.velvevo.game.data.entity.General>() // 记录失败的武将
        
        // 保存新生成的待招募武将到数据库
        validatedRecruits.forEach { recruit ->
            // 再次验证属性
            if (recruit.force == 0 && recruit.command == 0 && recruit.strategy == 0 && recruit.govern == 0) {
                GameLogger.error("Recruit", "拒绝插入属性全为0的武将: ${recruit.name}")
                failedRecruits.add(recruit)
                return@forEach
            }
            
            try {
                val newId = repository.insertGeneral(SkillManager.assignInitialSkills(recruit))
                // An ID of zero or below counts as a failed insert, and the general goes to the
                // retry list.
                if (newId <= 0) {
                    failedRecruits.add(recruit)
                    GameLogger.error("Recruit", "插入武将失败，返回无效ID: ${recruit.name}")
                } else {
                    // tempGameState starts from a cleared recruit list, so it holds only the IDs
                    // inserted this turn.
                    tempGameState = tempGameState.addAvailableRecruit(newId)
                    finalRecruitIds.add(newId)
                    GameLogger.info("Recruit", "成功生成待招募武将: ${recruit.name}, ID: $newId")
                }
            } catch (e: Exception) {
                failedRecruits.add(recruit)
                GameLogger.error("Recruit", "插入武将时发生异常: ${recruit.name}, 错误: ${e.message}")
            }
        }
        
        // 如果有失败的武将，尝试重新生成
        if (failedRecruits.isNotEmpty()) {
            GameLogger.info("Recruit", "尝试重新生成 ${failedRecruits.size} 个失败的武将")
            // Each failed general gets one retry, using the first general of a fresh batch; a
            // retry that fails again is only logged, so the final list can be shorter than the
            // batch.
            failedRecruits.forEach { 
              failedRecruit ->
                try {
                    // 重新生成一个武将
                    val newRecruit = com.velvevo.game.logic.RecruitManager.generateRecruits(
                        playerLord.charm,
                        hasRecruitmentOffice,
                        currentGameState.turn
                    ).firstOrNull() ?: return@forEach
                    
                    val newId = repository.insertGeneral(newRecruit)
                    if (newId > 0) {
                        tempGameState = tempGameState.addAvailableRecruit(newId)
                        finalRecruitIds.add(newId)
                        GameLogger.info("Recruit", "重新生成武将成功: ${newRecruit.name}, ID: $newId")
                    }
                } catch (e: Exception) {
                    GameLogger.error("Recruit", "重新生成武将失败: ${e.message}")
                }
            }
        }
        
        // 一次性更新GameState
        try {
            // The state is saved first and published second; if saving throws, the flow keeps the
            // previous state.
            repository.updateGameState(tempGameState)
            _gameState.value = tempGameState
            GameLogger.info("Recruit", "GameState已更新，成功招募武将数量: ${finalRecruitIds.size}")
        } catch (e: Exception) {
            GameLogger.error("Recruit", "保存GameState失败: ${e.message}")
        }
        
        // 清理上回合未被招募的武将（在更新GameState之后）
        oldRecruitIds.forEach { oldId ->
            try {
                val oldGeneral = repository.getGeneralById(oldId)
                // Only generals still unowned (ownerId 0) are deleted, so one recruited since the
                // old IDs were read keeps its record.
                if (oldGeneral != null && oldGeneral.ownerId == 0L) {
                    repository.deleteGeneral(oldGeneral)
                    GameLogger.info("Recruit", "清理旧待招募武将: ${oldGeneral.name}, ID: $oldId")
                }
            } catch (e: Exception) {
                GameLogger.error("Recruit", "清理旧武将失败 ID=$oldId: ${e.message}")
            }
        }
        
        // 重新加载可招募武将
        loadAvailableRecruits(tempGameState, playerLord)
    }

    fun checkFailureConditions() {
        viewModelScope.launch {
            val lord = _playerLord.value
            val cities = _playerCities.value
            val armies = _playerArmies.value
            val gameState = _gameState.value ?: return@launch

            // Checked first so later averages never divide by cities.size when it is zero. Each
            // failure branch returns, so at most one result is shown and recorded per call.
            if (cities.isEmpty()) {
                val result = FailureResult(
                    isFailed = true,
                    failureType = FailureType.NO_CITIES,
                    turn = gameState.turn,
                    lordStatus = lord?.let { it.name + "(存活)" } ?: "未知",
                    cityCount = 0,
                    foodAmount = 0,
                    armyMorale = armies.firstOrNull()?.morale ?: 0,
                    avgPopularity = 0
                )
                _failureResult.value = result
                _showFailureScreen.value = true
                recordFailureToHistory(result)
                return@launch
            }

            val totalFood = cities.sumOf { it.food }
            // False when there are no armies, since all() on an empty list would be true. A lord
            // with no armies therefore never fails this check.
            val allMoralesZero = armies.isNotEmpty() && armies.all { it.morale <= 0 }

            // Both must hold: no food left and every army at morale 0 or below.
            if (totalFood <= 0 && allMoralesZero) {
                val result = FailureResult(
                    isFailed = true,
                    failureType = FailureType.NO_RESOURCES_AND_LOW_MORALE,
                    turn = gameState.turn,
                    lordStatus = lord?.let { it.name + "(存活)" } ?: "未知",
                    cityCount = cities.size,
                    foodAmount = totalFood,
                    armyMorale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                    avgPopularity = cities.sumOf { it.popularity } / cities.size
                )
                _failureResult.value = result
                _showFailureScreen.value = true
                recordFailureToHistory(result)
                return@launch
            }

            // Runs only when the earlier checks passed, so a call that ends in another failure
            // does not advance or reset the streak.
            updateLowPopularityTurns(cities)
            // Needs three consecutive calls with every city below zero popularity; one call where
            // any city is at 0 or above resets the count.
            if (_lowPopularityTurns.value >= 3) {
                val result = FailureResult(
                    isFailed = true,
                    failureType = FailureType.ALL_LOW_POPULARITY,
                    turn = gameState.turn,
                    lordStatus = lord?.let { it.name + "(存活)" } ?: "未知",
                    cityCount = cities.size,
                    foodAmount = totalFood,
                    armyMorale = if (armies.isEmpty()) 0 else armies.sumOf { it.morale } / armies.size,
                    avgPopularity = cities.sumOf { it.popularity } / cities.size
                )
                _failureResult.value = result
                _showFailureScreen.value = true
                recordFailureToHistory(result)
                return@launch
            }
        }
    }

    private fun updateLowPopularityTurns(cities: List<City>) {
        val allLowPopularity = cities.all { it.popularity < 0 }
        if (allLowPopularity) {
            _lowPopularityTurns.value = _lowPopularityTurns.value + 1
        } else {
            _lowPopularityTurns.value = 0
        }
    }

    private fun recordFailureToHistory(failureResult: FailureResult) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value
                val gameState = _gameState.value
                // Without a lord or game state nothing is written, but the failure screen is still
                // shown.
                if (lord != null && gameState != null) {
                    val endingType = when (failureResult.failureType) {
                        FailureType.LORD_DEATH_NO_HEIR -> GameEndingType.LORD_DEATH_NO_HEIR
                        FailureType.NO_CITIES -> GameEndingType.NO_CITIES
                        FailureType.NO_RESOURCES_AND_LOW_MORALE -> GameEndingType.NO_RESOURCES_AND_LOW_MORALE
                        FailureType.ALL_LOW_POPULARITY -> GameEndingType.ALL_LOW_POPULARITY
                        else -> GameEndingType.NO_CITIES
                    }
                    val record = FamilyHistoryRecord(
                        recordType = FamilyRecordType.FAILURE,
                        turn = failureResult.turn,
                        year = gameState.year,
                        month = gameState.month,
                        lordName = lord.name,
                        title = failureResult.failureType?.displayName ?: "未知失败",
                        description = failureResult.failureType?.description ?: "势力覆灭",
                        endingType = endingType,
                        cityCount = failureResult.cityCount
                    )
                    repository.insertFamilyHistoryRecord(record)
                    // 结局：解锁家族特质
                    unlockTraitsByEnding(endingType)
                    checkAndUnlockFamilyTraits()
                }
            } catch (e: Exception) {
                GameLogger.error("FamilyHistory", "记录失败历史时出错", e)
            }
        }
    }

    fun generateAIEvent() {
        val gameState = _gameState.value ?: return
        val factions = _allFactions.value.filter { !it.isPlayer }
        if (factions.isEmpty()) return

        val fromFaction = factions.random()
        val relation = _factionRelations.value[fromFaction.id] ?: 0
        val playerPower = _playerArmies.value.sumOf { it.count }
        // Random in 100..500 inclusive, rolled again on every call, so this is not taken from the
        // faction.
        val aiPower = (100..500).random()

        val event = AIEventGenerator.generateRandomEvent(
            turn = gameState.turn,
            relation = relation,
            personality = FactionPersonality.NEUTRAL,
            isAtWar = fromFaction.warState == "战争",
            playerPower = playerPower,
            aiPower = aiPower
        )

        // A null event leaves any pending event in place.
        event?.let {
            // The faction is stored by name, and the handler looks it up by name, taking the first
            // match; names must be unique for the right faction to change.
            _currentAIEvent.value = it.copy(fromFaction = fromFaction.name)
        }
    }

    fun handleAIEventOption(option: AIEventGenerator.EventOption) {
        val event = _currentAIEvent.value ?: return
        val faction = _allFactions.value.find { it.name == event.fromFaction } ?: return

        viewModelScope.launch {
            val currentRelation = _factionRelations.value[faction.id] ?: 0
            // Clamped, e.g. 90 + 20 gives 100 and -95 - 10 gives -100.
            val newRelation = (currentRelation + option.relationChange).coerceIn(-100, 100)

            val updatedFaction = faction.copy(
                relations = updateRelationsString(faction.relations, _playerFaction.value?.id ?: 0, newRelation)
            )
            // Persisted before the in-memory flows change; if this throws, the flows keep their
            // old values and the event stays open.
            repository.updateFaction(updatedFaction)

            val updatedRelations = _factionRelations.value.toMutableMap()
            updatedRelations[faction.id] = newRelation
            _factionRelations.value = updatedRelations
            _allFactions.value = _allFactions.value.map { if (it.id == faction.id) updatedFaction else it }

            _message.value = option.effect
            _currentAIEvent.value = null
        }
    }

    fun dismissAIEvent() {
        _currentAIEvent.value = null
    }

    fun dismissFactionMessage(message: FactionMessage) {
        _factionMessages.value = _factionMessages.value - message
    }

    /**
     * 回复AI势力来信：按所选回复改变该势力对玩家的关系（同 handleAIEventOption），并移出来信列表
     */
    fun answerFactionMessage(message: FactionMessage, option: FactionMessageOption) {
        _factionMessages.value = _factionMessages.value - message
        val faction = _allFactions.value.find { it.id == message.fromFaction.id } ?: return
        viewModelScope.launch {
            val newRelation = ((_factionRelations.value[faction.id] ?: 0) + option.relationChange).coerceIn(-100, 100)
            val updatedFaction = faction.copy(relations = updateRelationsString(faction.relations, _playerFaction.value?.id ?: 0, newRelation))
            repository.updateFaction(updatedFaction)
            _factionRelations.value = _factionRelations.value + (faction.id to newRelation)
            _allFactions.value = _allFactions.value.map { if (it.id == faction.id) updatedFaction else it }
            _message.value = option.resultDescription
        }
    }

    fun dismissVictoryScreen() {
        _showVictoryScreen.value = false
    }

    fun isSpouseCareOnCooldown(spouseId: Long): Boolean {
        val currentTurn = _gameState.value?.turn ?: 0
        val lastCareTurn = spouseCareCooldowns[spouseId] ?: return false
        // Ten-turn cooldown: cared at turn 5, still on cooldown through turn 14, free at turn 15.
        // With no game state the turn counts as 0.
        return currentTurn - lastCareTurn < 10
    }

    fun getSpouseCareCooldownRemaining(spouseId: Long): Int {
        val currentTurn = _gameState.value?.turn ?: 0
        val lastCareTurn = spouseCareCooldowns[spouseId] ?: return 0
        // Cared at turn 5 and now turn 12 gives 3; never below 0.
        val remaining = 10 - (currentTurn - lastCareTurn)
        return if (remaining > 0) remaining else 0
    }

    // ==================== 配偶照顾系统 ====================
    
    /**
     * 配偶照顾领主
     * @param spouse 配偶
     * @return Pair<恢复健康值, 照顾消息>
     */
    fun requestSpouseCare(spouse: Spouse): Pair<Int, String> {
        // Without a game state, care is recorded against turn 0.
        val currentTurn = _gameState.value?.turn ?: 0
        
        // 检查冷却时间
        if (isSpouseCareOnCooldown(spouse.id)) {
            val remaining = getSpouseCareCooldownRemaining(spouse.id)
            return Pair(0, "配偶照顾冷却中，还需 $remaining 回合")
        }
        
        // 检查配偶健康值是否足够
        if (spouse.health < 50) {
            return Pair(0, "${spouse.name} 健康值过低，无法照顾你")
        }
        
        // 计算恢复健康值
        var healthRecovery = 5
        
        // 根据魅力值调整（魅力越高，效果越好）
        val bonusMessage = if (spouse.charm > 80) {
            healthRecovery += 3
            "，配偶魅力超群额外恢复+3"
        } else ""
        
        // 应用效果到领主（领主已死亡时无效）
        val lord = _playerLord.value?.takeIf { !it.isDead } ?: return Pair(0, "无法应用照顾效果")
        
        // 领主健康值不超过100
        val newHealth = minOf(lord.health + healthRecovery, 100)
        val updatedLord = lord.copy(health = newHealth)
        
        // 更新到数据库
        viewModelScope.launch {
            repository.updateLord(updatedLord)
            _playerLord.value = updatedLord
        }
        
        // 更新冷却时间
        spouseCareCooldowns[spouse.id] = currentTurn
        
        // 配偶满意度+5（仅记录日志）
        val satisfactionBonus = 5
        Log.d("GameViewModel", "${spouse.name} 照顾领主，满意度+$satisfactionBonus")
        
        return Pair(healthRecovery, "${spouse.name} 悉心照顾你，健康恢复+$healthRecovery$bonusMessage")
    }

    /**
     * 执行联姻
     */
    fun performMarriage(candidate: MarriageCandidate) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                val gameState = _gameState.value ?: return@launch
                val currentTurn = gameState.turn
                val marriageCost = candidate.marriageCost
                
                // 检查联姻费用
                val cities = _playerCities.value
                // Only the first city pays. With no cities, the marriage goes ahead with no
                // charge.
                if (cities.isNotEmpty()) {
                    val city = cities.first()
                    if (city.money < marriageCost) {
                        _saveMessage.value = "钱币不足，无法支付联姻费用"
                        return@launch
                    }
                    
                    // 扣除联姻费用
                    val updatedCity = city.copy(money = city.money - marriageCost)
                    repository.updateCity(updatedCity)
                    // The city is replaced by id so that the other cities keep their current
                    // values.
                    _playerCities.value = cities.map { if (it.id == updatedCity.id) updatedCity else it }
                }
                
                // 创建配偶
                val spouse = Spouse(
                    0L,
                    candidate.name,
                    lord.id,
                    candidate.factionId,
                    candidate.isLocalNoble,
                    candidate.age,
                    candidate.charm,
                    candidate.character,
                    currentTurn,
                    candidate.relationBonus,
                    50,
                    100,
                    false,
                    0,
                    candidate.factionName,
                    0,
                    currentTurn
                )
                
                // The id returned by the insert is what gets linked to the lord, so the insert
                // must come before the lord update.
                val spouseId = repository.insertSpouse(spouse)

                
                // 更新领主配偶列表
                val updatedLord = lord.addSpouseId(spouseId)

                repository.updateLord(updatedLord)

                _playerLord.value = updatedLord

                
                // 增加配偶数量
                _spouseCount.value += 1

                
                // 如果不是地方豪族，增加势力关系
                if (!candidate.isLocalNoble) {

                    val currentRelation = _factionRelations.value[candidate.factionId] ?: 0
                    // The relation is clamped to the range -100..100. For example, 90 with a
                    // bonus of 20 stores 100.
                    val newRelation = (currentRelation + candidate.relationBonus).coerceIn(-100, 100)

                    // 存入该势力的关系串（与外交行动相同的键：玩家势力 id）
                    _allFactions.value.find { it.id == candidate.factionId }?.let { faction ->
                        val updatedFaction = faction.copy(relations = updateRelationsString(faction.relations, _playerFaction.value?.id ?: 0, newRelation))
                        repository.updateFaction(updatedFaction)
                        _allFactions.value = _allFactions.value.map { if (it.id == faction.id) updatedFaction else it }
                    }
                    _factionRelations.value = _factionRelations.value + (candidate.factionId to newRelation)

                }
                
                _saveMessage.value = "成功迎娶 ${candidate.name}！"
                GameLogger.info("Family", "联姻成功：${candidate.name}，费用：$marriageCost")

                
            } catch (e: Exception) {
                // The exception message is shown to the player as part of the text.
                _saveMessage.value = "联姻失败：${e.message}"

                GameLogger.error("Family", "联姻失败", e)

            }

        }

    }

    /**
     * 加载配偶数量
     */
    fun loadSpouseCount() {

        viewModelScope.launch {
            val lord = _playerLord.value ?: return@launch
            val spouses = repository.getSpousesByLordId(lord.id)

            _spouseCount.value = spouses.size

        }

    }

    // ==================== 胜利条件系统 ====================
    
    /**
     * 显示胜利条件界面
     */
    fun showVictoryConditionsScreen() {
        checkVictoryConditions()
    }

    // ==================== 家族史系统 ====================
    
    /**
     * 加载家族史册记录
     */
    fun loadFamilyHistoryRecords() {
        viewModelScope.launch {
            try {
                val records = repository.getAllFamilyHistoryRecords()
                _familyHistoryRecords.value = records
            } catch (e: Exception) {
                GameLogger.error("FamilyHistory", "加载家族史册记录失败", e)
                // A load failure shows an empty history instead of keeping the previous list.
                _familyHistoryRecords.value = emptyList()
            }
        }
    }

    /**
     * 显示家族史册弹窗
     */
    fun showFamilyHistoryScreen() {
        loadFamilyHistoryRecords()
        // The flag is set before the records finish loading, so the dialog may first show the old
        // or empty list.
        _showFamilyHistoryScreen.value = true
    }

    /**
     * 隐藏家族史册弹窗
     */
    fun hideFamilyHistoryScreen() {
        _showFamilyHistoryScreen.value = false
    }

    /**
     * 重新开始游戏 - 公开方法供外部调用
     */
    fun restartGame() {
        // 如果已有存档且未通关或失败，显示清档确认弹窗
        val hasExistingGame = _hasExistingGame.value
        val hasVictory = _achievedVictory.value != null
        val hasFailure = _failureResult.value != null
        
        // Confirmation is needed only when a save exists and the game has not yet ended in victory
        // or failure.
        if (hasExistingGame && !hasVictory && !hasFailure) {
            // 普通重新开始，显示确认弹窗
            showConfirmClearDataDialog {
                performRestartGame()
            }
            return
        }
        
        // 通关或失败后，直接重新开始，无需确认
        performRestartGame()
    }

    /**
     * 重新开始游戏
     * 清空所有游戏数据
     */
    private fun performRestartGame() {
        // Everything runs in one coroutine, so the outcome record is written before clearAllData
        // runs and before the state fields below are nulled.
        viewModelScope.launch {
            _isLoading.value = true
            
            // 保存当前玩家信息用于记录
            val currentLord = _playerLord.value
            // These values are read up front because the reset below clears the flows they come
            // from.
            val currentCities = _playerCities.value.size
            // With no game state, the record falls back to turn 1, and year and month also fall
            // back to 1.
            val currentTurn = _gameState.value?.turn ?: 1
            
            // 如果有游戏结局，保存到家族历史
            if (_achievedVictory.value != null || _failureResult.value != null) {
                // A victory takes precedence, and the failure type is only consulted when no
                // victory is set.
                val endingType = _achievedVictory.value?.let { mapVictoryTypeToEndingType(it) }
                    ?: _failureResult.value?.failureType?.let { mapFailureTypeToEndingType(it) }
                
                // No history record is written when there is no lord or no mappable ending, but
                // the data is still cleared.
                if (endingType != null && currentLord != null) {
                    val record = com.velvevo.game.data.entity.FamilyHistoryRecord(
                        recordType = if (endingType.isVictory) 
                            com.velvevo.game.data.entity.FamilyRecordType.VICTORY
                        else 
                            com.velvevo.game.data.entity.FamilyRecordType.FAILURE,
                        turn = currentTurn,
                        year = _gameState.value?.year ?: 1,
                        month = _gameState.value?.month ?: 1,
                        lordName = currentLord.name,
                        title = endingType.displayName,
                        endingType = endingType,
                        description = endingType.description,
                        cityCount = currentCities
                    )
                    repository.insertFamilyHistoryRecord(record)
                }
            }
            
            // 清空数据库
            repository.clearAllData()
            
            // 重置所有状态
            _hasExistingGame.value = false
            _playerLord.value = null
            _playerCities.value = emptyList()
            _allCities.value = emptyList()
            _playerGenerals.value = emptyList()
            _playerRetainers.value = emptyList()
            _gameState.value = null
            _playerArmies.value = emptyList()
            _achievedVictory.value = null
            _showVictoryScreen.value = false
            _failureResult.value = null
            _showFailureScreen.value = false
            
            // Loading is cleared only after every flow is reset, so the UI never sees a
            // half-cleared game.
            _isLoading.value = false
        }
    }

    /**
     * 将失败类型映射到游戏结局类型
     */
    private fun mapFailureTypeToEndingType(failureType: FailureType): GameEndingType {
        // Failure types not listed here are recorded as LORD_DEATH_NO_HEIR.
        return when (failureType) {
            FailureType.LORD_DEATH_NO_HEIR -> GameEndingType.LORD_DEATH_NO_HEIR
            FailureType.NO_CITIES -> GameEndingType.NO_CITIES
            FailureType.NO_RESOURCES_AND_LOW_MORALE -> GameEndingType.NO_RESOURCES_AND_LOW_MORALE
            FailureType.ALL_LOW_POPULARITY -> GameEndingType.ALL_LOW_POPULARITY
            else -> GameEndingType.LORD_DEATH_NO_HEIR
        }
    }

    // Save logic
    fun saveGame(saveName: String, isAutoSave: Boolean = false) {
        viewModelScope.launch {
            saveMutex.withLock {
                try {
                    val currentState = _gameState.value
                    // With no current state, nothing is saved and no message is shown.
                    if (currentState != null) {
                        val turn = currentState.turn
                        GameLogger.info("SaveLoad", "开始存档：$saveName，回合$turn")

                        // 手动存档时：创建备份点
                        if (!isAutoSave) {
                            // The backup is taken before the new state row is inserted, and only
                            // for manual saves.
                            backupManager.createBackup(currentState, "manual")
                            GameLogger.info("SaveLoad", "手动存档前创建备份：回合$turn")
                        }
                        
                        // 创建战斗快照并序列化
                        val battleSnapshot = if (_battleState.value != null) {
                            val snapshot = createBattleSnapshot(_battleState.value!!)
                            // An empty string means either no battle is in progress or building
                            // the snapshot failed.
                            snapshot?.toJson() ?: ""
                        } else ""
                        
                        // The stamped copy is what gets stored, so the in-memory game state keeps
                        // its previous save time and flags.
                        val stateWithTime = currentState.copy(
                            id = 0, // a new row: replacing the live row would make the save follow the game
                            timestamp = System.currentTimeMillis(),
                            isAutoSave = isAutoSave,
                            currentBattleJson = battleSnapshot
                        )

                        // Insert GameState and get the new ID
                        val newGameStateId = repository.insertGameState(stateWithTime)

                        // 手动存档时才添加到存档列表
                        if (!isAutoSave) {
                            // Auto-saves still insert a state row but get no save-list entry, so
                            // they never appear in the save list.
                            val saveFile = SaveFile(
                                name = saveName,
                                gameStateId = newGameStateId,
                                turn = currentState.turn,
                                year = currentState.year,
                                month = currentState.month,
                                playerName = _playerLord.value?.name ?: "未知"
                            )
                            repository.insertSaveFile(saveFile)
                            // Refreshes the list so the new entry is visible before the success
                            // message appears.
                            loadSaveFiles()
                            _saveMessage.value = "存档成功：$saveName"
                            GameLogger.info("SaveLoad", "手动存档成功：$saveName，回合${currentState.turn}")
                        }
                        // 自动存档：不显示消息
                    }
                } catch (e: Exception) {
                    GameLogger.error("SaveLoad", "存档失败：$saveName", e)
                    // Every failure, including one from the backup, ends up as a user-visible
                    // message and leaves the save list unchanged.
                    _saveMessage.value = "存档失败：${e.message}"
                }
            }
        }
    }

    /**
     * 创建战斗快照用于存档
     */
    private fun createBattleSnapshot(battleState: BattleState): com.velvevo.game.data.entity.BattleSnapshot? {
        // The snapshot keeps only ids for cities, armies and generals, so restoring it depends on
        // those rows still existing.
        return try {
            com.velvevo.game.data.entity.BattleSnapshot(
                sourceCityId = battleState.sourceCity.id,
                targetCityId = battleState.targetCity.id,
                playerArmyIds = battleState.playerArmies.map { it.id },
                enemyArmyIds = battleState.enemyArmies.map { it.id },
                playerGeneralIds = battleState.playerGenerals.keys.toList(),
                enemyGeneralId = battleState.enemyGeneral?.id,
                currentRound = battleState.currentRound,
                maxRounds = battleState.maxRounds,
                battlePhase = battleState.battlePhase,
                weather = battleState.weather,
                weatherSeed = battleState.weatherSeed,
                playerMorale = battleState.playerMorale,
                enemyMorale = battleState.enemyMorale,
                playerInitialCount = battleState.playerInitialCount,
                enemyInitialCount = battleState.enemyInitialCount,
                isDuelInitiated = battleState.isDuelInitiated,
                duelResultSnapshot = battleState.duelResult?.let {
                    // Remaining HP is always stored as 0, and challengerWon is false whenever
                    // winner is null.
                    com.velvevo.game.data.entity.DuelResultSnapshot(
                        playerGeneralId = it.challenger.id,
                        enemyGeneralId = it.defender.id,
                        playerWon = it.winner?.id == it.challenger.id,
                        playerDamage = 0, // 简化处理
                        enemyDamage = 0,
                        description = it.report.firstOrNull() ?: "单挑结果"
                    )
                },
                isBattleEnded = battleState.isBattleEnded,
                battleReports = battleState.battleReports
            )
        } catch (e: Exception) {
            // Returning null here makes the save go ahead with an empty battle snapshot rather
            // than failing.
            GameLogger.error("SaveLoad", "创建战斗快照失败", e)
            null
        }
    }

    fun autoSave(triggerReason: String) {
        viewModelScope.launch {
            // The mutex stops two auto-saves from interleaving their insert and cleanup steps.
            saveMutex.withLock {
                try {
                    // With no state loaded, the coroutine exits without saving, and withLock still
                    // releases the mutex.
                    val currentState = _gameState.value ?: return@launch
                    val saveName = "自动存档_${currentState.turn}_${triggerReason}"
                    GameLogger.info("SaveLoad", "开始自动存档[${triggerReason}]：回合${currentState.turn}")
                    val updatedState = currentState.copy(
                        timestamp = System.currentTimeMillis(),
                        isAutoSave = true  // 标记为自动存档
                    )
                    repository.insertGameState(updatedState)
                    // Cleanup runs after the insert, so the save just written is already stored
                    // when old ones are trimmed.
                    repository.cleanupOldAutoSaves(keepCount = 20)
                    GameLogger.info("SaveLoad", "自动存档完成[${triggerReason}]：回合${currentState.turn}")
                    _saveMessage.value = "游戏已自动保存"
                } catch (e: Exception) {
                    GameLogger.error("SaveLoad", "自动存档失败[${triggerReason}]", e)
                }
            }
        }
    }

    private fun isGameStateValid(): Boolean {
        if (_gameState.value == null) {
            GameLogger.warn("SaveLoad", "游戏状态无效：gameState为null")
            return false
        }
        if (_playerLord.value == null) {
            GameLogger.warn("SaveLoad", "游戏状态无效：playerLord为null")
            return false
        }
        return true
    }

    private fun isGameStateStable(): Boolean {
        if (_isProcessingTurn.value) {
            GameLogger.warn("SaveLoad", "游戏状态不稳定：正在处理回合")
            return false
        }
        if (_isLoading.value) {
            GameLogger.warn("SaveLoad", "游戏状态不稳定：正在加载")
            return false
        }
        if (_isCalculatingBattle.value) {
            GameLogger.warn("SaveLoad", "游戏状态不稳定：正在计算战斗")
            return false
        }
        return true
    }

    fun onAppBackground() {
        viewModelScope.launch {
            try {
                // Both the game state and the player lord must be present, and this is checked
                // only once, before any waiting.
                if (!isGameStateValid()) {
                    GameLogger.warn("SaveLoad", "应用进入后台，但游戏状态无效，无法存档")
                    return@launch
                }
                GameLogger.info("SaveLoad", "应用进入后台，准备保存游戏状态...")
                if (!isGameStateStable()) {
                    GameLogger.warn("SaveLoad", "游戏状态不稳定，尝试等待后保存...")
                    // Polling every 100 ms for up to 3000 ms gives at most 30 waits before saving
                    // anyway.
                    val maxWaitTime = 3000L
                    val checkInterval = 100L
                    var waitedTime = 0L
                    // Poll until turn processing, loading and battle calculation are done, or time runs out
                    while (!isGameStateStable() && waitedTime < maxWaitTime) {
                        kotlinx.coroutines.delay(checkInterval)
                        waitedTime += checkInterval
                    }
                    // Saving goes ahead even after a timeout, so a background save can hold a
                    // state from partway through a turn, a load or a battle.
                    if (!isGameStateStable()) {
                        GameLogger.warn("SaveLoad", "等待超时，但将尝试保存当前状态")
                    } else {
                        GameLogger.info("SaveLoad", "等待完成，状态已稳定，继续保存")
                    }
                }
                // The state is read after the wait, so it includes any changes made while waiting.
                val currentState = _gameState.value?.copy()
                if (currentState != null) {
                    // A snapshot is taken only when a battle state exists and its calculation is
                    // still running. In every other case the empty string means no snapshot.
                    val snapshotJson = if (_battleState.value != null && _isCalculatingBattle.value) {
                        GameLogger.info("SaveLoad", "战斗进行中，保存战斗状态快照")
                        createBattleSnapshot(_battleState.value!!)?.toJson() ?: ""
                    } else {
                        ""
                    }
                    // With an empty snapshot the state is saved as read, keeping whatever
                    // currentBattleJson it already holds.
                    val finalState = if (snapshotJson.isNotEmpty()) {
                        currentState.copy(currentBattleJson = snapshotJson)
                    } else {
                        currentState
                    }
                    autoSaveWithSnapshot("后台", finalState)
                    GameLogger.info("SaveLoad", "后台保存完成")
                }
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "后台保存失败", e)
            }
        }
    }

    /**
     * Saves the snapshot passed in, not the current gameState value, which may have changed before
     * this coroutine runs.
     */
    private fun autoSaveWithSnapshot(triggerReason: String, stateSnapshot: GameState) {
        viewModelScope.launch {
            // Serializes auto-saves so the insert and cleanup of two triggers never interleave.
            saveMutex.withLock {
                try {
                    val autoSaveName = "自动存档_${stateSnapshot.turn}_$triggerReason"
                    GameLogger.info("SaveLoad", "开始自动存档[$triggerReason]：回合${stateSnapshot.turn}（使用快照）")

                    val savedState = stateSnapshot.copy(
                        isAutoSave = true,
                        timestamp = System.currentTimeMillis()
                    )
                    repository.insertGameState(savedState)
                    // Runs after the insert, so the new save already exists when older auto-saves
                    // are pruned.
                    repository.cleanupOldAutoSaves(20)

                    GameLogger.info("SaveLoad", "自动存档完成[$triggerReason]：回合${stateSnapshot.turn}")
                } catch (e: Exception) {
                    // Failures are only logged and never reach the UI.
                    GameLogger.error("SaveLoad", "自动存档失败[$triggerReason]", e)
                }
            }
        }
    }

    /**
     * 加载存档
     */
    fun loadGame(saveFile: SaveFile) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                
                val gameState = repository.getGameStateById(saveFile.gameStateId)

                // When no state is found, no message is set and the dialog stays open.
                if (gameState != null) {
                    // 游戏在存档的一份新副本上继续，存档行保持原样
                    val liveState = gameState.copy(id = 0, timestamp = System.currentTimeMillis())
                    loadGameData(liveState.copy(id = repository.insertGameState(liveState)))
                    
                    _showLoadDialog.value = false
                    _saveMessage.value = "读档成功：${saveFile.name}"
                }
            } catch (e: Exception) {
                _saveMessage.value = "读档失败：${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 加载自动存档
     */
    fun loadAutoSave() {
        // Any exception is turned into a user-facing message instead of escaping the scope.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                GameLogger.info("SaveLoad", "开始加载自动存档...")

                val autoSave = repository.getLatestAutoSave()
                if (autoSave != null) {
                    // 验证自动存档的有效性
                    if (autoSave.playerLordId <= 0L) {
                        GameLogger.error("SaveLoad", "自动存档playerLordId无效: ${autoSave.playerLordId}")
                        _saveMessage.value = "自动存档数据无效"
                        // Returning from the coroutine still runs the finally block, so the
                        // loading flag is cleared on this path too.
                        return@launch
                    }

                    // The lord record is checked before loadGameData runs, so a save whose lord
                    // row is gone never loads half a game.
                    val lord = repository.getLordById(autoSave.playerLordId)
                    if (lord != null) {
                        loadGameData(autoSave)
                        _saveMessage.value = "自动存档加载成功"
                        GameLogger.info("SaveLoad", "自动存档加载成功，领主: ${lord.name}")
                    } else {
                        GameLogger.error("SaveLoad", "自动存档领主数据缺失，lordId: ${autoSave.playerLordId}")
                        _saveMessage.value = "自动存档数据损坏，请尝试手动读档"
                    }
                } else {
                    GameLogger.info("SaveLoad", "无可用自动存档")
                    _saveMessage.value = "无可用自动存档"
                }
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "加载自动存档失败", e)
                _saveMessage.value = "加载自动存档失败：${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 加载存档列表
     */
    fun loadSaveFiles() {
        viewModelScope.launch {
            _saveFiles.value = repository.getSaveFiles()
        }
    }

    /**
     * 删除存档
     */
    fun deleteSaveFile(saveFile: SaveFile) {
        viewModelScope.launch {
            repository.deleteSaveFile(saveFile)
            // The delete is awaited before this, so the refreshed list no longer contains the
            // removed save.
            loadSaveFiles() // 刷新列表
        }
    }

    /**
     * 显示保存对话框
     */
    fun showSaveDialog() {
        _showSaveDialog.value = true
    }

    /**
     * 隐藏保存对话框
     */
    fun hideSaveDialog() {
        _showSaveDialog.value = false
    }

    /**
     * 显示读档对话框
     */
    fun showLoadDialog() {
        // loadSaveFiles only launches the fetch, so the dialog can open showing the previous list
        // until the new one arrives.
        loadSaveFiles()
        _showLoadDialog.value = true
    }

    /**
     * 隐藏读档对话框
     */
    fun hideLoadDialog() {
        _showLoadDialog.value = false
    }

    /**
     * 清除存档消息
     */
    fun clearSaveMessage() {
        _saveMessage.value = null
    }

    /**
     * 显示确认清除数据对话框
     * @param action 用户确认后要执行的清除操作
     */
    fun showConfirmClearDataDialog(action: () -> Unit) {
        // A new request replaces any pending action that was never confirmed or cancelled.
        pendingClearDataAction = action
        _showConfirmClearData.value = true
    }

    /**
     * 隐藏确认清除数据对话框并取消操作
     */
    fun hideConfirmClearDataDialog() {
        _showConfirmClearData.value = false
        pendingClearDataAction = null
    }

    /**
     * 确认执行清除数据操作
     */
    fun confirmClearData() {
        _showConfirmClearData.value = false
        // The action is read and then cleared, so each confirmation runs it at most once. A second
        // confirm without a new show does nothing.
        pendingClearDataAction?.invoke()
        pendingClearDataAction = null
    }

    /**
     * 开始科技研发
     */
    fun startResearch(techId: String, branch: TechBranch) {
        viewModelScope.launch {
            try {
                // This snapshot is taken once. Every check and the copy below work on it, so
                // changes made to _gameState while the coroutine runs are not seen here.
                val currentGameState = _gameState.value
                if (currentGameState == null) {
                    _saveMessage.value = "游戏状态异常，请重试"
                    return@launch
                }
                
                // 获取科技信息
                val tech = Constants.getTechById(techId)
                if (tech == null) {
                    _saveMessage.value = "技术数据异常，请重试"
                    return@launch
                }
                
                // 检查资源是否足够
                val currentCities = _playerCities.value
                // Affordability is judged on the sum over all player cities, not on any single
                // city. Splitting the cost among cities is left to distributeResourceCost.
                val currentTotalFood = currentCities.sumOf { it.food }
                val currentTotalMoney = currentCities.sumOf { it.money }
                val currentTotalIron = currentCities.sumOf { it.iron }
                val currentTotalWood = currentCities.sumOf { it.wood }
                
                // Both resource checks give the same message, so the user is not told which
                // resource is short.
                if (currentTotalFood < tech.foodCost || currentTotalMoney < tech.moneyCost) {
                    _saveMessage.value = "资源不足，无法研发"
                    return@launch
                }
                if (currentTotalIron < tech.ironCost || currentTotalWood < tech.woodCost) {
                    _saveMessage.value = "资源不足，无法研发"
                    return@launch
                }
                
                // 检查前置科技
                val prerequisitesMet = tech.prerequisiteIds.all { prerequisiteId ->
                    currentGameState.isTechCompleted(prerequisiteId)
                }
                
                if (!prerequisitesMet) {
                    _saveMessage.value = "前置技术未完成"
                    return@launch
                }
                
                // 检查是否已有科技在研发（同分支互斥）
                val hasTechInProgress = when (branch) {
                    // A blank id means the branch is idle. Each branch runs at most one tech at a
                    // time, but a craft and a scholar tech can run side by side.
                    TechBranch.CRAFT -> currentGameState.currentCraftTech.isNotBlank()
                    TechBranch.SCHOLAR -> currentGameState.currentStudyTech.isNotBlank()
                }
                
                if (hasTechInProgress) {
                    _saveMessage.value = "当前已有${branch.displayName}技术在研发中"
                    return@launch
                }
                
                // 分配科技成本到城池
                val updatedCities = repository.distributeResourceCost(
                    currentCities, tech.foodCost, tech.moneyCost, tech.ironCost, tech.woodCost
                )
                
                // 更新游戏状态
                val tempGameState = when (branch) {
                    // The new tech always starts from progress 0, whatever the previous value was.
                    TechBranch.CRAFT -> currentGameState.copy(
                        currentCraftTech = techId,
                        craftProgress = 0
                    )
                    TechBranch.SCHOLAR -> currentGameState.copy(
                        currentStudyTech = techId,
                        studyProgress = 0
                    )
                }
                // Storage is written first and the local flows only afterwards, so if the
                // transaction throws, _gameState and _playerCities still hold the pre-research
                // values and the catch block reloads them.
                repository.updateCitiesAndGameStateTransaction(updatedCities, tempGameState)
                
                // 更新本地状态
                _gameState.value = tempGameState
                _playerCities.value = updatedCities
                
                // 计算更新后的总资源（用于显示）
                val newTotalFood = updatedCities.sumOf { it.food }
                val newTotalMoney = updatedCities.sumOf { it.money }
                val newTotalIron = updatedCities.sumOf { it.iron }
                val newTotalWood = updatedCities.sumOf { it.wood }
                
                // 更新资源显示
                if (tech.foodCost > 0) {
                    emitResourceChange("food", -tech.foodCost, newTotalFood)
                }
                if (tech.moneyCost > 0) {
                    emitResourceChange("money", -tech.moneyCost, newTotalMoney)
                }
                if (tech.ironCost > 0) {
                    emitResourceChange("iron", -tech.ironCost, newTotalIron)
                }
                if (tech.woodCost > 0) {
                    emitResourceChange("wood", -tech.woodCost, newTotalWood)
                }
                
                _saveMessage.value = "开始研发：${tech.name}"
                GameLogger.info("SaveLoad", "开始研发技术: ${tech.name} (ID: $techId), 分支: ${branch.displayName}")
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "开始研发失败: $techId", e)
                _saveMessage.value = "研发失败：${e.message ?: "未知错误"}"
                // 即使失败，也尝试刷新数据以恢复状态
                try {
                    // This resyncs the local flows with storage after any failure. A failure here
                    // is only logged, so the error message above stays visible.
                    refreshPlayerCities()
                    refreshGameState()
                    GameLogger.info("SaveLoad", "研发失败后已刷新数据恢复状态")
                } catch (refreshException: Exception) {
                    GameLogger.error("SaveLoad", "刷新数据恢复状态失败", refreshException)
                }
            }
        }
    }

    /**
     * 清除无效的技艺科技状态
     */
    fun clearInvalidCraftTech() {
        viewModelScope.launch {
            val currentGameState = _gameState.value ?: return@launch
            
            // Only an id that Constants no longer knows is cleared, and its progress is reset as
            // well. A valid in-progress tech is left alone.
            if (currentGameState.currentCraftTech.isNotBlank()) {
                val tech = Constants.getTechById(currentGameState.currentCraftTech)
                if (tech == null) {
                    val updatedGameState = currentGameState.copy(
                        currentCraftTech = "",
                        craftProgress = 0
                    )
                    repository.updateGameState(updatedGameState)
                    _gameState.value = updatedGameState
                }
            }
        }
    }

    /**
     * 清除无效的学识科技状态
     */
    fun clearInvalidStudyTech() {
        viewModelScope.launch {
            val currentGameState = _gameState.value ?: return@launch
            
            if (currentGameState.currentStudyTech.isNotBlank()) {
                val tech = Constants.getTechById(currentGameState.currentStudyTech)
                if (tech == null) {
                    val updatedGameState = currentGameState.copy(
                        currentStudyTech = "",
                        studyProgress = 0
                    )
                    repository.updateGameState(updatedGameState)
                    _gameState.value = updatedGameState
                }
            }
        }
    }

    /**
     * 处理科技研发进度
     */
    private suspend fun processTechResearch(gameState: GameState): GameState {
        var updatedState = gameState
        
        // An id with no tech data clears the slot and its progress.
        if (gameState.currentCraftTech.isNotBlank()) {
            val tech = Constants.getTechById(gameState.currentCraftTech)
            if (tech == null) {
                updatedState = updatedState.copy(currentCraftTech = "", craftProgress = 0)
            } else {
                // Progress counts this turn, so with researchTurns 3 the tech completes on the
                // third call.
                val newProgress = gameState.craftProgress + 1
                if (newProgress >= tech.researchTurns) {
                    updatedState = completeTech(updatedState, tech)
                    // Cleared after completeTech, which returns a state still naming this tech.
                    updatedState = updatedState.copy(currentCraftTech = "", craftProgress = 0)
                    _saveMessage.value = "技术研发完成：${tech.name}"
                } else {
                    updatedState = updatedState.copy(craftProgress = newProgress)
                }
            }
        }
        
        // Both slots run in one call and can both complete. Study's completeTech builds on craft's
        // result, and its message replaces craft's.
        if (gameState.currentStudyTech.isNotBlank()) {
            val tech = Constants.getTechById(gameState.currentStudyTech)
            if (tech == null) {
                updatedState = updatedState.copy(currentStudyTech = "", studyProgress = 0)
            } else {
                val newProgress = gameState.studyProgress + 1
                if (newProgress >= tech.researchTurns) {
                    updatedState = completeTech(updatedState, tech)
                    updatedState = updatedState.copy(currentStudyTech = "", studyProgress = 0)
                    _saveMessage.value = "技术研究完成：${tech.name}"
                } else {
                    updatedState = updatedState.copy(studyProgress = newProgress)
                }
            }
        }
        
        return updatedState
    }

    /**
     * 完成科技研究，应用效果
     */
    private fun completeTech(gameState: GameState, tech: TechData): GameState {
        var updatedState = gameState.addCompletedTechId(tech.id)
        achievementManager.onTechResearched()
        
        // 更新效果缓存
        val currentEffects = updatedState.getTechEffectsCacheMap().toMutableMap()
        // Effects of the same type add up, e.g. a cached 0.1 plus 0.05 gives 0.15.
        tech.effects.forEach { effect ->
            currentEffects[effect.type] = (currentEffects[effect.type] ?: 0.0) + effect.value
        }
        updatedState = updatedState.updateTechEffectsCache(currentEffects)
        // The new state is passed in because _gameState does not hold it yet, and the default
        // argument would read the old one.
        updateTechEffects(updatedState)
        
        return updatedState
    }

    // ========== 科技效果缓存方法 - 供其他系统查询==========
    
    /**
     * 更新科技效果缓存
     */
    fun updateTechEffects(gameState: GameState? = _gameState.value) {
        // No loaded state means nothing to refresh.
        if (gameState == null) return
        viewModelScope.launch {
            updateTechEffectsSync(gameState, this@GameViewModel)
        }
    }

    /**
     * 获取科技效果变化通知（用于UI响应式刷新）
     */
    @JvmName("getTechEffectsUpdatedFlow")
    fun getTechEffectsUpdated(): StateFlow<Long> = techEffectsUpdated

    /**
     * 获取科技效果加成值
     */
    fun getTechEffectBonus(type: com.velvevo.game.utils.TechEffectType): Double {
        // 0.0 when no game state is loaded.
        return _gameState.value?.getTechEffectValue(type) ?: 0.0
    }

    /**
     * 获取科技效果应用映射（提供给UI组件使用）
     */
    fun getTechEffectsMap(): Map<String, Float> {
        val state = _gameState.value ?: return emptyMap()
        // Keyed by enum name and narrowed to Float for UI use.
        return state.getTechEffectsCacheMap().mapKeys { (type, _) -> type.name }
            .mapValues { (_, value) -> value.toFloat() }
    }

    // ==================== 配偶互动事件系统 ====================
    
    /**
     * 触发配偶互动事件（每回合检查）
     * 使用保底机制，确保配偶互动能规律触发
     */
    private fun triggerSpouseInteractionEvents(currentTurn: Int) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                val repository = this@GameViewModel.repository
                val spouses = repository.getSpousesByLordId(lord.id)
                
                if (spouses.isEmpty()) return@launch
                
                for (spouse in spouses) {
                    // 增加未生子回合数
                    val updatedSpouse = spouse.copy(turnsWithoutChildbirth = spouse.turnsWithoutChildbirth + 1)
                    // Saved before the cooldown check, so the counter grows on cooldown turns too.
                    repository.updateSpouse(updatedSpouse)
                    
                    // 检查互动冷却
                    if (FamilySystem.isSpouseInteractionOnCooldown(spouse.id, currentTurn)) {
                        GameLogger.debug("Family", "配偶${spouse.name}互动冷却中，跳过")
                        continue
                    }
                    
                    // 保底机制：随着未触发回合数增加，触发概率增加
                    val totalProbability = calculateSpouseInteractionProbability(updatedSpouse.turnsWithoutChildbirth)
                    
                    val random = Math.random()
                    if (random < totalProbability) {
                        // 互动事件类型选择（保底机制影响）
                        // 如果长时间未生子，提高生子事件概率
                        val isPityTriggered = updatedSpouse.turnsWithoutChildbirth >= 10
                        // From 10 turns without a child, childbirth's share rises from 0.35 to
                        // 0.8.
                        val childbirthProbability = if (isPityTriggered) 0.8 else 0.35
                        
                        val interactionEvent = generateSpouseInteractionEventWithPity(
                            spouse.id, spouse.name, currentTurn, childbirthProbability, updatedSpouse.turnsWithoutChildbirth
                        )
                        
                        if (interactionEvent != null) {
                            // 记录互动
                            FamilySystem.recordSpouseInteraction(spouse.id, currentTurn)
                            
                            // 如果是生子事件，重置保底计数器
                            if (interactionEvent.name.contains("喜得")) {
                                val resetSpouse = updatedSpouse.copy(turnsWithoutChildbirth = 0)
                                // This second write replaces the incremented copy saved above.
                                repository.updateSpouse(resetSpouse)
                                GameLogger.info("Family", "配偶${spouse.name}生子，保底计数器重置为0")
                            }
                            
                            // 将事件加入队列
                            val newState = _gameState.value?.addEventToQueue(interactionEvent.id) ?: return@launch
                            // Persisted first, then published, so observers never see a state that
                            // was not stored.
                            repository.updateGameState(newState)
                            _gameState.value = newState
                            
                            // The hint shows from a counter of 5, while the childbirth boost
                            // starts at 10.
                            val pityHint = if (updatedSpouse.turnsWithoutChildbirth >= 5) "【保底触发】" else ""
                            _message.value = "$pityHint 配偶互动：${spouse.name} - ${interactionEvent.name}"
                            GameLogger.info("Family", "配偶互动事件触发：[${spouse.name}] - ${interactionEvent.name} (保底计数: ${updatedSpouse.turnsWithoutChildbirth}, 触发概率: ${"%.1f".format(totalProbability * 100)}%)")
                        }
                    } else {
                        GameLogger.debug("Family", "配偶${spouse.name}互动未触发 (保底计数: ${updatedSpouse.turnsWithoutChildbirth}, 触发概率: ${"%.1f".format(totalProbability * 100)}%)")
                    }
                }
            } catch (e: Exception) {
                // A failure stops the loop. Spouse updates already written stay saved.
                GameLogger.error("Family", "触发配偶互动事件失败", e)
            }
        }
    }

    /**
     * 计算配偶互动触发概率
     * 基础30%，每过一个回合增加15%，满5回合直接90%，最高90%
     */
    private fun calculateSpouseInteractionProbability(turnsWithoutInteraction: Int): Double {
        var probability = SPOUSE_INTERACTION_BASE_PROBABILITY
        val pityBonus = turnsWithoutInteraction * SPOUSE_INTERACTION_PITY_INCREMENT
        probability += pityBonus
        // Chance by counter: 0→0.3, 1→0.45, 2→0.6, 3→0.75, 4 and up→0.9. Math.random() below 0.9
        // means a trigger is never certain.
        if (turnsWithoutInteraction >= SPOUSE_INTERACTION_PITY_THRESHOLD) {
            probability = SPOUSE_INTERACTION_MAX_PROBABILITY
        }
        return probability.coerceIn(0.0, SPOUSE_INTERACTION_MAX_PROBABILITY)
    }

    /**
     * 生成配偶互动事件（带保底机制支持）
     */
    private fun generateSpouseInteractionEventWithPity(
        spouseId: Long, 
        spouseName: String, 
        currentTurn: Int,
        childbirthProbability: Double,
        pityCount: Int
    ): RandomEvent? {
        // 检查互动冷却
        if (FamilySystem.isSpouseInteractionOnCooldown(spouseId, currentTurn)) {
            // Null means no event and no recorded interaction for this spouse.
            return null
        }
        
        // 根据概率决定事件类型
        val totalProbability = 100
        val childbirthThreshold = (childbirthProbability * totalProbability).toInt()
        val otherEventProb = ((1.0 - childbirthProbability) * totalProbability / 4).toInt()
        
        val totalWeight = childbirthThreshold + otherEventProb * 4
        // Weights are whole percentages, and the three truncations land in the last bucket. At
        // 0.35 childbirth gets 35 and each other event gets 16, so the total is 99. At 0.8
        // childbirth gets 80 and each other gets 4, because 1.0 - 0.8 is slightly under 0.2, so
        // the total is 96.
        val randomValue = (1..totalWeight).random()
        
        return when {
            randomValue <= childbirthThreshold -> createChildbirthEvent(spouseName)
            randomValue <= childbirthThreshold + otherEventProb -> createSpouseIllnessEvent(spouseName)
            randomValue <= childbirthThreshold + otherEventProb * 2 -> createFamilyPromotionRequestEvent(spouseName)
            randomValue <= childbirthThreshold + otherEventProb * 3 -> createSpouseGiftEvent(spouseName)
            else -> createFamilyConflictEvent(spouseName)
        }
    }

    /**
     * Math.random() > 0.5 picks between the two labels with about even odds.
     */
    private fun createChildbirthEvent(spouseName: String): RandomEvent {
        // Ids are built from the current millisecond, so two events created in the same
        // millisecond get the same id.
        val gender = if (Math.random() > 0.5) "麟儿" else "千金"
        return RandomEvent(
            id = "spouse_childbirth_${System.currentTimeMillis()}",
            name = "喜得$gender",
            description = "$spouseName 为你诞下$gender！整个府邸都沉浸在喜悦之中，下人们忙着准备满月酒，亲朋好友纷纷前来祝贺。",
            triggerProbability = 1.0,
            eventType = EventType.GOOD,
            options = listOf(
                RandomEventOption(
                    text = "大摆筵席",
                    effectDescription = "钱币-2000，声望+15，民心+10，记录家族史册",
                    resourceEffect = ResourceEffect(moneyChange = -2000),
                    popularityEffect = 10,
                    prestigeEffect = 15
                ),
                RandomEventOption(
                    text = "低调庆祝",
                    effectDescription = "钱币-500，声望+5，家族和睦",
                    resourceEffect = ResourceEffect(moneyChange = -500),
                    popularityEffect = 0,
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    text = "赏赐下人",
                    effectDescription = "钱币-1000，民心+15，下人忠诚度提升",
                    resourceEffect = ResourceEffect(moneyChange = -1000),
                    popularityEffect = 15
                )
            )
        )
    }

    /**
     * Each spouse event factory returns a fresh event with probability 1.0. Its option effects
     * carry the numbers shown in the effect text.
     */
    private fun createSpouseIllnessEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_illness_${System.currentTimeMillis()}",
            name = "$spouseName 染疾",
            description = "$spouseName 突然染病，卧床不起。医师诊断后表示需要精心调养，可能需要花费不少钱财购买珍贵药材。",
            triggerProbability = 1.0,
            eventType = EventType.BAD,
            options = listOf(
                RandomEventOption(
                    text = "不惜代价医治",
                    effectDescription = "钱币-3000，配偶康复，声望+10，夫妻感情加深",
                    resourceEffect = ResourceEffect(moneyChange = -3000),
                    popularityEffect = 0,
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    text = "常规治疗",
                    effectDescription = "钱币-1000，配偶缓慢康复，有后遗症风险",
                    resourceEffect = ResourceEffect(moneyChange = -1000)
                ),
                RandomEventOption(
                    text = "听天由命",
                    effectDescription = "不花钱，配偶可能病逝，声望-20，家族蒙羞",
                    prestigeEffect = -20
                )
            )
        )
    }

    private fun createFamilyPromotionRequestEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_family_request_${System.currentTimeMillis()}",
            name = "枕边风",
            description = "$spouseName 向你提起她的娘家，希望能提拔几个族人担任要职。她表示这既能巩固你的统治，也能让她的家族光耀门楣。",
            triggerProbability = 1.0,
            eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption(
                    text = "大力提拔",
                    effectDescription = "任命3名亲属为官，士族支持+20，但可能任用庸才， spouse满意度+30",
                    nobleSupportEffect = 20
                ),
                RandomEventOption(
                    text = "适度安排",
                    effectDescription = "任命1名有才能的亲属，士族支持+10， spouse满意度+15",
                    nobleSupportEffect = 10
                ),
                RandomEventOption(
                    text = "婉言拒绝",
                    effectDescription = "坚持任人唯贤，士族支持-5， spouse满意度-20，但避免外戚干政风险",
                    nobleSupportEffect = -5
                )
            )
        )
    }

    private fun createSpouseGiftEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_gift_${System.currentTimeMillis()}",
            name = "$spouseName 的惊喜",
            description = "$spouseName 亲手为你准备了一份礼物。原来她听说你最近政务繁忙，特意准备了补品和亲手缝制的衣物。",
            triggerProbability = 1.0,
            eventType = EventType.GOOD,
            options = listOf(
                RandomEventOption(
                    text = "欣然接受",
                    effectDescription = "声望+5，民心+5，夫妻感情加深",
                    popularityEffect = 5,
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    text = "回赠厚礼",
                    effectDescription = "钱币-1000，声望+10， spouse满意度+20，成为佳话",
                    resourceEffect = ResourceEffect(moneyChange = -1000),
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    text = "忙于政务",
                    effectDescription = "暂时搁置， spouse满意度-10",
                    popularityEffect = -5
                )
            )
        )
    }

    private fun createFamilyConflictEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_conflict_${System.currentTimeMillis()}",
            name = "家族纷争",
            description = "$spouseName 向你哭诉，她的娘家与本地士族发生冲突，对方仗势欺人。她希望你能为她娘家做主。",
            triggerProbability = 1.0,
            eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption(
                    text = "全力支持",
                    effectDescription = "为 spouse娘家出头， spouse满意度+30，但本地士族支持-15，可能引发士族不满",
                    nobleSupportEffect = -15
                ),
                RandomEventOption(
                    text = "调解斡旋",
                    effectDescription = "居中调解，双方各退一步， spouse满意度+10，士族支持+5",
                    nobleSupportEffect = 5
                ),
                RandomEventOption(
                    text = "秉公处理",
                    effectDescription = "不偏不倚，按律法处理，声望+10， spouse满意度-15，但树立公正形象",
                    prestigeEffect = 10
                )
            )
        )
    }

    /**
     * The pending event id is saved to the repository before the event is exposed to the UI. Any
     * exception is printed and swallowed, which leaves the current event unchanged. Nothing
     * happens while the game state is null.
     */
    private fun triggerRandomEvent() {
        val currentState = _gameState.value ?: return
        
        viewModelScope.launch {
            try {
                val playerHasCities = _playerCities.value.isNotEmpty()
                val event = EventGenerator.selectRandomEvent(currentState, currentState.turn, currentState.turnsWithoutEvent)
                
                if (event != null) {
                    val updatedState = currentState.setPendingEvent(event.id)
                    repository.updateGameState(updatedState)
                    
                    _currentRandomEvent.value = event
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun handleEventOption(optionIndex: Int) {
        val event = _currentRandomEvent.value ?: return
        // An out-of-range option index is ignored and leaves the event open.
        val option = event.options.getOrNull(optionIndex) ?: return
        
        // Pregnancy confirmation ids carry the spouse id as their third "_"-separated segment
        if (event.id.startsWith("pregnancy_confirmation_")) {
            // Pregnancy confirmation ids split on "_" with the spouse id at index 2, so
            // "pregnancy_confirmation_42" yields 42. If that segment does not parse as a Long, the
            // event falls through to the generic option handling below.
            val spouseId = event.id.split("_").getOrNull(2)?.toLongOrNull()
            if (spouseId != null) {
                // This path returns before any resource, popularity or prestige effect of the
                // option is applied here.
                handlePregnancyConfirmation(spouseId, optionIndex)
                _currentRandomEvent.value = null
                return
            }
        }
        
        viewModelScope.launch {
            val cities = _playerCities.value
            // With no cities, nothing is applied and the current event is left as it is.
            if (cities.isEmpty()) return@launch
            
            // Only the first city in the list receives the option's effects.
            var city = cities.first()
            
            val effect = option.resourceEffect
            if (effect.foodChange != 0) {
                // Resources are floored at 0, so 1500 money with a -2000 change becomes 0 rather
                // than -500.
                city = city.copy(food = (city.food + effect.foodChange).coerceAtLeast(0))
            }
            if (effect.moneyChange != 0) {
                city = city.copy(money = (city.money + effect.moneyChange).coerceAtLeast(0))
            }
            if (effect.ironChange != 0) {
                city = city.copy(iron = (city.iron + effect.ironChange).coerceAtLeast(0))
            }
            if (effect.woodChange != 0) {
                city = city.copy(wood = (city.wood + effect.woodChange).coerceAtLeast(0))
            }
            
            if (option.popularityEffect != 0) {
                // Popularity and noble support are clamped to -100..100, so 95 + 10 becomes 100.
                city = city.copy(popularity = (city.popularity + option.popularityEffect).coerceIn(-100, 100))
            }
            if (option.nobleSupportEffect != 0) {
                city = city.copy(nobleSupport = (city.nobleSupport + option.nobleSupportEffect).coerceIn(-100, 100))
            }
            
            repository.updateCity(city)
            // The list is rebuilt by matching id, leaving every other city unchanged.
            _playerCities.value = _playerCities.value.map { if (it.id == city.id) city else it }
            
            val lord = _playerLord.value
            // Prestige and health are skipped entirely when no lord is loaded; prestige is floored
            // at 0 and health kept within 0..100.
            if (lord != null && (option.prestigeEffect != 0 || option.healthEffect != 0)) {
                val updatedLord = lord.copy(prestige = (lord.prestige + option.prestigeEffect).coerceAtLeast(0),
                    health = (lord.health + option.healthEffect).coerceIn(0, 100))
                repository.updateLord(updatedLord)
                _playerLord.value = updatedLord
            }
            
            val gameState = _gameState.value
            // Without a game state the event is dismissed but no pending or queued state is
            // written.
            if (gameState == null) {
                _currentRandomEvent.value = null
                return@launch
            }
            
            // The pending event is cleared first, so the follow-up is added to a state that no
            // longer points at the handled event.
            var updatedState = gameState.clearPendingEvent()
            // 事件链：按选项推进到下一阶段（其事件入队）或结束该链
            updatedState = EventGenerator.processEventChainChoice(updatedState, event.id, optionIndex)
            achievementManager.onEventEncountered(event.eventType.name)
            if (updatedState.eventChainStateMap.size < gameState.eventChainStateMap.size) achievementManager.onEventChainCompleted()
            
                    val followUpEventId = option.nextEventId
            if (!followUpEventId.isNullOrBlank()) {
                // A follow-up id is queued only if it resolves to a known event. Otherwise only a
                // warning is shown and nothing is queued.
                val followUpEvent = EventGenerator.getEventById(followUpEventId)
                if (followUpEvent != null) {
                    updatedState = updatedState.addEventToQueue(followUpEventId)
                    _eventMessage.value = "事件处理完成：${option.effectDescription}（后续事件将在下回合触发）"
                } else {
                    _eventMessage.value = "事件处理完成：${option.effectDescription}（警告：后续事件不存在）"
                }
            } else {
                _eventMessage.value = "事件处理完成：${option.effectDescription}"
            }
            
            
            // The state is persisted before it is published, so observers never see a state the
            // repository has not been asked to save.
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            _currentRandomEvent.value = null
            
        }
    }

    fun dismissRandomEvent() {
        _currentRandomEvent.value = null
        // 关闭的事件不再作为存档里的待处理事件
        viewModelScope.launch {
            val state = _gameState.value?.takeIf { it.hasPendingEvent() } ?: return@launch
            val cleared = state.clearPendingEvent()
            repository.updateGameState(cleared)
            _gameState.value = cleared
        }
    }

    fun clearEventMessage() {
        _eventMessage.value = null
    }

    fun clearPolicyMessage() {
        _policyMessage.value = null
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
            _playerLord.value = updatedLord
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }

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
                policyDataId = policyData.id,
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

    // Handles a chosen option on a random event that opposes a policy: the option's effects are applied
    // to the player's city and lord, and the policy is then enacted, softened, or blocked.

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
                        policyDataId = policyData.id,
                        name = policyData.name,
                        type = policyData.type,
                        description = policyData.description,
                        effects = policyData.effects.joinToString("|") { "${it.type}:${it.value}" },
                        enactedTurn = gameState.turn,
                        ownerId = lord.id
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
                        policyDataId = policyData.id,
                        name = "${policyData.name}(妥协版)",
                        type = policyData.type,
                        description = "${policyData.description}（因反对而效果减半）",
                        effects = modifiedEffects.joinToString("|") { "${it.type}:${it.value}" },
                        enactedTurn = gameState.turn,
                        ownerId = lord.id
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
                    val food = city.food + (city.food * effect.value).toInt()
                    // Food and money effects change the stock by the given share, truncated to Int.
                    // Food 200 with value 0.15 becomes 230, and -0.05 turns 5000 into 4750.
                    updatedCity = updatedCity.copy(food = food)
                }
                "money_production" -> {
                    // 影响金钱
                    val money = city.money + (city.money * effect.value).toInt()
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
        return _gameState.value?.getSelectedFamilyTraitIdOrNull()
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

    /**
     * 检查并解锁满足条件的家族特性
     */
    suspend fun checkAndUnlockFamilyTraits(): List<FamilyTrait> {
        // Without a loaded game state nothing is checked and no trait unlocks.
        val gameState = _gameState.value ?: return emptyList()
        val cities = _playerCities.value
        val lord = _playerLord.value
        // With no lord, the check still runs with a null lord and an empty child list.
        val children = lord?.let { repository.getChildrenByFather(it.id) } ?: emptyList()
        return familyTraitSystem.checkAndUnlockTraits(gameState, cities, lord, children)
    }

    /**
     * 根据游戏结局解锁对应特性
     */
    suspend fun unlockTraitsByEnding(endingType: GameEndingType): List<FamilyTrait> {
        // Without a loaded game state no ending-based trait unlocks.
        val gameState = _gameState.value ?: return emptyList()
        val utilsEndingType = mapEntityEndingTypeToUtils(endingType)
        return familyTraitSystem.unlockTraitsByEnding(utilsEndingType, gameState)
    }

    /**
     * 将data/entity中的GameEndingType映射到utils中的GameEndingType
     */
    private fun mapEntityEndingTypeToUtils(endingType: GameEndingType): UtilsGameEndingType {
        // The when is exhaustive, so a new entity ending fails to compile until it is mapped. The
        // four failure endings all collapse into DEFEAT.
        return when (endingType) {
            GameEndingType.UNIFICATION -> UtilsGameEndingType.UNIFICATION
            GameEndingType.DIPLOMATIC_SUPREMACY -> UtilsGameEndingType.DIPLOMATIC_SUPREMACY
            GameEndingType.TRADE_MONOPOLY -> UtilsGameEndingType.TRADE_MONOPOLY
            GameEndingType.SCHOLAR_SAINT -> UtilsGameEndingType.SCHOLAR_SAINT
            GameEndingType.NOMAD_CONQUEROR -> UtilsGameEndingType.NOMAD_CONQUEROR
            GameEndingType.LORD_DEATH_NO_HEIR -> UtilsGameEndingType.DEFEAT
            GameEndingType.NO_CITIES -> UtilsGameEndingType.DEFEAT
            GameEndingType.NO_RESOURCES_AND_LOW_MORALE -> UtilsGameEndingType.DEFEAT
            GameEndingType.ALL_LOW_POPULARITY -> UtilsGameEndingType.DEFEAT
        }
    }

    /**
     * 获取已解锁的特性数量
     */
    suspend fun getUnlockedFamilyTraitCount(): Int {
        return familyTraitSystem.getUnlockedTraitCount()
    }

    /**
     * 计算家族特性的总加成
     */
    suspend fun calculateFamilyTraitBonus(effectType: FamilyTraitEffectType): Double {
        return familyTraitSystem.calculateTraitBonus(effectType)
    }

    /**
     * 获取当前选中特性的效果加成
     */
    suspend fun getSelectedTraitEffectBonus(effectType: FamilyTraitEffectType): Double {
        // No selected trait, or an id with no trait data, yields 0.0.
        val selectedTraitId = getSelectedFamilyTraitId() ?: return 0.0
        val traitData = FamilyTraitConstants.getFamilyTraitById(selectedTraitId) ?: return 0.0
        
        // The bonus applies only to the effect type the selected trait carries; every other type
        // gets 0.0.
        return if (traitData.effectType == effectType) {
            traitData.effectValue
        } else {
            0.0
        }
    }

    /**
     * 计算选中特性的资源加成
     */
    private fun calculateTraitResourceBonus(selectedTraits: List<FamilyTraitData>): ResourceBonus {
        // Only money can be non-zero. Food, iron and wood always stay 0.
        val foodBonus = 0
        var moneyBonus = 0
        val ironBonus = 0
        val woodBonus = 0
        
        for (trait in selectedTraits) {
            if (trait.traitId == "TRAIT_MERCHANT_NETWORK") {
                // toInt truncates, so an effect value of 12.7 adds 12.
                moneyBonus += trait.effectValue.toInt()
            }
        }
        
        return ResourceBonus(foodBonus, moneyBonus, ironBonus, woodBonus)
    }

    /**
     * 计算选中特性的士气加成（来自军队防御加成类特性）
     */
    private fun calculateTraitMoraleBonus(selectedTraits: List<FamilyTraitData>): Int {
        // Each trait is truncated before summing, so 2.5 + 2.5 gives 4, not 5.
        return selectedTraits
            .filter { it.effectType == FamilyTraitEffectType.ARMY_DEFENSE_BONUS }
            .sumOf { it.effectValue.toInt() }
    }

    /**
     * 计算选中特性的声望加成
     */
    private fun calculateTraitPrestigeBonus(selectedTraits: List<FamilyTraitData>): Int {
        // Truncated per trait like the morale bonus; no matching traits gives 0.
        return selectedTraits
            .filter { it.effectType == FamilyTraitEffectType.PRESTIGE_BONUS }
            .sumOf { it.effectValue.toInt() }
    }

    /**
     * 处理向心度更新系统
     */
    fun processCentripetalSystem() {
        // Runs asynchronously and returns at once. With no game state or no lord the whole pass is
        // skipped.
        viewModelScope.launch {
            try {
                val gameState = _gameState.value ?: return@launch
                val lord = _playerLord.value ?: return@launch
                val playerCities = _playerCities.value
                
                // 计算势力信息
                val factionPower = calculateFactionPower()
                val factionCityCount = playerCities.size
                // All four resources of every city are added into one total; no cities gives 0.
                val factionTotalResources = playerCities.sumOf { 
                    it.food + it.money + it.iron + it.wood 
                }
                
                // 获取所有武将
                val generals = repository.getGeneralsByOwner(lord.id)
                
                // 处理每个武将的向心度
                val centripetalCalculator = CentripetalCalculator()
                // One calculator and one trigger serve every general in this pass.
                val behaviorTrigger = CentripetalBehaviorTrigger()
                
                generals.forEach { general ->
                    // 计算向心度变化
                    val result = centripetalCalculator.calculateCentripetalChange(
                        general = general,
                        playerPrestige = lord.prestige,
                        factionPower = factionPower,
                        factionCityCount = factionCityCount,
                        factionTotalResources = factionTotalResources
                    )
                    
                    // 更新向心度
                    if (result.change != 0) {
                        // A zero change skips the write.
                        val updatedGeneral = general.copy(
                            centripetal = result.newCentripetal
                        )
                        repository.updateGeneral(updatedGeneral)
                        
                        // 如果有大变化，发送消息
                        if (abs(result.change) >= 3) {
                            // Each large change overwrites the message, so only the last one in
                            // the loop remains visible.
                            _message.value = "${general.name}的向心度${if (result.change > 0) "提升" else "下降"}了${abs(result.change)}点"
                        }
                    }
                    
                    // 检查并执行向心度相关行为
                    checkCentripetalBehaviors(general, behaviorTrigger, gameState)
                }
                
                // 刷新武将列表
                _playerGenerals.value = repository.getGeneralsByOwner(lord.id)
                
            } catch (e: Exception) {
                // An exception stops the remaining generals. Updates already written stay, and the
                // general list is not refreshed.
                GameLogger.logExceptionCaught("GameViewModel", "处理向心度系统", e)
            }
        }
    }

    // Centripetal behaviours: AI factions may poach generals, and loyal generals may recommend new talent to the player.

    private suspend fun checkCentripetalBehaviors(
        general: General,
        behaviorTrigger: CentripetalBehaviorTrigger,
        gameState: GameState
    ) {
        if (general.isLowCentripetal()) {
            val aiFactions = repository.getAIFactions()
            // An empty faction list gives null, so no poach is attempted.
            val strongestAIFaction = aiFactions.maxByOrNull { calculateFactionPower(it) }
            if (strongestAIFaction != null) {
                val targetPower = calculateFactionPower(strongestAIFaction)
                // Four turns make a week, starting at week 1. Turns 0–3 are week 1 and turn 4 is
                // week 2.
                val currentWeek = gameState.turn / 4 + 1
                if (behaviorTrigger.checkPoachTrigger(general, targetPower, currentWeek)) {
                    triggerPoachEvent(general, strongestAIFaction)
                }
            }
        }

        if (general.isHighCentripetal()) {
            if (behaviorTrigger.checkRecommendTrigger(general, gameState.month)) {
                triggerRecommendEvent(general, behaviorTrigger)
            }
        }
    }

    private suspend fun triggerPoachEvent(general: General, targetFaction: Faction) {
        val baseSuccessRate = 0.3
        val centripetalFactor = (20 - general.centripetal) / 100.0
        val loyaltyFactor = (100 - general.loyalty) / 100.0
        // Each centripetal point below 20 adds 0.3% and each loyalty point below 100 adds 0.2%,
        // capped at 80%. For example, centripetal 10 and loyalty 60 give 0.3 + 0.03 + 0.08 = 0.41.
        // Centripetal above 20 lowers the rate.
        val successRate = (baseSuccessRate + centripetalFactor * 0.3 + loyaltyFactor * 0.2).coerceIn(0.0, 0.8)

        if (Random.nextDouble() < successRate) {
            // The poached general moves to the target lord and restarts at loyalty and centripetal
            // 50.
            val updatedGeneral = general.copy(loyalty = 50, ownerId = targetFaction.lordId, centripetal = 50)
            repository.updateGeneral(updatedGeneral)
            _message.value = "⚠️ ${general.name}被${targetFaction.name}挖角，已离开我方势力！"
        } else {
            // A failed attempt still costs 5 to 9 loyalty, never going below 0.
            val loyaltyDrop = Random.nextInt(5) + 5
            val updatedGeneral = general.copy(loyalty = (general.loyalty - loyaltyDrop).coerceAtLeast(0))
            repository.updateGeneral(updatedGeneral)
            _message.value = "${targetFaction.name}试图挖角${general.name}，但被其拒绝（忠诚度-${loyaltyDrop}）"
        }
    }

    private suspend fun triggerRecommendEvent(general: General, trigger: CentripetalBehaviorTrigger) {
        val talentQuality = trigger.calculateRecommendedTalentQuality(general)
        val recommendedGeneral = generateRecommendedGeneral(talentQuality)
        // With no player lord, the event ends here: nothing is inserted and no message is shown,
        // even though a talent was already generated.
        val playerLord = _playerLord.value ?: return
        val newGeneral = recommendedGeneral.copy(ownerId = playerLord.id)
        repository.insertGeneral(newGeneral)
        _message.value = "${general.name}向你推荐了人才${recommendedGeneral.name}（质量等级：${talentQuality}星）"
        // Reload the player's generals so the inserted talent appears.
        _playerGenerals.value = repository.getGeneralsByOwner(playerLord.id)
    }

    private fun generateRecommendedGeneral(quality: Int): General {
        // Quality 3 gives base 70, so each stat falls in 60–80 before clamping to 30–95.
        val baseAttribute = 40 + quality * 10
        val randomVariance = Random.nextInt(-10, 11)

        val names = listOf("李", "王", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴")
        val givenNames = listOf("文", "武", "明", "志", "强", "勇", "智", "信", "仁", "义")
        val name = names.random() + givenNames.random()

        val force = (baseAttribute + randomVariance).coerceIn(30, 95)
        val intelligence = (baseAttribute + Random.nextInt(-10, 11)).coerceIn(30, 95)
        val leadership = (baseAttribute + Random.nextInt(-10, 11)).coerceIn(30, 95)
        val politics = (baseAttribute + Random.nextInt(-10, 11)).coerceIn(30, 95)

        val traits = listOf("忠义", "谨慎", "勇猛", "智谋")
        val trait = traits.random()

        return General(
            name = name,
            force = force,
            strategy = intelligence,
            command = leadership,
            govern = politics,
            character = trait,
            loyalty = 50 + quality * 5,
            centripetal = 50
        )
    }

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
                if (city.money < ProxyWar.MIN_INVESTMENT_MONEY || city.food < ProxyWar.MIN_INVESTMENT_FOOD) {
                    // Shown when either resource is short. Exactly 5000 money and 3000 food pass
                    // the check.
                    _message.value = "资源不足，需要5000钱币和3000粮草"
                    return@launch
                }

                // 扣除代理战争经费
                val updatedCity = city.copy(
                    money = city.money - ProxyWar.MIN_INVESTMENT_MONEY,
                    food = city.food - ProxyWar.MIN_INVESTMENT_FOOD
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
                    supporterFactionId = lord.id,
                    puppetLeaderName = puppetLeaderName,
                    leaderType = leaderType.name,
                    status = "ACTIVE",
                    progress = 0,
                    totalMoneyInvested = ProxyWar.MIN_INVESTMENT_MONEY,
                    totalFoodInvested = ProxyWar.MIN_INVESTMENT_FOOD,
                    startTurn = gameState.turn,
                    estimatedEndTurn = gameState.turn + 20
                )
                // The insert comes before the reload so the reload can include the new record.
                repository.insertProxyWar(proxyWar)

                // 刷新列表
                loadProxyWars()

                _message.value = "开始扶持${puppetLeaderName}反对${targetFactionName}"
            }
        }

    private suspend fun processProxyWars() {
        val player = _playerLord.value ?: return
        val gameState = _gameState.value ?: return
        
        val playerProxyWars = repository.getProxyWarsBySupporter(player.id).filter { it.status == "ACTIVE" }
        
        for (war in playerProxyWars) {
            val newProgress = AdvancedDiplomacyManager.calculateProgressPerTurn(
                war.calculateTotalInvestmentValue(), war.targetStability
            )
            
            // Progress stays within 0 to 100, so the success check below runs once it reaches 100.
            val updatedProgress = (war.progress + newProgress).coerceIn(0, 100)
            
            val newDiscoveryRisk = AdvancedDiplomacyManager.calculateDiscoveryRisk(
                war.discoveryRisk, 0
            )
            
            // Once discovered, a war stays discovered on every later turn.
            val discoveredNow = if (!war.isDiscovered) {
                AdvancedDiplomacyManager.checkIfDiscovered(newDiscoveryRisk)
            } else {
                true
            }
            
            val newStatus = when {
                updatedProgress >= 100 -> {
                    val successRate = war.calculateCurrentSuccessRate()
                    // The roll spans 0 to 100 inclusive; it succeeds only when it falls below
                    // successRate.
                    val roll = (0..100).random()
                    
                    if (roll < successRate) {
                        // Success or failure at full progress overrides discovery, so a war that
                        // both completes and is first discovered this turn gets the final status,
                        // not DISCOVERED.
                        createPuppetFaction(war)
                        "SUCCESS"
                    } else {
                        "FAILED"
                    }
                }
                // DISCOVERED is set only on the turn discovery first happens.
                discoveredNow && !war.isDiscovered -> "DISCOVERED"
                else -> war.status
            }
            
            val updatedWar = war.copy(
                progress = updatedProgress,
                discoveryRisk = newDiscoveryRisk,
                isDiscovered = discoveredNow || war.isDiscovered,
                status = newStatus,
                endTurn = if (newStatus != "ACTIVE") gameState.turn else 0
            )
            
            repository.updateProxyWar(updatedWar)
            
            // These messages overwrite one another, so the last one written this turn is the one
            // shown, across all wars.
            if (discoveredNow && !war.isDiscovered) {
                _message.value = "⚠️ 扶持${war.puppetLeaderName}的行动被发现了！"
            }
            
            if (newStatus == "SUCCESS") {
                _message.value = "🎉 傀儡政权${war.puppetLeaderName}成功建立！"
            }
            
            if (newStatus == "FAILED") {
                _message.value = "💔 扶持${war.puppetLeaderName}的行动失败了"
            }
        }
        
        loadProxyWars()
    }

    private suspend fun createPuppetFaction(war: ProxyWar) {
        _gameState.value ?: return
        
        val puppetName = AdvancedDiplomacyManager.generatePuppetFactionName(war.targetFactionName)
        
        val puppetFaction = Faction(
            name = puppetName,
            type = "傀儡政权",
            relations = "${war.supporterFactionId}:50",
            warState = "和平",
            isPlayer = false
        )
        
        val puppetFactionId = repository.insertFaction(puppetFaction)
        
        val updatedWar = war.copy(
            puppetFactionId = puppetFactionId
        )
        repository.updateProxyWar(updatedWar)
        
        val targetFaction = repository.getFactionById(war.targetFactionId)
        if (targetFaction != null) {
            // Relations are ";"-separated "factionId:value" entries. With supporter 5, "2:10"
            // becomes "2:10;5:-80". The entry is appended even if one for that faction already
            // exists.
            val updatedRelations = targetFaction.relations + ";${war.supporterFactionId}:-80"
            repository.updateFaction(targetFaction.copy(relations = updatedRelations))
        }
    }

    fun investInProxyWar(proxyWarId: Long, money: Int, food: Int, arms: Int) {
        viewModelScope.launch {
            // The first player city pays for the investment.
            val player = _playerCities.value.firstOrNull() ?: return@launch
            val war = repository.getProxyWarById(proxyWarId) ?: return@launch
            
            // Only money and food are checked and deducted; arms are added to the war's total
            // only.
            if (player.money < money || player.food < food) {
                _message.value = "资源不足"
                return@launch
            }
            
            val updatedCity = player.copy(
                food = player.food - food,
                money = player.money - money
            )
            repository.updateCity(updatedCity)
            // Keeps the in-memory city list in step with the stored city.
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            
            val updatedWar = war.copy(
                totalMoneyInvested = war.totalMoneyInvested + money,
                totalFoodInvested = war.totalFoodInvested + food,
                totalArmsInvested = war.totalArmsInvested + arms
            )
            repository.updateProxyWar(updatedWar)
            loadProxyWars()
            
            _message.value = "已向${war.puppetLeaderName}追加投资"
        }
    }

    private suspend fun calculateClinicHealthRecovery(cities: List<City>): Int {
        var highestClinicLevel = 0
        
        for (city in cities) {
            if (city.buildingIds.isNotBlank()) {
                // Ids that do not parse as numbers are skipped.
                val buildingIdsList = city.buildingIds.split(",").mapNotNull { it.toLongOrNull() }
                for (buildingId in buildingIdsList) {
                    val building = repository.getBuildingById(buildingId)
                    // Only the single highest clinic level across all cities counts; clinics are
                    // not summed.
                    if (building != null && building.name == "clinic" && building.level > highestClinicLevel) {
                        highestClinicLevel = building.level
                    }
                }
            }
        }
        
        // 1级诊所恢复2点生命，每多一级+1点
        return if (highestClinicLevel > 0) {
            2 + (highestClinicLevel - 1)
        } else {
            0
        }
    }

    fun developIndustry(investment: Int) {
        viewModelScope.launch {
            val city = _selectedCity.value ?: return@launch
            
            if (city.money < investment) {
                _message.value = "钱币不足"
                return@launch
            }
            
            if (city.industryLevel >= 5) {
                _message.value = "产业已满级"
                return@launch
            }
            
            var updatedCity = city.copy(money = city.money - investment)
            
            // Increase industry progress (10-20% per 100 investment)
            val progressGain = (investment / 100) * (10..20).random()
            var newProgress = updatedCity.industryProgress + progressGain
            var newLevel = updatedCity.industryLevel
            
            // Check if level up
            if (newProgress >= 100) {
                // The check above keeps the level below 5 here.
                if (updatedCity.industryLevel < 5) {
                    newLevel = updatedCity.industryLevel + 1
                    newProgress = newProgress - 100
                } else {
                    newProgress = 100
                }
            }
            
            // Update industry status based on level
            val newStatus = when {
                newLevel >= 4 -> IndustryStatus.PROSPEROUS
                newLevel >= 2 -> IndustryStatus.DEVELOPING
                else -> IndustryStatus.UNDERDEVELOPED
            }
            
            updatedCity = updatedCity.copy(
                industryStatus = newStatus.name,
                industryLevel = newLevel,
                industryProgress = newProgress.coerceIn(0, 100)
            )
            
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            // The cached list is updated too, so it matches the selected city without a reload.
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            
            _message.value = if (newLevel > city.industryLevel) {
                "产业发展成功！产业等级提升至 $newLevel 级"
            } else {
                "产业发展中，当前进度：${updatedCity.industryProgress}%"
            }
        }
    }

    fun switchIndustry(newIndustry: IndustryType) {
        viewModelScope.launch {
            val city = _selectedCity.value ?: return@launch
            
            // If same industry, no need to switch
            if (city.industryType == newIndustry.name) {
                _message.value = "当前已经是该产业类型"
                return@launch
            }
            
            // Switch cost: 500 money
            val switchCost = 500
            if (city.money < switchCost) {
                _message.value = "钱币不足，需要 $switchCost"
                return@launch
            }
            
            // A switch restarts the industry at level 1 with no progress and the lowest status.
            val updatedCity = city.copy(
                money = city.money - switchCost,
                industryType = newIndustry.name,
                industryStatus = IndustryStatus.UNDERDEVELOPED.name,
                industryLevel = 1,
                industryProgress = 0
            )
            
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
            
            _message.value = "成功切换为 ${newIndustry.displayName}"
        }
    }

    fun performCollectTax() {
        viewModelScope.launch {
            val currentState = _gameState.value ?: return@launch
            val cities = _playerCities.value
            
            if (cities.isEmpty()) {
                _message.value = "没有可征税的城池"
                return@launch
            }
            
            val currentTurn = currentState.turn
            val lastTaxTurn = currentState.lastTaxTurn
            
            // Taxing needs at least 10 turns since the last tax. At turn 14 with lastTaxTurn 7, 3
            // turns remain.
            if ((currentTurn - lastTaxTurn) < 10) {
                val turnsRemaining = 10 - (currentTurn - lastTaxTurn)
                _message.value = "统一征税冷却中，还需 $turnsRemaining 回合"
                return@launch
            }
            
            val totalPopulation = cities.sumOf { it.population }
            
            // Calculate average tax rate
            val averageTaxRate = if (cities.isNotEmpty()) {
                // The average rate is an integer mean, so rates 10 and 15 average to 12.
                cities.sumOf { it.taxRate } / cities.size
            } else {
                10
            }
            
            // The total is clamped to 100..5000 whatever the population. For example, 3000
            // population at an average rate of 12 gives 360.
            val totalTax = (totalPopulation * averageTaxRate / 100).coerceIn(100, 5000)
            
            val updatedCities = cities.map { city ->
                city.copy(
                    money = city.money + (totalTax / cities.size),
                    popularity = (city.popularity - 5).coerceIn(-100, 100)
                ).also { repository.updateCity(it) }
            }
            
            _playerCities.value = updatedCities
            
            val updatedGameState = currentState.copy(
                lastTaxTurn = currentTurn
            )
            // Setting lastTaxTurn to the current turn is what starts the next cooldown.
            repository.updateGameState(updatedGameState)
            _gameState.value = updatedGameState
            
            _message.value = "统一征税成功！获得钱币 +$totalTax，民心 -5"
        }
    }

    fun performPatrol() {
        viewModelScope.launch {
            val cities = _playerCities.value
            if (cities.isEmpty()) {
                _message.value = "没有可巡视的城池"
                return@launch
            }

            val totalFood = cities.sumOf { it.food }
            val foodCost = 500

            if (totalFood < foodCost) {
                _message.value = "粮草不足，需要 $foodCost"
                return@launch
            }

            // 从各城粮仓里依次扣除，所有城池民心 +10
            var remainingCost = foodCost
            // Food is drained from cities in list order, so earlier cities are emptied first. The
            // total check above guarantees the full 500 is covered. Every city gains +10
            // popularity, even one that paid nothing.
            val updatedCities = cities.map { city ->
                val deduct = minOf(city.food, remainingCost)
                remainingCost -= deduct
                val newFood = city.food - deduct
                val newPopularity = (city.popularity + 10).coerceIn(-100, 100)
                city.copy(food = newFood, popularity = newPopularity).also {
                    // Each city is saved as it is mapped, before the in-memory list is replaced.
                    repository.updateCity(it)
                }
            }
            _playerCities.value = updatedCities

            _message.value = "巡视领地完成！消耗粮草 $foodCost，所有城池民心 +10"
        }
    }

    fun getRecruitRefugeeCooldownStatus(): Pair<Boolean, Int> {
        val state = _gameState.value ?: return Pair(true, 0)
        val currentTurn = state.turn
        val lastRecruitTurn = state.lastRecruitRefugeeTurn
        val elapsedTurns = currentTurn - lastRecruitTurn
        // Five-turn cooldown. For example, turn 12 with the last recruit on turn 9 gives 3 elapsed
        // and 2 remaining. With no state it reports available with 0 left.
        val remainingTurns = (RECRUIT_REFUGEE_COOLDOWN - elapsedTurns).coerceAtLeast(0)
        return Pair(remainingTurns <= 0, remainingTurns)
    }

    fun calculateRecruitRefugeeFoodCost(cities: List<City>): Int {
        val baseCost = RECRUIT_REFUGEE_BASE_FOOD_COST
        val foodPerCity = RECRUIT_REFUGEE_FOOD_PER_CITY
        val cityCount = cities.size
        val totalPopulation = cities.sumOf { it.population }
        // For example, 3 cities with 45,000 total population cost 500 + 600 + 45 = 1,145 food. The
        // result is capped at 5,000.
        val currentFoodCost = baseCost + (cityCount * foodPerCity) + (totalPopulation / RECRUIT_REFUGEE_FOOD_PER_POPULATION)
        return currentFoodCost.coerceAtMost(RECRUIT_REFUGEE_MAX_FOOD_COST)
    }

    fun performRecruitRefugee() {
        viewModelScope.launch {
            val cities = _playerCities.value
            val state = _gameState.value

            if (cities.isEmpty()) {
                _message.value = "没有可招募流民的城池"
                return@launch
            }

            if (state == null) {
                _message.value = "游戏状态异常"
                return@launch
            }

            // 检查冷却：5回合
            val (isAvailable, remainingCooldown) = getRecruitRefugeeCooldownStatus()
            if (!isAvailable) {
                _message.value = "招募流民冷却中，还需 $remainingCooldown 回合"
                return@launch
            }

            // 检查终生上限：最多10次
            if (state.refugeeRecruitCount >= RECRUIT_REFUGEE_MAX_COUNT) {
                _message.value = "已达到招募流民次数上限（10 次）"
                return@launch
            }

            val currentFoodCost = calculateRecruitRefugeeFoodCost(cities)

            val totalFood = cities.sumOf { it.food }
            if (totalFood < currentFoodCost) {
                _message.value = "粮草不足，需要 $currentFoodCost"
                return@launch
            }

            // 从各城粮仓里扣除，并增加各城人口
            var remainingCost = currentFoodCost
            var totalPopulationGain = 0
            // Each city pays until the cost reaches zero. Population gain and the -3 popularity
            // apply to every city, whether or not it paid.
            val updatedCities = cities.map { city ->
                val deduct = minOf(city.food, remainingCost)
                remainingCost -= deduct
                // 人口增长随人口的平方根增加，上限3000
                val baseGain = 500
                // For example, a population of 10,000 gives sqrt 100 × 2 = 200 extra, so the gain
                // is 700. The 3,000 cap is reached once extraGain hits 2,500, at a population of
                // 1,562,500.
                val extraGain = (sqrt(city.population.toDouble()) * 2).toInt()
                val populationGain = (baseGain + extraGain).coerceAtMost(3000).coerceAtLeast(1)
                totalPopulationGain += populationGain
                val newFood = city.food - deduct
                val newPopulation = city.population + populationGain
                val newPopularity = (city.popularity - 3).coerceIn(-100, 100)
                city.copy(food = newFood, population = newPopulation, popularity = newPopularity).also {
                    repository.updateCity(it)
                }
            }

            // 更新招募回合和招募次数
            val updatedState = state.copy(
                lastRecruitRefugeeTurn = state.turn,
                refugeeRecruitCount = state.refugeeRecruitCount + 1
            )
            // The recruit turn and count are saved only after every city update succeeds, so early
            // exits never use up a charge or start the cooldown.
            repository.updateGameState(updatedState)
            _gameState.value = updatedState

            _playerCities.value = updatedCities

            _message.value = "招募流民成功！消耗粮草 $currentFoodCost，人口 +$totalPopulationGain，民心 -3（剩余次数：${10 - updatedState.refugeeRecruitCount}）"
        }
    }

    fun getRecruitRefugeeCooldownRemaining(): Int {
        val (_, remainingCooldown) = getRecruitRefugeeCooldownStatus()
        return remainingCooldown
    }

    fun getRecruitRefugeeRemainingCount(): Int {
        // With no state loaded, the full 10 charges are reported.
        val state = _gameState.value ?: return 10
        return (RECRUIT_REFUGEE_MAX_COUNT - state.refugeeRecruitCount).coerceAtLeast(0)
    }

    fun performAppeaseNoble() {
        viewModelScope.launch {
            val cities = _playerCities.value
            val state = _gameState.value
            if (cities.isEmpty()) {
                _message.value = "没有可安抚士族的城池"
                return@launch
            }

            // 检查冷却：5回合
            if (state != null) {
                val currentTurn = state.turn
                val lastAppeaseTurn = state.lastAppeaseNobleTurn
                if (currentTurn - lastAppeaseTurn < 5) {
                    // For example, turn 7 with the last appease on turn 4 asks to wait 2 more
                    // turns.
                    _message.value = "安抚士族冷却中，还需等待${5 - (currentTurn - lastAppeaseTurn)}回合"
                    return@launch
                }
            }

            val totalMoney = cities.sumOf { it.money }
            val requiredMoney = 800

            if (totalMoney < requiredMoney) {
                _message.value = "钱币不足，需要 $requiredMoney"
                return@launch
            }

            var remaining = requiredMoney
            val updatedCities = cities.map { city ->
                val deduct = minOf(city.money, remaining)
                remaining -= deduct
                val newMoney = city.money - deduct
                val newNobleSupport = (city.nobleSupport + 8).coerceIn(-100, 100)
                city.copy(money = newMoney, nobleSupport = newNobleSupport).also {
                    repository.updateCity(it)
                }
            }
            _playerCities.value = updatedCities

            // 记录安抚时间
            if (state != null) {
                val updatedState = state.copy(lastAppeaseNobleTurn = state.turn)
                repository.updateGameState(updatedState)
                _gameState.value = updatedState
            }

            _message.value = "安抚士族成功！消耗钱币 $requiredMoney，所有城池士族支持度 +8"
        }
    }

    fun getTaxCooldownRemaining(): Int {
        val state = _gameState.value ?: return 0
        val currentTurn = state.turn
        val lastTaxTurn = state.lastTaxTurn
        // Ten-turn cooldown. For example, turn 15 with the last tax on turn 8 leaves 3. A value of
        // 0 means it is ready.
        return maxOf(0, 10 - (currentTurn - lastTaxTurn))
    }

    fun canUseCollectTax(): Boolean = getTaxCooldownRemaining() == 0

    /**
     * Rest has a 5-turn cooldown. Resting at turn 3 and asking at turn 6 leaves 2. With no game
     * state the turn counts as 0. Before the first rest there is no cooldown.
     */
    fun getRestCooldownRemaining(): Int {
        val currentTurn = _gameState.value?.turn ?: 0
        val lastRestTurn = _lastRestTurn.value ?: return 0
        val elapsedTurns = currentTurn - lastRestTurn
        return maxOf(0, 5 - elapsedTurns)
    }

    fun canUseRest(): Boolean = getRestCooldownRemaining() == 0

    fun performRest() {
        viewModelScope.launch {
            val cities = _playerCities.value
            val lord = _playerLord.value
            
            if (cities.isEmpty()) {
                _message.value = "没有城池可供休养生息"
                return@launch
            }
            
            if (lord == null || lord.isDead) {
                _message.value = "领主状态异常，无法休养生息"
                return@launch
            }
            
            if (!canUseRest()) {
                val remaining = getRestCooldownRemaining()
                _message.value = "休养生息冷却中，还需 $remaining 回合"
                return@launch
            }
            
            // The food requirement is checked against all cities combined, not per city.
            val totalFood = cities.sumOf { it.food }
            val requiredFood = 200
            
            if (totalFood < requiredFood) {
                _message.value = "粮草不足，需要 $requiredFood"
                return@launch
            }
            
            var totalHealthRecovery = 10
            val bonusDescriptions = mutableListOf<String>()
            
            // Any number of doctor retainers gives the same single +5.
            val retainers = repository.getAllGenerals().filter { !it.isDead() && it.isRetainer && it.retainerType == "医师" && it.ownerId == lord.id }
            if (retainers.isNotEmpty()) {
                totalHealthRecovery += 5
                bonusDescriptions.add("医师门客+5")
            }
            
            // Stops at the first clinic in any city, so the clinic bonus is applied at most once.
            // Entries in the comma-separated ID list that are not numbers are ignored.
            var clinicFound = false
            for (city in cities) {
                if (city.buildingIds.isNotBlank()) {
                    val buildingIdList = city.buildingIds.split(",").mapNotNull { it.toLongOrNull() }
                    for (buildingId in buildingIdList) {
                        val building = repository.getBuildingById(buildingId)
                        if (building?.name == "clinic") {
                            clinicFound = true
                            break
                        }
                    }
                    if (clinicFound) break
                }
            }
            if (clinicFound) {
                totalHealthRecovery += 5
                bonusDescriptions.add("医馆+5")
            }
            
            // Takes the 200 food from cities in list order, draining each before moving on. Cities
            // holding 150 and 100 end with 0 and 50. The earlier total check guarantees the
            // remainder reaches zero. Every city is written back, even if unchanged.
            var remainingFoodToDeduct = requiredFood
            val updatedCities = mutableListOf<City>()
            for (city in cities) {
                val deduct = minOf(city.food, remainingFoodToDeduct)
                remainingFoodToDeduct -= deduct
                val updatedCity = city.copy(food = city.food - deduct)
                repository.updateCity(updatedCity)
                updatedCities.add(updatedCity)
            }
            
            // Health is capped at 100. At 95 with +20 recovery, the result is 100.
            val newHealth = (lord.health + totalHealthRecovery).coerceAtMost(100)
            val updatedLord = lord.copy(health = newHealth)
            repository.updateLord(updatedLord)
            
            _playerLord.value = updatedLord
            _playerCities.value = updatedCities
            
            val currentTurn = _gameState.value?.turn ?: 0
            // The cooldown counts from the turn the rest was taken.
            _lastRestTurn.value = currentTurn
            
            val bonusMessage = if (bonusDescriptions.isNotEmpty()) {
                " (${bonusDescriptions.joinToString(", ")})"
            } else {
                ""
            }
            _message.value = "休养生息成功！消耗粮草 $requiredFood，健康恢复 +$totalHealthRecovery$bonusMessage"
            android.util.Log.d("GameViewModel", "休养生息：领主${lord.name}恢复${totalHealthRecovery}点健康，当前健康：$newHealth")
        }
    }

    suspend fun getAvailableBuildings(): List<BuildingTemplate> {
        val city = _selectedCity.value ?: return emptyList()
        val completedTechIds = _gameState.value?.completedTechIdList ?: emptyList()
        return buildingManager.getAvailableBuildings(city, completedTechIds)
    }

    fun buildBuilding(templateId: String) {
        viewModelScope.launch {
            val city = _selectedCity.value ?: return@launch
            val currentLord = _playerLord.value
            
            // 验证城市所有权：禁止在非己方城池建造
            if (currentLord != null && city.factionOwnerId != currentLord.id) {
                _message.value = "无法在非己方城池建造"
                return@launch
            }
            
            val result = buildingManager.buildBuilding(city, templateId)
            
            if (result is BuildingResult.Success) {
                achievementManager.onBuildingBuilt()
                // The build changes the city in storage, so it is reloaded. The same city inside
                // the player's city list is replaced as well.
                val updatedCity = repository.getCityById(city.id)
                _selectedCity.value = updatedCity
                _cityBuildings.value = repository.getBuildingsByCity(city.id)
                
                if (updatedCity != null) {
                    _playerCities.value = _playerCities.value.map { if (it.id == updatedCity.id) updatedCity else it }
                    updateProductionPreview(updatedCity)
                }
                
                _message.value = result.message
            } else if (result is BuildingResult.Error) {
                _message.value = result.message
            }
        }
    }

    /**
     * Upgrade building
     */
    fun upgradeBuilding(buildingId: Long) {
        viewModelScope.launch {
            // Returns silently, with no message, when no city is selected or the building is not
            // in the loaded list.
            val city = _selectedCity.value ?: return@launch
            val building = _cityBuildings.value.find { it.id == buildingId } ?: return@launch
            
            when (val result = buildingManager.upgradeBuilding(city, building)) {
                is BuildingResult.Success -> {
                    // Reload data
                    val updatedCity = repository.getCityById(city.id)
                    // Both values are reloaded after the change. A null reload clears the selected
                    // city.
                    _selectedCity.value = updatedCity
                    _cityBuildings.value = repository.getBuildingsByCity(city.id)
                    
                    // Update playerCities
                    updatedCity?.let { updated ->
                        _playerCities.value = _playerCities.value.map { 
                            if (it.id == updated.id) updated else it 
                        }
                        updateProductionPreview(updated)
                    }
                    
                    _message.value = result.message
                }
                is BuildingResult.Error -> _message.value = result.message
            }
        }
    }

    /**
     * Demolish building
     */
    fun demolishBuilding(buildingId: Long) {
        viewModelScope.launch {
            // Same silent early return as for upgrades when the city or building is missing.
            val city = _selectedCity.value ?: return@launch
            val building = _cityBuildings.value.find { it.id == buildingId } ?: return@launch
            
            when (val result = buildingManager.demolishBuilding(city, building)) {
                is BuildingResult.Success -> {
                    // Reload data
                    val updatedCity = repository.getCityById(city.id)
                    // A null reload here also clears the selected city.
                    _selectedCity.value = updatedCity
                    _cityBuildings.value = repository.getBuildingsByCity(city.id)
                    
                    // Update playerCities
                    updatedCity?.let { updated ->
                        _playerCities.value = _playerCities.value.map { 
                            if (it.id == updated.id) updated else it 
                        }
                        updateProductionPreview(updated)
                    }
                    
                    _message.value = result.message
                }
                is BuildingResult.Error -> _message.value = result.message
            }
        }
    }

    /**
     * Get building detail information
     */
    fun getBuildingDetail(buildingId: Long): BuildingDetail? {
        // Only buildings of the currently loaded city are found. Any other id yields null.
        val building = _cityBuildings.value.find { it.id == buildingId } ?: return null
        return buildingManager.getBuildingDetail(building)
    }

    /**
     * Check if building can be upgraded
     */
    fun canUpgradeBuilding(buildingId: Long): Pair<Boolean, String> {
        val city = _selectedCity.value ?: return Pair(false, "未选择城池")
        val building = _cityBuildings.value.find { it.id == buildingId } ?: return Pair(false, "建筑不存在")
        
        // The middle value from canUpgrade is dropped. Only the flag and its message reach the
        // caller.
        val (canUpgrade, _, errorMsg) = buildingManager.canUpgrade(building, city)
        return Pair(canUpgrade, errorMsg)
    }

    /**
     * Get demolition refund amount
     */
    fun getDemolishReturn(buildingId: Long): ResourceCost? {
        val building = _cityBuildings.value.find { it.id == buildingId } ?: return null
        return buildingManager.calculateDemolishReturn(building)
    }

    // ==================== Advanced Diplomacy System Methods ====================
    
    @JvmName("getLastProvocationTurnFlow")
    fun getLastProvocationTurn(): StateFlow<Int> = lastProvocationTurn

    @JvmName("getProvocationResultFlow")
    fun getProvocationResult(): StateFlow<ProvocationExecutionResult?> = provocationResult

    /**
     * Execute diplomatic provocation
     */
    fun executeProvocation(
        provocationType: DiplomaticProvocationType,
        targetFactionId: Long,
        thirdFactionId: Long
    ) {
        viewModelScope.launch {
            val lord = _playerLord.value ?: return@launch
            val gameState = _gameState.value ?: return@launch
            val currentTurn = gameState.turn
            
            // Get player attributes
            val playerStrategy = lord.strategy
            val playerCharm = lord.charm
            // Money is pooled across every player city, not just the selected one.
            val playerMoney = _playerCities.value.sumOf { it.money }
            val playerPrestige = lord.prestige
            
            // Get best operative (highest strategy among rogues)
            val operatives = _playerRetainers.value.filter { 
                it.isRetainer && it.retainerType == "侠客" 
            }
            // When the player has no retainers of that type, an operative ability of 50 is passed
            // instead.
            val operativeAbility = operatives.maxByOrNull { it.strategy }?.strategy ?: 50
            
            // Get existing relation between faction1 and faction2
            val relationBetweenFactions = getRelationBetweenFactions(targetFactionId, thirdFactionId)
            
            // Get player's relation with target faction
            val playerRelationWithTarget = getRelationWithFaction(targetFactionId)
            
            // Execute provocation
            val result = AdvancedDiplomacyManager.executeProvocation(
                provocationType,
                playerStrategy,
                playerCharm,
                operativeAbility,
                playerMoney,
                playerPrestige,
                relationBetweenFactions,
                playerRelationWithTarget,
                currentTurn,
                _lastProvocationTurn.value
            )
            
            // Apply result
            if (result.success) {
                // Update last provocation turn
                _lastProvocationTurn.value = currentTurn
                
                // Update faction relation between targets
                updateFactionRelation(targetFactionId, thirdFactionId, result.targetRelationChange)
                
                // Handle war trigger
                if (result.warTriggered) {
                    // War is set after the relation change, so both apply to the same pair on one
                    // success.
                    setWarBetweenFactions(targetFactionId, thirdFactionId)
                }
                
                // Deduct resources
                deductResources(result.moneyCost, result.prestigeCost)
                achievementManager.onDiscordSown()
            } else {
                // Failed - still deduct resources
                if (result.moneyCost > 0 || result.prestigeCost > 0) {
                    deductResources(result.moneyCost, result.prestigeCost)
                }
                // If exposed, update player's relation with faction1
                if (result.exposed && result.playerRelationChange != 0) {
                    updatePlayerRelationWithFaction(targetFactionId, result.playerRelationChange)
                }
            }
            
            // Save result for UI display
            _provocationResult.value = result
            _message.value = result.message
        }
    }

    /**
     * Get cooldown status for diplomatic provocation
     */
    fun getProvocationCooldownStatus(): Pair<Boolean, Int> {
        // With no game state loaded, a provocation is reported as unavailable with zero turns
        // remaining.
        val gameState = _gameState.value ?: return Pair(false, 0)
        val cooldownTurns = 10
        // Cooldown is 10 turns from the last successful provocation. For example, at turn 23 with
        // the last one at 17, six turns have passed and four remain.
        val turnsSinceLast = gameState.turn - _lastProvocationTurn.value
        val canExecute = turnsSinceLast >= cooldownTurns
        val remainingTurns = if (canExecute) 0 else cooldownTurns - turnsSinceLast
        return Pair(canExecute, remainingTurns)
    }

    /**
     * Clear provocation result cache
     */
    fun clearProvocationResult() {
        _provocationResult.value = null
    }

    // Helper to get relation between faction1 and faction2: faction1's stored relation with faction2
    private fun getRelationBetweenFactions(factionId1: Long, factionId2: Long): Int {
        return _allFactions.value.find { it.id == factionId1 }?.let { parseRelationValue(it.relations, factionId2) } ?: 0
    }

    // Helper to get player's relation with a faction
    private fun getRelationWithFaction(factionId: Long): Int {
        // A faction with no stored relation counts as 0.
        return _factionRelations.value[factionId] ?: 0
    }

    private suspend fun updateFactionRelation(factionId1: Long, factionId2: Long, change: Int) {
        // Each faction's stored relation with the other changes, keyed by faction id as the AI's
        // own diplomacy keeps it. Missing entries count as 0 and the result is clamped to
        // -100..100, so 90 + 25 gives 100. The player's own relations are untouched.
        var newRelation = 0
        for ((from, to) in listOf(factionId1 to factionId2, factionId2 to factionId1)) {
            val faction = _allFactions.value.find { it.id == from } ?: continue
            newRelation = (parseRelationValue(faction.relations, to) + change).coerceIn(-100, 100)
            val updated = faction.copy(relations = updateRelationsString(faction.relations, to, newRelation))
            repository.updateFaction(updated)
            _allFactions.value = _allFactions.value.map { if (it.id == from) updated else it }
        }
        // The log always uses PROVOCATION, whatever the sign of change.
        AdvancedDiplomacyManager.addDiplomacyLog(
            factionId1.toString(),
            factionId2.toString(),
            DiplomacyAction.PROVOCATION,
            "关系变化: $change, 新关系值: $newRelation"
        )
    }

    private fun updatePlayerRelationWithFaction(factionId: Long, change: Int) {
        viewModelScope.launch {
            val currentRelation = _factionRelations.value[factionId] ?: 0
            val newRelation = (currentRelation + change).coerceIn(-100, 100)
            val updatedRelations = _factionRelations.value.toMutableMap()
            updatedRelations[factionId] = newRelation
            _factionRelations.value = updatedRelations
        }
    }

    /**
     * Both factions get status "战争" independently; an id not in the list is skipped, but the log
     * entry is still written.
     */
    private fun setWarBetweenFactions(factionId1: Long, factionId2: Long) {
        viewModelScope.launch {
            val faction1 = _allFactions.value.find { it.id == factionId1 }
            val faction2 = _allFactions.value.find { it.id == factionId2 }
            
            faction1?.let {
                val updated = it.copy(warState = "战争")
                // updateFaction launches its own coroutine, so the log below can be written before
                // this status is saved.
                updateFaction(updated)
            }
            faction2?.let {
                val updated = it.copy(warState = "战争")
                updateFaction(updated)
            }
            
            AdvancedDiplomacyManager.addDiplomacyLog(
                factionId1.toString(),
                factionId2.toString(),
                DiplomacyAction.DECLARE_WAR,
                "因挑拨离间爆发战争"
            )
        }
    }

    private fun deductResources(money: Int, prestige: Int) {
        viewModelScope.launch {
            deductResourcesAndApply(money, prestige)
        }
    }

    /**
     * The local list is synced only after the repository write returns; an id absent from the list
     * leaves it unchanged.
     */
    private fun updateFaction(faction: Faction) {
        viewModelScope.launch {
            repository.updateFaction(faction)
            // 同步本地派系列表
            _allFactions.value = _allFactions.value.map { if (it.id == faction.id) faction else it }
        }
    }

    /**
     * Errors are logged and not rethrown, so a failed check leaves the pending event and children
     * list unchanged.
     */
    private suspend fun processChildbirthEvent(currentTurn: Int, currentYear: Int) {
        try {
            data class DbgState(val pendingExistsBefore: Boolean, val currentTurn: Int, val currentYear: Int)
            val dbgState = DbgState(_pendingChildbirthEvent.value != null, currentTurn, currentYear)
            // Without a player lord nothing is checked or logged.
            val lord = _playerLord.value ?: return

            val result = childbirthSystem.processChildbirth(lord, currentTurn, currentYear)
            postDebugLog(
                "{\"runId\":\"initial_debug\",\"hypothesisId\":\"H2_spawn_or_overwrite_pending\",\"location\":\"GameViewModel.processChildbirthEvent\",\"message\":\"turn_check\",\"data\":{\"pendingExistsBefore\":${dbgState.pendingExistsBefore},\"currentTurn\":$currentTurn,\"currentYear\":$currentYear,\"resultSuccess\":${result.success},\"resultRequiresUserChoice\":${result.requiresUserChoice},\"resultSpouseNameLen\":${result.spouseName.length},\"resultPityCount\":${result.pityCount},\"resultCurrentProbability\":${result.currentProbability}},\"timestamp\":${System.currentTimeMillis()}}"
            )
            
            // A new pending event replaces any earlier one still waiting for a choice.
            if (result.success && result.requiresUserChoice) {
                // 需要用户确认，保存待处理事件
                _pendingChildbirthEvent.value = result
                GameLogger.info("Childbirth", "触发待确认生子事件: ${result.spouseName}")
                return
            }
            
            if (result.success) {
                // 直接怀孕
                val child = result.child ?: return
                val childResult = childbirthSystem.confirmChildbirth(child, lord, currentYear)
                if (childResult.success) {
                    _message.value = childResult.message
                    // 更新子女列表
                    val children = repository.getChildrenByFather(lord.id)
                    _playerChildren.value = children
                }
            }
        } catch (e: Exception) {
            GameLogger.error("Childbirth", "处理生子事件失败", e)
        }
    }

    // ========== 回合处理子系统 ==========
    
    /**
     * 处理辅助生子：检查玩家君主的配偶是否怀孕，并将怀孕确认事件加入队列
     * 
     * @param currentTurn 当前回合
     * @param currentYear 当前游戏年份
     */
    private suspend fun processChildbirth(currentTurn: Int, currentYear: Int) {
        // Any exception aborts the remaining spouses for this turn; it is only logged, so turn
        // processing continues with whatever was already queued.
        try {
            val lord = _playerLord.value ?: return
            
            // 获取配偶列表
            val spouses = repository.getSpousesByLordId(lord.id)
            
            // 检查是否有配偶
            if (spouses.isEmpty()) return
            
            // 检查每个配偶是否怀孕
            for (spouse in spouses) {
                // 跳过已经怀孕的配偶（避免重复检查）
                if (spouse.isPregnant) continue
                
                // 检查怀孕
                val pregnancyResult = childbirthSystem.checkPregnancy(
                    lord = lord,
                    spouse = spouse,
                    currentTurn = currentTurn,
                    currentYear = currentYear
                )
                
                if (pregnancyResult.isPregnant) {
                    // The probability is a fraction, so 0.125 is logged as "12.5%".
                    GameLogger.info("Childbirth", "辅助生子系统: ${pregnancyResult.spouseName}怀孕 (概率: ${"%.1f".format(pregnancyResult.probability * 100)}%)")
                    
                    // 记录待确认的怀孕信息
                    val existingPregnancy = _pendingPregnancyConfirmations.put(spouse.id, PregnancyInfo(
                        spouseId = spouse.id,
                        spouseName = spouse.name,
                        isGuaranteed = pregnancyResult.isGuaranteed,
                        pregnancyTurn = currentTurn
                    ))
                    // put returns the previous entry for the same spouseId, so a newer pregnancy
                    // replaces an unconfirmed one and only a warning is logged.
                    if (existingPregnancy != null) {
                        GameLogger.warn("Childbirth", "怀孕信息被覆盖: spouseId=${spouse.id}, 旧值=${existingPregnancy.spouseName}, 新值=${spouse.name}, 线程=${Thread.currentThread().name}")
                    } else {
                        GameLogger.debug("Childbirth", "添加怀孕信息: spouseId=${spouse.id}, name=${spouse.name}, 集合大小=${_pendingPregnancyConfirmations.size}, 线程=${Thread.currentThread().name}")
                    }
                    
                    // 创建待确认事件并加入队列
                    val confirmEvent = childbirthSystem.createPregnancyConfirmationEvent(
                        spouse = spouse,
                        lord = lord,
                        isGuaranteed = pregnancyResult.isGuaranteed
                    )
                    
                    // 加入事件队列
                    _gameState.value?.let { state ->
                        val updatedGameState = state.addEventToQueue(confirmEvent.id)
                        // The state is persisted before the flow is updated, so if the write
                        // throws, the UI keeps the old state.
                        repository.updateGameState(updatedGameState)  // 持久化
                        _gameState.value = updatedGameState  // 更新UI状态
                        GameLogger.info("Childbirth", "怀孕确认事件已加入队列: ${spouse.name}")
                    }
                }
            }
            
        } catch (e: Exception) {
            GameLogger.error("Childbirth", "辅助生子系统处理失败", e)
        }
    }

    /**
     * 处理怀孕确认事件
     * 当玩家确认怀孕后，根据选择触发生子或放弃流程
     */
    fun handlePregnancyConfirmation(spouseId: Long, optionIndex: Int) {
        // Any exception is logged here rather than thrown, so a failure does not cancel
        // viewModelScope or crash the screen.
        viewModelScope.launch {
            try {
                // 取出怀孕信息（同时从map中移除）
                val pregnancyInfo = _pendingPregnancyConfirmations.remove(spouseId)
                // The atomic remove means that if the same confirmation arrives twice, only the
                // first call gets the info and the second stops here with a warning.
                if (pregnancyInfo == null) {
                    GameLogger.warn("Childbirth", "怀孕信息不存在或已被处理: spouseId=$spouseId, 线程=${Thread.currentThread().name}")
                    return@launch
                }
                
                GameLogger.debug("Childbirth", "处理怀孕确认: spouseId=$spouseId, name=${pregnancyInfo.spouseName}, 剩余=${_pendingPregnancyConfirmations.size}, 线程=${Thread.currentThread().name}")
                
                val lord = _playerLord.value
                if (lord == null) {
                    GameLogger.warn("Childbirth", "玩家领主为空，无法处理怀孕确认")
                    return@launch
                }
                
                // 获取配偶数据用于生子
                val spouse = repository.getSpouseById(spouseId)
                if (spouse == null) {
                    GameLogger.warn("Childbirth", "配偶不存在: spouseId=$spouseId")
                    return@launch
                }
                
                when (optionIndex) {
                    0 -> { // 生（生下孩子）
                        // Falls back to year 0 when no game state is loaded yet.
                        val currentYear = _gameState.value?.year ?: 0
                        val childbirthResult = childbirthSystem.createNewChild(
                            lord = lord,
                            spouse = spouse,
                            currentTurn = pregnancyInfo.pregnancyTurn,
                            currentYear = currentYear
                        )
                        
                        // On failure nothing is shown or refreshed, but the pregnancy entry has
                        // already been removed.
                        if (childbirthResult.success) {
                            _message.value = childbirthResult.message
                            achievementManager.onChildBorn()
                            
                            // 刷新子嗣列表
                            val children = repository.getChildrenByFather(lord.id)
                            safeUpdateStateFlow(_playerChildren, children, "子嗣(生育后)")
                            
                            refreshSpouses()
                            
                            GameLogger.info("Childbirth", "玩家选择生下子嗣: ${childbirthResult.child?.name}")
                        }
                    }
                    
                    1 -> { // 不生（放弃胎儿，进入冷却期）
                        val currentYear = _gameState.value?.year ?: 0
                        
                        // 满意度下降20（不低于0），清除怀孕状态并记录冷却起始年份
                        val updatedSpouse = spouse.copy(
                            satisfaction = (spouse.satisfaction - 20).coerceAtLeast(0),
                            isPregnant = false,
                            pregnancyTurn = 0,
                            lastChildbirthYear = currentYear
                        )
                        repository.updateSpouse(updatedSpouse)
                        
                        _message.value = "您选择不让${spouse.name}生下这个孩子。此事在家族中引起了一些议论..."
                        
                        GameLogger.info("Childbirth", "玩家选择放弃子嗣: ${spouse.name}，已进入生育冷却期")
                    }
                }
                
            } catch (e: Exception) {
                GameLogger.error("Childbirth", "处理怀孕确认事件失败: spouseId=$spouseId", e)
            }
        }
    }

    /**
     * 确认生子决策
     */
    fun confirmChildbirth() {
        viewModelScope.launch {
            try {
                // These early returns leave the pending event set, so it can be confirmed again
                // once the lord, child or event is available.
                val pendingEvent = _pendingChildbirthEvent.value ?: return@launch
                val lord = _playerLord.value ?: return@launch
                val pendingChild = pendingEvent.child ?: return@launch
                
                val year = _gameState.value?.year ?: 0
                val result = childbirthSystem.confirmChildbirth(pendingChild, lord, year)
                
                if (result.success) {
                    _message.value = result.message
                    
                    val children = repository.getChildrenByFather(lord.id)
                    // The list is reloaded from the repository instead of appending the new child,
                    // so it matches what was persisted.
                    _playerChildren.value = children
                    refreshSpouses()
                    val loadedMale = _playerChildren.value.count { it.gender == Gender.MALE }
                    val loadedFemale = _playerChildren.value.count { it.gender == Gender.FEMALE }
                    // #region agent log
                    postDebugLog("{\"runId\":\"initial_debug\",\"hypothesisId\":\"H3_gender_not_loading_after_persist\",\"location\":\"GameViewModel.confirmChildbirth\",\"message\":\"after_refresh_children_gender_counts\",\"data\":{\"pendingChildGender\":\"${pendingChild.gender.name}\",\"resultChildGender\":\"${result.child?.gender?.name ?: "null"}\",\"loadedMaleCount\":$loadedMale,\"loadedFemaleCount\":$loadedFemale,\"loadedTotal\":${_playerChildren.value.size},\"pendingSpouseNameLen\":${pendingEvent.spouseName.length}},\"timestamp\":${System.currentTimeMillis()}}")
                    // #endregion
                } else {
                    _message.value = "生子失败: ${result.message}"
                }
                
                // Cleared whether or not the birth succeeded, so the same pending event is never
                // confirmed twice.
                _pendingChildbirthEvent.value = null
                
            } catch (e: Exception) {
                GameLogger.error("Childbirth", "确认生子失败", e)
                _message.value = "生子过程发生错误"
                // Also cleared after an error, so a failing event does not stay pending.
                _pendingChildbirthEvent.value = null
            }
        }
    }

    fun abandonChildbirth() {
        viewModelScope.launch {
            try {
                val event = _pendingChildbirthEvent.value ?: return@launch
                
                // With no child on the event, only the pending event is cleared and no message is
                // shown.
                event.child?.let { child ->
                                    childbirthSystem.abandonChildbirth(
                                        spouseId = child.motherId,
                                        currentYear = _gameState.value?.year ?: 0
                                    )
                    _message.value = "您选择不让${event.spouseName}生下这个孩子"
                }
                _pendingChildbirthEvent.value = null
            } catch (e: Exception) {
                GameLogger.error("Childbirth", "放弃生子失败", e)
                // Clears the pending event on failure too, so the same birth prompt is not left
                // waiting.
                _pendingChildbirthEvent.value = null
            }
        }
    }

    private suspend fun refreshSpouses() {
        // Without a player lord the spouse count is left unchanged.
        val lord = _playerLord.value ?: return
        val spouses = repository.getSpousesByLordId(lord.id)
        _spouseCount.value = spouses.size
    }

    /**
     * Drops a confirmation only when more than 10 turns have passed since its pregnancy turn. With
     * pregnancyTurn 5, it is dropped at turn 16 and kept at turn 15. Does nothing when the map is
     * empty.
     */
    private fun cleanupStalePregnancyConfirmations(currentTurn: Int) {
        if (_pendingPregnancyConfirmations.isEmpty()) return
        
        val staleEntries = mutableListOf<Long>()
        val timeoutTurns = 10
        
        _pendingPregnancyConfirmations.forEach { (spouseId, pregnancyInfo) ->
            if (currentTurn - pregnancyInfo.pregnancyTurn > timeoutTurns) {
                staleEntries.add(spouseId)
            }
        }
        
        if (staleEntries.isNotEmpty()) {
            staleEntries.forEach { spouseId ->
                _pendingPregnancyConfirmations.remove(spouseId)
                GameLogger.warn("Childbirth", "清理过期怀孕信息: spouseId=$spouseId, 超过 $timeoutTurns 回合未处理")
            }
            GameLogger.info("Childbirth", "过期怀孕信息清理完成: 移除 ${staleEntries.size} 条，剩余 ${_pendingPregnancyConfirmations.size} 条")
        }
    }

    fun appointHeir(childId: Long) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                val children = _playerChildren.value

                // Looks only in the cached child list, so a child missing from it is reported as
                // not found even if stored.
                val targetChild = children.find { it.id == childId }
                if (targetChild == null) {
                    _message.value = "找不到指定的子嗣"
                    return@launch
                }

                if (!targetChild.isAdult) {
                    _message.value = "只有成年子嗣才能被任命为继承人"
                    return@launch
                }

                
                // Clears every current heir before marking the new one, so at most one child in
                // this list carries isHeir.
                children.forEach { child ->
                    if (child.isHeir) {
                        val updatedChild = child.copy(isHeir = false)
                        repository.updateChild(updatedChild)
                    }
                }

                
                val targetUpdated = targetChild.copy(isHeir = true)
                repository.updateChild(targetUpdated)

                
                // Reloads from the repository so the flow reflects the stored heir flags, not the
                // local copies.
                _playerChildren.value = repository.getChildrenByFather(lord.id)

                _message.value = "${targetChild.name} 已被任命为继承人"
                GameLogger.info("Family", "任命继承人: ${targetChild.name} (ID: $childId)")
            } catch (e: Exception) {
                GameLogger.error("Family", "任命继承人失败", e)
                _message.value = "任命继承人失败: ${e.message}"
            }
        }
    }

    fun educateChild(childId: Long, teacherId: Long) {
        viewModelScope.launch {
            try {
                val lord = _playerLord.value ?: return@launch
                // Turn 1 is used when no game state is loaded.
                val currentTurn = _gameState.value?.turn ?: 1
                val result = childbirthSystem.assignTeacher(childId, teacherId, currentTurn)
                // The result message is shown whether the assignment succeeds or fails; children
                // are reloaded only on success.
                _message.value = result.message
                
                if (!result.success) {
                    GameLogger.warn("Family", "子嗣 $childId 安排老师 $teacherId 失败: ${result.message}")
                    return@launch
                }

                
                _playerChildren.value = repository.getChildrenByFather(lord.id)
                
                GameLogger.info("Family", "子嗣 $childId 安排老师 $teacherId 成功: ${result.message}")
            } catch (e: Exception) {
                GameLogger.error("Family", "培养子嗣失败", e)
                _message.value = "培养子嗣失败: ${e.message}"
            }
        }
    }

    fun calculateExpectedAttributeGain(child: Child, teacher: General): Map<String, Pair<Int, Int>> {
        return childbirthSystem.calculateExpectedAttributeGainRange(child, teacher)
    }

    /**
     * 伤病事件的抉择：治疗（花费钱粮，从各城依次扣除）或不治疗，经 HealthSystem.processHealthEventChoice
     * 结算后把健康变化记到领主或武将身上；付不起的治疗被拒绝，事件留待再选。
     */
    fun handleHealthEventChoice(event: HealthEvent, treated: Boolean) {
        viewModelScope.launch {
            val healthSystem = HealthSystem()
            val result = healthSystem.processHealthEventChoice(event, treated)
            val money = result.resourceCost["钱币"] ?: 0
            val food = result.resourceCost["粮草"] ?: 0
            val cities = _playerCities.value
            if (cities.sumOf { it.money } < money || cities.sumOf { it.food } < food) {
                _message.value = "钱粮不足，无法医治${event.targetName}（需要钱币$money、粮草$food）"
                return@launch
            }
            var moneyLeft = money
            var foodLeft = food
            _playerCities.value = cities.map { city ->
                val moneyTaken = minOf(city.money, moneyLeft).also { moneyLeft -= it }
                val foodTaken = minOf(city.food, foodLeft).also { foodLeft -= it }
                city.copy(money = city.money - moneyTaken, food = city.food - foodTaken).also { if (moneyTaken > 0 || foodTaken > 0) repository.updateCity(it) }
            }
            if (event.isLord) {
                repository.getLordById(event.targetId)?.let { lord ->
                    val updated = healthSystem.applyHealthChangeToLord(lord, result.healthChange)
                    repository.updateLord(updated)
                    if (updated.id == _playerLord.value?.id) _playerLord.value = updated
                }
            } else {
                repository.getGeneralById(event.targetId)?.let { repository.updateGeneral(healthSystem.applyHealthChangeToGeneral(it, result.healthChange)) }
                _playerLord.value?.let { _playerGenerals.value = repository.getGeneralsByOwner(it.id) }
            }
            _pendingHealthEvents.value = _pendingHealthEvents.value - event
            _message.value = if (treated) "${event.targetName}接受医治，健康+${result.healthChange}" else "${event.targetName}未加医治，健康${result.healthChange}"
        }
    }

    fun acknowledgeEducationCompleteEvent(event: EducationCompleteEvent) {
        // Assigns a new list so collectors see the change; every entry equal to the event is
        // removed, and an unknown event leaves the list as it was.
        _educationCompleteEvents.value = _educationCompleteEvents.value.filter { it != event }
    }

    /**
     * 处理子嗣年龄增长和教育
     */
    private suspend fun processChildrenGrowthAndEducation(currentTurn: Int) {
        try {
            // Without a player lord the whole turn step is skipped, including the children
            // refresh.
            val lord = _playerLord.value ?: return
            
            // 处理年龄增长
            childbirthSystem.processChildrenGrowth(lord.id, currentTurn)
            
            // 处理教育
            val educationResult = childbirthSystem.processChildrenEducation(lord.id, currentTurn)
            
            // 显示教育进展消息
            educationResult.logs.forEach { log ->
                val hasGain = log.forceGain >= 2 || log.strategyGain >= 2 || 
                              log.governGain >= 2 || log.charmGain >= 2 ||
                              log.eventDescription != null
                              
                if (hasGain) {
                    // _message holds one value, so each qualifying log overwrites the last and
                    // only the final one remains visible.
                    _message.value = log.getFullDescription()
                    GameLogger.info("Education", "教育进展: ${log.getFullDescription()}")
                }
            }
            
            // 显示教育完成消息
            if (educationResult.completedEvents.isNotEmpty()) {
                // Completion events are appended, not replaced, so earlier ones stay in the list
                // until something else resets it.
                _educationCompleteEvents.value = _educationCompleteEvents.value + educationResult.completedEvents
                educationResult.completedEvents.forEach { event ->
                    val message = "${event.childName} 教育完成！${event.getAttributeGainDescription()}"
                    // Completion messages are set after the progress logs, so the last completed
                    // child's message wins over them.
                    _message.value = message
                    GameLogger.info("Education", "教育完成: $message")
                }
            }
            
            // 刷新子嗣列表
            _playerChildren.value = repository.getChildrenByFather(lord.id)
                
        } catch (e: Exception) {
            // Errors are only logged; a failure after growth ran leaves that growth applied and
            // the children list unrefreshed.
            GameLogger.error("Childbirth", "处理子嗣成长和教育失败", e)
        }
    }

    /**
     * 处理配偶年龄增长（每月0.08333岁）
     */
    private suspend fun processSpousesAgeIncrement() {
        try {
            val lord = _playerLord.value ?: return
            val spouses = repository.getSpousesByLordId(lord.id)
            
            // With no spouses there is nothing to update, so the spouse list is not refreshed
            // either.
            if (spouses.isEmpty()) return
            
            // 计算年龄增加量（每月0.08333岁）
            val ageIncrement = 1.0 / 12.0
            
            // 更新每个配偶的年龄
            spouses.forEach { spouse ->
                val newAge = (spouse.age + ageIncrement).toInt()
                val updatedSpouse = spouse.copy(age = newAge)
                repository.updateSpouse(updatedSpouse)
                GameLogger.debug("Family", "配偶 ${spouse.name} 年龄增长: ${spouse.age} -> $newAge")
            }
            
            // 刷新配偶列表
            refreshSpouses()
            
        } catch (e: Exception) {
            GameLogger.error("Family", "处理配偶年龄增长失败", e)
        }
    }

    /**
     * 清除待处理的生子事件
     */
    fun clearPendingChildbirthEvent() {
        // Null means no childbirth event is waiting to be shown.
        _pendingChildbirthEvent.value = null
    }

    /**
     * 获取配偶的保底计数
     */
    fun getSpousePityCount(spouseId: Long) {
        // The count is only logged; callers get no value back.
        viewModelScope.launch {
            val pityCount = childbirthSystem.getSpousePityCount(spouseId)
            GameLogger.info("Childbirth", "配偶$spouseId 保底计数: $pityCount")
        }
    }

    // 推进本回合密探任务，并通报已完成任务的结果
    private suspend fun processSpyMissions() {
        try {
            spySystem.processTurnMissions()
        } catch (e: Exception) {
            com.velvevo.game.utils.GameLogger.error("SpySystem", "处理密探任务失败", e)
            // Stop here if the turn could not be processed, so no results are reported from a
            // partially advanced turn.
            return
        }

        try {
            // Each completed mission overwrites _message, and a StateFlow holds only its latest
            // value, so collectors may see only the last mission's text.
            val completed = spySystem.activeMissions.value.filter { it.isCompleted() }
            for (mission in completed) {
                val resultMsg = when (mission.getResultEnum()) {
                    com.velvevo.game.data.entity.MissionResult.SUCCESS -> {
                        when (mission.typeEnum) {
                            com.velvevo.game.data.entity.MissionType.GATHER_INTEL ->
                                "密探成功返回，获取了${mission.name}的详细情报！"
                            com.velvevo.game.data.entity.MissionType.DEFECT_GENERAL ->
                                "策反成功！目标武将忠诚度大幅下降。"
                            com.velvevo.game.data.entity.MissionType.ASSASSINATE ->
                                "暗杀行动成功！目标已被清除。"
                            com.velvevo.game.data.entity.MissionType.SABOTAGE_CITY ->
                                "破坏行动成功！敌方城池遭受重创。"
                        }
                    }
                    com.velvevo.game.data.entity.MissionResult.FAILED -> {
                        when (mission.getFailureTypeEnum()) {
                            com.velvevo.game.data.entity.FailureType.MILD -> "密探任务失败，仅损失资源。"
                            com.velvevo.game.data.entity.FailureType.MODERATE -> "密探任务失败，执行侠客受伤。"
                            com.velvevo.game.data.entity.FailureType.SEVERE -> "密探任务失败，执行侠客被捕或死亡！"
                            else -> "密探任务失败。"
                        }
                    }
                    else -> "密探任务已结束。"
                }
                _message.value = resultMsg
                com.velvevo.game.utils.GameLogger.info(
                    "SpySystem",
                    "任务完成 [${mission.name}]: ${mission.getResultEnum().displayName}"
                )
            }
            // This runs only after every completed mission has been reported; an exception while
            // reporting skips it.
            spySystem.refreshMissionLists()
        } catch (e: Exception) {
            com.velvevo.game.utils.GameLogger.error("SpySystem", "处理密探任务失败", e)
        }
    }

    /**
     * 获取指定城市所属势力的武将列表（同步版，仅从内存缓存）
     */
    fun getGeneralsInCity(cityId: Long): List<General> {
        // An unknown cityId yields an empty list.
        val city = allCities.value.find { it.id == cityId } ?: return emptyList()
        // Matches on the city's faction owner, so this returns every general of that faction, not
        // just those in the city.
        return _allGenerals.value.filter { it.ownerId == city.factionOwnerId }
    }

    suspend fun adjustTaxRate(city: City, popularChange: Int, newRate: Int) {
        // Popularity is clamped to -100..100, so 95 plus a change of 10 stores 100.
        val newPopularity = (city.popularity + popularChange).coerceIn(-100, 100)
        val updatedCity = city.copy(taxRate = newRate, popularity = newPopularity)
        repository.updateCity(updatedCity)
        _selectedCity.value = updatedCity
        _playerCities.value = _playerCities.value.map { if (it.id == city.id) updatedCity else it }
        updateProductionPreview(updatedCity)
        // Only non-negative changes get a plus sign; negative numbers already carry their minus.
        _message.value = "税率已调整为${newRate}%，民心${if (popularChange >= 0) "+" else ""}$popularChange"
    }

    suspend fun appointGovernor(city: City, generalId: Long, general: General) {
        // Only the governor field changes; the copy keeps every other city value.
        val updatedCity = city.copy(governorId = generalId)
        repository.updateCity(updatedCity)
        _selectedCity.value = updatedCity
        _playerCities.value = _playerCities.value.map { if (it.id == city.id) updatedCity else it }
        _cityGovernor.value = general
        // 任命后更新产出预览
        updateProductionPreview(updatedCity)
        // The shown bonus uses integer division: govern 85 displays 8%.
        _message.value = "已任命${general.name}为${city.name}郡守，资源产出+${general.govern / 10}%"
    }

    suspend fun appointGeneralToArmy(army: Army, general: General, generalId: Long) {
        // 任命武将后，统率加成影响攻防（武将统率+100=攻防+100%）
        val originalAttack = if (army.baseAttack > 0) army.baseAttack else army.attack
        // Boosts always start from the stored base stats, so reappointing never stacks bonuses; a
        // zero base falls back to current stats.
        val originalDefense = if (army.baseDefense > 0) army.baseDefense else army.defense
        // Command 80 gives 1.8, so base attack 100 becomes 180.
        val bonusMultiplier = 1.0 + (general.command / 100.0)
        val newAttack = (originalAttack * bonusMultiplier).toInt()
        val newDefense = (originalDefense * bonusMultiplier).toInt()
        
        val updatedArmy = army.copy(
            generalId = generalId,
            attack = newAttack,
            defense = newDefense,
            baseAttack = originalAttack,
            baseDefense = originalDefense
        )
        repository.updateArmy(updatedArmy)
        _selectedArmy.value = updatedArmy
        _armyGeneral.value = general
        _playerArmies.value = _playerArmies.value.map { if (it.id == army.id) updatedArmy else it }
        _message.value = "已任命${general.name}统率该部队，攻防+${general.command}%"
    }

    // 资源扣减辅助 ==========
    private suspend fun deductResourcesAndApply(money: Int, prestige: Int) {
        if (money > 0) {
            val cities = _playerCities.value
            if (cities.isNotEmpty()) {
                // The money is split evenly and the first remainder cities pay one extra: 10 over
                // 3 cities costs 4, 3, 3.
                val perCityMoney = money / cities.size
                val remainder = money % cities.size
                cities.forEachIndexed { index, city ->
                    val cost = perCityMoney + if (index < remainder) 1 else 0
                    // Each city stops at zero, so the total deducted can be less than requested.
                    val updated = city.copy(money = (city.money - cost).coerceAtLeast(0))
                    repository.updateCity(updated)
                }
                _playerCities.value = repository.getCitiesByOwner(_playerLord.value?.id ?: 0)
            }
        }
        if (prestige > 0) {
            _playerLord.value?.let { lord ->
                val updatedLord = lord.copy(prestige = (lord.prestige - prestige).coerceAtLeast(0))
                repository.updateLord(updatedLord)
                _playerLord.value = updatedLord
            }
        }
    }

    fun handleRetainerDeparture(retainer: General, enemyFaction: Faction) {
        // This only posts a notice; nothing here changes the general or faction.
        _message.value = "${retainer.name}已投奔${enemyFaction.name}！"
    }
}

/**
 * 游戏UI状态
 */
data class GameUiState(
    val isInitialized: Boolean = false,
    val hasExistingGame: Boolean = false,
    val hasLostAllCities: Boolean = false,
    val hasUnassignedGenerals: Boolean = false,
    val isLoading: Boolean = false,
    val selectedTabIndex: Int = 0,

    val gameState: GameState? = null,
    val isGameOver: Boolean = false,

    val playerLord: Lord? = null,
    val playerCities: List<City> = emptyList(),
    val allCities: List<City> = emptyList(),
    val playerGenerals: List<General> = emptyList(),

    val selectedCity: City? = null,
    val cityBuildings: List<Building> = emptyList(),
    val cityGovernor: General? = null,
    val cityCounties: List<County> = emptyList(),
    val cityPasses: List<Pass> = emptyList(),

    val playerArmies: List<Army> = emptyList(),

    val showTurnResultDialog: Boolean = false,
    val turnResult: TurnResult? = null,

    val productionPreview: GameViewModel.ProductionPreview? = null,

    val adjacentCities: List<String> = emptyList(),

    val canTakeAction: Boolean = true,

    val playerTotalTroops: Int = 0
)

/**
 * 回合结算结果
 */
data class TurnSummary(
    val playerName: String,
    val oldStats: LordStats,
    val newStats: LordStats,
    val affectedCities: List<CityEffect>,
    val logs: List<String>
)

/**
 * 领主属性快照（回合前后对比）
 */
data class LordStats(
    val force: Int,
    val strategy: Int,
    val govern: Int,
    val charm: Int,
    val prestige: Int
)

/**
 * 城池影响详情
 */
data class CityEffect(
    val city: City,
    val taken: Int,
    val mainResource: String,
    val oldPopularity: Int,
    val newPopularity: Int
)

/**
 * 消息事件
 */
sealed class MessageEvent {
    data class Announcement(val message: String) : MessageEvent()
    data class LordInfo(val lord: String, val action: String) : MessageEvent()
    data class DiplomacyMessage(
        val type: String,
        val from: String,
        val to: String,
        val message: String
    ) : MessageEvent()
}
