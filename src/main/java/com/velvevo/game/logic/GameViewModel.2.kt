package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import com.velvevo.game.data.GameDatabase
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
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.data.repository.HelpRepository
import com.velvevo.game.ui.components.ActionSnackbarData
import com.velvevo.game.utils.BackupManager
import com.velvevo.game.utils.HelpArticle
import com.velvevo.game.utils.HelpSearchResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the game's UI state as StateFlows tied to viewModelScope. Each mutable flow is paired with
 * a read-only view built by asStateFlow.
 */
class GameViewModel(application: Application) : AndroidViewModel(application) {
    companion object
    
    /**
     * With fallbackToDestructiveMigration, a schema version change without a matching migration
     * makes Room drop and recreate all tables, so every saved game and player record in this
     * database is lost. Add a migration before bumping the version if saves must survive.
     */
    private val database = Room.databaseBuilder(
        application,
        GameDatabase::class.java,
        "empire_era_db"
    )
        .fallbackToDestructiveMigration()
        .build()
    
    /**
     * All DAOs come from the same database passed as db, so they share its connections and any
     * transaction run on it.
     */
    private val repository = GameRepository(
        db = database,
        lordDao = database.lordDao(),
        cityDao = database.cityDao(),
        armyDao = database.armyDao(),
        generalDao = database.generalDao(),
        buildingDao = database.buildingDao(),
        factionDao = database.factionDao(),
        gameStateDao = database.gameStateDao(),
        saveFileDao = database.saveFileDao(),
        childDao = database.childDao(),
        spouseDao = database.spouseDao(),
        policyDao = database.policyDao(),
        familyTraitDao = database.familyTraitDao(),
        familyHistoryDao = database.familyHistoryDao(),
        missionDao = database.missionDao(),
        countyDao = database.countyDao(),
        passDao = database.passDao()
    )
    
    private val backupManager = BackupManager.getInstance(application)
    
    private val familyTraitSystem = FamilyTraitSystem(repository)
    
    /** 生育系统核心 */
    internal val childbirthSystem = ChildbirthSystem(repository)
    /**
     * This and SpySystem below receive the ViewModel while it is still being constructed. Fields
     * declared after them, including every state flow, are still unassigned at that moment, so
     * their constructors must only store the reference and read state later.
     */
    private val testController = TestController(repository, this)
    
    /**
     * Mutex from kotlinx.coroutines is not reentrant: a coroutine that holds it and tries to lock
     * it again suspends forever, so code under the lock must not call another path that takes it.
     */
    private val saveMutex = Mutex()
    
    private val turnCalculator = TurnCalculator(repository)
    private val battleCalculator = BattleCalculator()
    private val buildingManager = BuildingManager(repository)
    private val spySystem = SpySystem(repository, this)
    
    /**
     * Starts true, so anything collecting before the first load sees a loading state rather than
     * an empty game.
     */
    private val _isLoading = MutableStateFlow(true)
    private val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _hasExistingGame = MutableStateFlow(false)
    private val hasExistingGame: StateFlow<Boolean> = _hasExistingGame.asStateFlow()
    
    /**
     * Internal mutable flows like this one can be written from anywhere in the module, including
     * the systems handed this ViewModel. Collectors should observe the matching read-only view.
     */
    internal val _playerLord = MutableStateFlow<Lord?>(null)
    private val playerLord: StateFlow<Lord?> = _playerLord.asStateFlow()
    
    internal val _playerFaction = MutableStateFlow<Faction?>(null)
    private val playerFaction: StateFlow<Faction?> = _playerFaction.asStateFlow()
    
    internal val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val playerCities: StateFlow<List<City>> = _playerCities.asStateFlow()
    
    internal val _allCities = MutableStateFlow<List<City>>(emptyList())
    private val allCities: StateFlow<List<City>> = _allCities.asStateFlow()
    
    private val _allGenerals = MutableStateFlow<List<General>>(emptyList())
    internal val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val playerGenerals: StateFlow<List<General>> = _playerGenerals.asStateFlow()
    
    private val _isLoadingGenerals = MutableStateFlow(false)
    private val isLoadingGenerals: StateFlow<Boolean> = _isLoadingGenerals.asStateFlow()
    
    internal val _availableRecruits = MutableStateFlow<List<General>>(emptyList())
    private val availableRecruits: StateFlow<List<General>> = _availableRecruits.asStateFlow()
    
    private val _isLoadingRecruits = MutableStateFlow(false)
    private val isLoadingRecruits: StateFlow<Boolean> = _isLoadingRecruits.asStateFlow()
    
    private val _playerRetainers = MutableStateFlow<List<General>>(emptyList())
    private val playerRetainers: StateFlow<List<General>> = _playerRetainers.asStateFlow()
    
    internal val _gameState = MutableStateFlow<GameState?>(null)
    private val gameState: StateFlow<GameState?> = _gameState.asStateFlow()
    
    // 事件保底状态
    private val eventPityStatus: StateFlow<EventPityStatus> = _gameState
        .map { state ->
            EventPitySystem.getEventPityStatus(state)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), EventPityStatus())
    
    private val _turnResult = MutableStateFlow<TurnResult?>(null)
    private val turnResult: StateFlow<TurnResult?> = _turnResult.asStateFlow()
    
    private val _isProcessingTurn = MutableStateFlow(false)
    private val isProcessingTurn: StateFlow<Boolean> = _isProcessingTurn.asStateFlow()
    
    /**
     * Derived from _gameState and kept live only while collected. Five seconds after the last
     * collector leaves, the mapping stops, and it restarts on the next one. Until the first state
     * is mapped, collectors see true, so protection reads as active before any game is loaded.
     * Each emission builds a fresh GamePhaseManager.
     */
    private val isNewbieProtectionActive: StateFlow<Boolean> = _gameState
        .map { state -> GamePhaseManager().isNewbieProtectionActive(state) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    
    /**
     * Same sharing rule as above. 100 is the value shown before the first mapping, not one
     * computed from a game state.
     */
    private val newbieProtectionRemainingTurns: StateFlow<Int> = _gameState
        .map { state -> GamePhaseManager().getNewbieProtectionRemainingTurns(state) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 100)
    
    private val currentTip: StateFlow<TipData?> = TipManager.currentTip
    
    private val _actionSnackbar = MutableStateFlow<ActionSnackbarData?>(null)
    private val actionSnackbar: StateFlow<ActionSnackbarData?> = _actionSnackbar.asStateFlow()
    /**
     * A plain set with no locking, like dismissedWarningsThisTurn below, so reads and writes
     * should stay on one thread.
     */
    private val shownActionSnackbarThisTurn = mutableSetOf<String>()
    
    private val _warnings = MutableStateFlow<List<Warning>>(emptyList())
    private val warnings: StateFlow<List<Warning>> = _warnings.asStateFlow()
    private val dismissedWarningsThisTurn = mutableSetOf<String>()
    
    internal val _isTeachingMode = MutableStateFlow(false)
    private val isTeachingMode: StateFlow<Boolean> = _isTeachingMode.asStateFlow()
    
    private val helpRepository = HelpRepository.getInstance()
    private val _helpArticles = MutableStateFlow<List<HelpArticle>>(emptyList())
    private val helpArticles: StateFlow<List<HelpArticle>> = _helpArticles.asStateFlow()
    private val _selectedHelpArticle = MutableStateFlow<HelpArticle?>(null)
    private val selectedHelpArticle: StateFlow<HelpArticle?> = _selectedHelpArticle.asStateFlow()
    private val _helpSearchResults = MutableStateFlow<List<HelpSearchResult>>(emptyList())
    private val helpSearchResults: StateFlow<List<HelpSearchResult>> = _helpSearchResults.asStateFlow()
    
    private val _isCalculatingBattle = MutableStateFlow(false)
    private val isCalculatingBattle: StateFlow<Boolean> = _isCalculatingBattle.asStateFlow()
    
    private val _showTurnResultDialog = MutableStateFlow(false)
    private val showTurnResultDialog: StateFlow<Boolean> = _showTurnResultDialog.asStateFlow()
    
    internal val _selectedCity = MutableStateFlow<City?>(null)
    private val selectedCity: StateFlow<City?> = _selectedCity.asStateFlow()
    
    private val _cityBuildings = MutableStateFlow<List<Building>>(emptyList())
    private val cityBuildings: StateFlow<List<Building>> = _cityBuildings.asStateFlow()
    
    internal val _cityGovernor = MutableStateFlow<General?>(null)
    private val cityGovernor: StateFlow<General?> = _cityGovernor.asStateFlow()
    
    private val _cityCounties = MutableStateFlow<List<County>>(emptyList())
    private val cityCounties: StateFlow<List<County>> = _cityCounties.asStateFlow()
    
    private val _cityPasses = MutableStateFlow<List<Pass>>(emptyList())
    private val cityPasses: StateFlow<List<Pass>> = _cityPasses.asStateFlow()
    
    private val _selectedCounty = MutableStateFlow<County?>(null)
    private val selectedCounty: StateFlow<County?> = _selectedCounty.asStateFlow()
    
    private val _selectedPass = MutableStateFlow<Pass?>(null)
    private val selectedPass: StateFlow<Pass?> = _selectedPass.asStateFlow()
    
    private val _countyGovernor = MutableStateFlow<General?>(null)
    private val countyGovernor: StateFlow<General?> = _countyGovernor.asStateFlow()
    
    private val _passGarrisonGeneral = MutableStateFlow<General?>(null)
    private val passGarrisonGeneral: StateFlow<General?> = _passGarrisonGeneral.asStateFlow()
    
    internal val _message = MutableStateFlow<String?>(null)
    private val message: StateFlow<String?> = _message.asStateFlow()
    
    private val _productionPreview = MutableStateFlow<ProductionPreview?>(null)
    private val productionPreview: StateFlow<ProductionPreview?> = _productionPreview.asStateFlow()
    
    internal val _playerArmies = MutableStateFlow<List<Army>>(emptyList())
    private val playerArmies: StateFlow<List<Army>> = _playerArmies.asStateFlow()
    
    private val _isLoadingArmies = MutableStateFlow(false)
    private val isLoadingArmies: StateFlow<Boolean> = _isLoadingArmies.asStateFlow()
    
    private val _goalSystemState = MutableStateFlow(GoalSystemState())
    private val goalSystemState: StateFlow<GoalSystemState> = _goalSystemState.asStateFlow()
    
    private val _hasUnclaimedRewards = MutableStateFlow(false)
    private val hasUnclaimedRewards: StateFlow<Boolean> = _hasUnclaimedRewards.asStateFlow()
    
    private val _selectedArmy = MutableStateFlow<Army?>(null)
    private val selectedArmy: StateFlow<Army?> = _selectedArmy.asStateFlow()
    
    private val _armyGeneral = MutableStateFlow<General?>(null)
    private val armyGeneral: StateFlow<General?> = _armyGeneral.asStateFlow()
    
    private val _showArmyScreen = MutableStateFlow(false)
    private val showArmyScreen: StateFlow<Boolean> = _showArmyScreen.asStateFlow()
    
    private val _battleState = MutableStateFlow<BattleState?>(null)
    private val battleState: StateFlow<BattleState?> = _battleState.asStateFlow()
    
    private val _battleResult = MutableStateFlow<BattleResult?>(null)
    private val battleResult: StateFlow<BattleResult?> = _battleResult.asStateFlow()
    
    private val _showBattleScreen = MutableStateFlow(false)
    private val showBattleScreen: StateFlow<Boolean> = _showBattleScreen.asStateFlow()
    
    private val _adjacentCities = MutableStateFlow<List<City>>(emptyList())
    private val adjacentCities: StateFlow<List<City>> = _adjacentCities.asStateFlow()
    
    private val _selectedTargetCity = MutableStateFlow<City?>(null)
    private val selectedTargetCity: StateFlow<City?> = _selectedTargetCity.asStateFlow()
    private val _selectedTargetCityId = MutableStateFlow<Long?>(null)
    /**
     * Holds army ids, and being a set, selecting the same army twice adds nothing. To emit, assign
     * a new set, because an equal set is not re-emitted.
     */
    private val _selectedBattleArmies = MutableStateFlow<Set<Long>>(emptySet())
    private val selectedBattleArmies: StateFlow<Set<Long>> = _selectedBattleArmies.asStateFlow()
    
    private val _selectedFormation = MutableStateFlow<BattleFormation?>(null)
    private val selectedFormation: StateFlow<BattleFormation?> = _selectedFormation.asStateFlow()
    
    private val _selectedStratagem = MutableStateFlow<Stratagem?>(null)
    private val selectedStratagem: StateFlow<Stratagem?> = _selectedStratagem.asStateFlow()
    
    // AI行为日志
    private val _aiBehaviorLogs = MutableStateFlow<List<AIBehaviorLog>>(emptyList())
    private val aiBehaviorLogs: StateFlow<List<AIBehaviorLog>> = _aiBehaviorLogs.asStateFlow()
    
    private val _saveFiles = MutableStateFlow<List<SaveFile>>(emptyList())
    private val saveFiles: StateFlow<List<SaveFile>> = _saveFiles.asStateFlow()
    
    private val _showSaveDialog = MutableStateFlow(false)
    private val showSaveDialog: StateFlow<Boolean> = _showSaveDialog.asStateFlow()
    
    private val _showLoadDialog = MutableStateFlow(false)
    private val showLoadDialog: StateFlow<Boolean> = _showLoadDialog.asStateFlow()
    
    private val _saveMessage = MutableStateFlow<String?>(null)
    private val saveMessage: StateFlow<String?> = _saveMessage.asStateFlow()
    
    private val _showConfirmClearData = MutableStateFlow(false)
    private val showConfirmClearData: StateFlow<Boolean> = _showConfirmClearData.asStateFlow()
    
    private val _spouseCount = MutableStateFlow(0)
    private val spouseCount: StateFlow<Int> = _spouseCount.asStateFlow()
    
    // ==================== 随机事件系统 ====================
    
    /** 当前触发的随机事件 */
    private val _currentRandomEvent = MutableStateFlow<RandomEvent?>(null)
    private val currentRandomEvent: StateFlow<RandomEvent?> = _currentRandomEvent.asStateFlow()
    
    /** 事件消息（用于显示通知） */
    private val _eventMessage = MutableStateFlow<String?>(null)
    private val eventMessage: StateFlow<String?> = _eventMessage.asStateFlow()
    
    // 待处理的健康事件队列
    private val _pendingHealthEvents = MutableStateFlow<List<HealthEvent>>(emptyList())
    private val pendingHealthEvents: StateFlow<List<HealthEvent>> = _pendingHealthEvents.asStateFlow()
    
    // 待处理的生育事件（等待玩家确认）
    private val _pendingChildbirthEvent = MutableStateFlow<BirthResult?>(null)
    private val pendingChildbirthEvent: StateFlow<BirthResult?> = _pendingChildbirthEvent.asStateFlow()
    
    // 待确认的怀孕消息 - 使用并发安全容器
    private val _pendingPregnancyConfirmations = ConcurrentHashMap<String, ChildbirthSystem.ChildbirthMessage>()
    
    // 玩家子嗣
    private val _playerChildren = MutableStateFlow<List<Child>>(emptyList())
    private val playerChildren: StateFlow<List<Child>> = _playerChildren.asStateFlow()
    
    // 已颁布法令
    private val _enactedPolicies = MutableStateFlow<List<Policy>>(emptyList())
    private val enactedPolicies: StateFlow<List<Policy>> = _enactedPolicies.asStateFlow()
    
    // 法令界面状态
    private val _showPolicyScreen = MutableStateFlow(false)
    private val showPolicyScreen: StateFlow<Boolean> = _showPolicyScreen.asStateFlow()
    
    // 法令消息
    private val _policyMessage = MutableStateFlow<String?>(null)
    private val policyMessage: StateFlow<String?> = _policyMessage.asStateFlow()
    
    // ==================== 资源变化播报事件流 ====================
    private val _resourceChangeEvents = MutableSharedFlow<ResourceChangeEvent>(extraBufferCapacity = 10)
    /**
     * No replay, ten slots of extra buffer and the default SUSPEND overflow apply here. Events
     * emitted while nobody collects are dropped. Once ten are waiting on a slow collector, tryEmit
     * returns false and emit suspends instead.
     */
    private val resourceChangeEvents: SharedFlow<ResourceChangeEvent> = _resourceChangeEvents.asSharedFlow()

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

    // 外交系统
    private val _allFactions = MutableStateFlow<List<Faction>>(emptyList())
    private val allFactions: StateFlow<List<Faction>> = _allFactions.asStateFlow()

    private val _isLoadingFactions = MutableStateFlow(false)
    private val isLoadingFactions: StateFlow<Boolean> = _isLoadingFactions.asStateFlow()
    
    private val _factionRelations = MutableStateFlow<Map<Faction, List<FactionRelation>>>(emptyMap())
    private val factionRelations: StateFlow<Map<Faction, List<FactionRelation>>> = _factionRelations.asStateFlow()
    
    private val _selectedFaction = MutableStateFlow<Faction?>(null)
    private val selectedFaction: StateFlow<Faction?> = _selectedFaction.asStateFlow()

    private val _showDiplomacyScreen = MutableStateFlow(false)
    private val showDiplomacyScreen: StateFlow<Boolean> = _showDiplomacyScreen.asStateFlow()

    private val _showVictoryScreen = MutableStateFlow(false)
    private val showVictoryScreen: StateFlow<Boolean> = _showVictoryScreen.asStateFlow()

    private val _achievedVictory = MutableStateFlow<Any?>(null)
    private val achievedVictory: StateFlow<Any?> = _achievedVictory.asStateFlow()

    private val _victoryConditions = MutableStateFlow<List<Any>>(emptyList())
    private val victoryConditions: StateFlow<List<Any>> = _victoryConditions.asStateFlow()

    private val _showFailureScreen = MutableStateFlow(false)
    private val showFailureScreen: StateFlow<Boolean> = _showFailureScreen.asStateFlow()

    private val _failureResult = MutableStateFlow<FailureResult?>(null)
    private val failureResult: StateFlow<FailureResult?> = _failureResult.asStateFlow()

    private val _lowPopularityTurns = MutableStateFlow(0)

    // AI外交事件
    private val _currentAIEvent = MutableStateFlow<Any?>(null)
    private val currentAIEvent: StateFlow<Any?> = _currentAIEvent.asStateFlow()

    // AI外交行为日志
    private val _diplomacyLogs = MutableStateFlow<List<Any>>(emptyList())
    private val diplomacyLogs: StateFlow<List<Any>> = _diplomacyLogs.asStateFlow()

    // ==================== 家族传承系统状态 ====================
    private val _familyHistoryRecords = MutableStateFlow<List<FamilyHistory>>(emptyList())
    private val familyHistoryRecords: StateFlow<List<FamilyHistory>> = _familyHistoryRecords.asStateFlow()
    
    private val _showFamilyHistoryScreen = MutableStateFlow(false)
    private val showFamilyHistoryScreen: StateFlow<Boolean> = _showFamilyHistoryScreen.asStateFlow()
    
    /**
     * Kept only in memory, not in the database, so it starts empty whenever a new ViewModel is
     * created. A plain mutableMapOf has no locking, so all access should stay on one thread.
     */
    private val spouseCareCooldowns = mutableMapOf<Long, Int>()
    
    // ==================== 科技效果变化通知 ====================
    private val _techEffectsUpdated = MutableStateFlow(0L)
    /**
     * StateFlow ignores an assignment equal to its current value, so each notification must write
     * a new number, such as an incremented counter. Writing the same value twice signals only
     * once.
     */
    private val techEffectsUpdated: StateFlow<Long> = _techEffectsUpdated.asStateFlow()
    
    private val _pendingEvents = MutableStateFlow<List<PendingGameEvent>>(emptyList())
    private val pendingEvents: StateFlow<List<PendingGameEvent>> = _pendingEvents.asStateFlow()
    
    private val _activeProxyWars = MutableStateFlow<List<ProxyWar>>(emptyList())
    private val activeProxyWars: StateFlow<List<ProxyWar>> = _activeProxyWars.asStateFlow()
    
    private val _lastRestTurn = MutableStateFlow<Int>(0)
    
    private val _lastProvocationTurn = MutableStateFlow<Int?>(0)
    private val lastProvocationTurn: StateFlow<Int?> = _lastProvocationTurn.asStateFlow()
    
    private val _provocationResult = MutableStateFlow<Pair<Boolean, Long>?>(null)
    private val provocationResult: StateFlow<Pair<Boolean, Long>?> = _provocationResult.asStateFlow()
    
    private val _educationCompleteEvents = MutableStateFlow<List<ChildbirthSystem.EducationCompletionEvent>>(emptyList())
    private val educationCompleteEvents: StateFlow<List<ChildbirthSystem.EducationCompletionEvent>> = _educationCompleteEvents.asStateFlow()

}
