/*
 * Starts the app and hosts its whole UI. MainActivity sets up logging, sound and music, collects
 * the stored settings and wraps GameApp in a theme built from them. GameApp keeps the current
 * Screen in one piece of Compose state and swaps whole screens by replacing it, while one
 * GameViewModel supplies the loading, save and message flows. The privacy answer and the loading
 * flag gate everything: a spinner shows until both are settled, then the agreement dialog, and
 * only then the screens. Global dialogs and overlays are composed after the Scaffold, and
 * lifecycle events go to the view model and the music player.
 */
package com.velvevo.game

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.ui.components.ActionSnackbar
import com.velvevo.game.ui.dialog.AIEventDialog
import com.velvevo.game.ui.dialog.FamilyEventDialogs
import com.velvevo.game.ui.dialog.PolicyOppositionDialog
import com.velvevo.game.ui.dialog.SaveLoadDialogs
import com.velvevo.game.ui.screen.CityDetailScreen
import com.velvevo.game.ui.screen.CountyDetailScreen
import com.velvevo.game.ui.screen.DiplomacyScreen
import com.velvevo.game.ui.screen.DomesticScreen
import com.velvevo.game.ui.screen.FailureOverlay
import com.velvevo.game.ui.screen.FamilyScreen
import com.velvevo.game.ui.screen.GoalScreen
import com.velvevo.game.ui.screen.HelpArticleScreen
import com.velvevo.game.ui.screen.HelpCenterScreen
import com.velvevo.game.ui.screen.MarriageScreen
import com.velvevo.game.ui.screen.NewGameScreen
import com.velvevo.game.ui.screen.PassDetailScreen
import com.velvevo.game.ui.screen.RecruitScreen
import com.velvevo.game.ui.screen.SettingsScreen
import com.velvevo.game.ui.screen.SpyScreen
import com.velvevo.game.ui.screen.TechScreen
import com.velvevo.game.ui.screen.VictoryConditionsScreen
import com.velvevo.game.ui.screen.VictoryOverlay
import com.velvevo.game.ui.theme.GameTheme
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.MusicController
import com.velvevo.game.utils.MusicScene
import com.velvevo.game.utils.SaveExportManager
import com.velvevo.game.utils.SettingsManager
import com.velvevo.game.utils.SoundManager
import kotlinx.coroutines.launch
import java.io.File

/** 应用入口：初始化日志、音效与音乐，在主题内显示游戏。 */
class MainActivity : ComponentActivity() {
    /**
     * Scoped to this activity through viewModels(), so the same GameViewModel instance outlives
     * configuration changes such as rotation, and its state flows keep their values across them.
     */
    private val viewModel: GameViewModel by viewModels()

    /**
     * All three helpers are initialized before setContent, so they are ready when the first
     * composition starts playing music or sounds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Log files go to a logs folder inside the app's private files directory.
        GameLogger.initialize(File(filesDir, "logs"), enableFileLogging = true)
        SoundManager.initialize(this)
        MusicController.initialize(this)
        val settingsManager = SettingsManager.getInstance(this)
        setContent {
            // AppSettings() is what the first frames use until settingsFlow emits its first stored
            // value.
            val settings by settingsManager.settingsFlow.collectAsState(initial = AppSettings())
            // Keyed only on musicVolume, so changes to the theme or font size do not reset the
            // player's volume.
            LaunchedEffect(settings.musicVolume) {
                MusicController.setVolume(settingsManager.getMusicVolumeRatio(settings))
            }
            // A new themeMode or fontSize from the flow recomposes the whole tree under GameTheme.
            GameTheme(settings.themeMode, settings.fontSize) {
                GameApp(viewModel, settingsManager)
            }
        }
    }

    /**
     * Rotation also destroys the activity, but isFinishing is false then, so music and sound are
     * released only when the activity is really closing and keep playing through configuration
     * changes.
     */
    override fun onDestroy() {
        if (isFinishing) {
            MusicController.release()
            SoundManager.release()
        }
        super.onDestroy()
    }
}

/** 对话框按钮的文字。 */
object ClearDataDialogLabels {
    /**
     * Typed as RowScope lambdas so they fit straight into the content slot of a Material button.
     */
    val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text("取消") }
    val clearDataButtonLabel: @Composable RowScope.() -> Unit = { Text("清除数据") }
}

/**
 * The root composable. Navigation is a single Screen value held with remember, not
 * rememberSaveable, so if the composition is rebuilt it starts again at Screen.Main and the effect
 * below moves it on. Every screen gets the same view model and either goBack or navigate as its
 * callbacks.
 */
@Composable
fun GameApp(viewModel: GameViewModel, settingsManager: SettingsManager) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val currentScreen = remember { mutableStateOf<Screen>(Screen.Main) }
    // The null initial value means "not read yet", which is different from false ("declined so
    // far"); the branch at the bottom shows a spinner for null and the agreement dialog for false.
    val privacyAgreed by settingsManager.privacyPolicyAgreedFlow.collectAsState(initial = null as Boolean?)
    val isLoading by viewModel.isLoading.collectAsState()
    val hasExistingGame by viewModel.hasExistingGame.collectAsState()
    val showConfirmClearData by viewModel.showConfirmClearData.collectAsState()
    val actionSnackbar by viewModel.actionSnackbar.collectAsState()
    val message by viewModel.message.collectAsState()
    val saveMessage by viewModel.saveMessage.collectAsState()
    val eventMessage by viewModel.eventMessage.collectAsState()
    val policyMessage by viewModel.policyMessage.collectAsState()
    val showBattleScreen by viewModel.showBattleScreen.collectAsState()

    // 无存档时进入新游戏；新游戏创建后回到主界面
    LaunchedEffect(isLoading, hasExistingGame) {
        // Worked cases once loading ends: no game gives NewGame; a game that exists while NewGame
        // is shown (one was just created) gives Main; a game that exists while any other screen is
        // open leaves that screen unchanged.
        if (!isLoading && (!hasExistingGame || currentScreen.value == Screen.NewGame)) {
            currentScreen.value = if (hasExistingGame) Screen.Main else Screen.NewGame
        }
    }
    // Runs once at start and then on each change of showBattleScreen, so the main menu music is
    // chosen even before any battle.
    LaunchedEffect(showBattleScreen) {
        MusicController.play(if (showBattleScreen) MusicScene.BATTLE else MusicScene.MAIN_MENU)
    }
    // showSnackbar suspends until the snackbar is dismissed, so the message is cleared only
    // afterwards. Clearing it to null also lets the same text trigger the effect again later.
    LaunchedEffect(message) { message?.let { snackbarHostState.showSnackbar(it); viewModel.clearMessage() } }
    LaunchedEffect(saveMessage) { saveMessage?.let { snackbarHostState.showSnackbar(it); viewModel.clearSaveMessage() } }
    LaunchedEffect(eventMessage) { eventMessage?.let { snackbarHostState.showSnackbar(it); viewModel.clearEventMessage() } }
    LaunchedEffect(policyMessage) { policyMessage?.let { snackbarHostState.showSnackbar(it); viewModel.clearPolicyMessage() } }

    // The owner is read from the composition so the observer is attached to the activity's
    // lifecycle.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is added inside the effect and handed back as its disposal result, which runs
    // when lifecycleOwner changes or GameApp leaves the composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // ON_STOP is when the app is no longer visible; the view model is told at that
                // point rather than on pause.
                Lifecycle.Event.ON_STOP -> viewModel.onAppBackground()
                // Music pauses on ON_PAUSE and resumes on ON_RESUME, so it is silent whenever the
                // activity is not in the foreground.
                Lifecycle.Event.ON_PAUSE -> MusicController.pause()
                Lifecycle.Event.ON_RESUME -> MusicController.resume()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // 存档导出与导入（系统文件选择器）
    val saveExportManager = remember { SaveExportManager(context.applicationContext, viewModel.repository) }
    // The picker returns a null uri when the user cancels, in which case nothing is written and no
    // snackbar shows.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
        uri?.let { scope.launch { exportSave(saveExportManager, it, scope, snackbarHostState) } }
    }
    // As with export, a cancelled picker gives null and is ignored.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { scope.launch { runGameImport(saveExportManager, it, scope, snackbarHostState) } }
    }
    // Export needs a loaded game: if hasExistingGame is false or either state or lord is still
    // null, a snackbar shows instead of the picker. Otherwise the suggested name is built from the
    // lord's name, turn, year and month.
    val onExportSave: () -> Unit = {
        val state = viewModel.gameState.value
        val lord = viewModel.playerLord.value
        if (!hasExistingGame || state == null || lord == null) {
            // Showing the snackbar suspends, so it has to run in a coroutine from this plain
            // callback.
            scope.launch { showNoGameToExport(snackbarHostState) }
        } else {
            exportLauncher.launch(saveExportManager.getSuggestedExportFileName(lord.name, state.turn, state.year, state.month))
        }
    }
    val onImportSave: () -> Unit = {
        importLauncher.launch(arrayOf("application/octet-stream", "application/x-sqlite3", "application/vnd.sqlite3", "*/*"))
    }

    // Replaces the current screen outright; there is no back stack.
    val navigate: (Screen) -> Unit = { currentScreen.value = it }
    // Back always returns to Main, whatever screen led to the current one.
    val goBack: () -> Unit = { currentScreen.value = Screen.Main }
    // Disabled on Main and NewGame, so the system back press there falls through to the activity's
    // default behaviour instead of navigating.
    BackHandler(enabled = currentScreen.value != Screen.Main && currentScreen.value != Screen.NewGame, onBack = goBack)

    // The Column stacks the ordinary snackbar above the action snackbar, so both can be visible at
    // once.
    Scaffold(
        snackbarHost = {
            Column {
                SnackbarHost(snackbarHostState)
                actionSnackbar?.let { ActionSnackbar(data = it, onDismiss = viewModel::clearActionSnackbar) }
            }
        }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Branch order matters: an unknown privacy answer or an ongoing load shows only the
            // spinner, and no screen is composed until agreement is stored as true.
            when {
                privacyAgreed == null || isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                // Agreeing writes the flag, which makes the flow emit true and switches to the
                // screens; declining closes the activity when the context is an Activity.
                privacyAgreed == false -> PrivacyAgreementDialog(
                    onAgree = { scope.launch { settingsManager.setPrivacyPolicyAgreed(true) } },
                    onDecline = { (context as? Activity)?.finish() }
                )
                else -> when (val screen = currentScreen.value) {
                    Screen.Main -> com.velvevo.game.ui.screen.MainScreen(viewModel, onNavigate = navigate)
                    Screen.NewGame -> NewGameScreen(viewModel, onBack = goBack)
                    Screen.Domestic -> DomesticScreen(viewModel, onBack = goBack)
                    Screen.Recruit -> RecruitScreen(viewModel, onBack = goBack)
                    Screen.Map -> com.velvevo.game.ui.screen.MapScreen(viewModel, onBack = goBack, onNavigate = navigate)
                    // Help links from the goal screen open a specific article by its id.
                    Screen.Goal -> GoalScreen(viewModel, onBack = goBack, onOpenHelp = { navigate(Screen.HelpArticle(it)) })
                    is Screen.CityDetail -> CityDetailScreen(viewModel, screen.cityId, onBack = goBack, onNavigate = navigate)
                    is Screen.CountyDetail -> CountyDetailScreen(viewModel, screen.countyId, onBack = { cityId -> if (cityId != null) navigate(Screen.CityDetail(cityId)) else goBack() })
                    // After an army marches, the player lands on the army list instead of Main.
                    Screen.BattlePrep -> com.velvevo.game.ui.screen.BattlePrepScreen(viewModel, onBack = goBack, onMarched = { navigate(Screen.ArmyList) })
                    // The LaunchedEffect(Unit) runs each time the Tech screen enters the
                    // composition, so the two clear calls happen before or alongside the first
                    // frame on every visit.
                    Screen.Tech -> {
                        LaunchedEffect(Unit) { viewModel.clearInvalidCraftTech(); viewModel.clearInvalidStudyTech() }
                        // The state is collected here and passed in as a value, so TechScreen
                        // recomposes with each new game state.
                        TechScreen(viewModel.gameState.collectAsState().value, viewModel.playerCities, goBack, viewModel::startResearch)
                    }
                    // The family screen leads to Marriage; back from Marriage returns to Main, not
                    // to Family.
                    Screen.Family -> FamilyScreen(viewModel, onBack = goBack, onMarriage = { navigate(Screen.Marriage) })
                    Screen.Marriage -> MarriageScreen(viewModel, onBack = goBack)
                    Screen.Spy -> SpyScreen(viewModel, onBack = goBack)
                    Screen.Diplomacy -> DiplomacyScreen(viewModel, onBack = goBack)
                    Screen.Settings -> SettingsScreen(
                        viewModel, settingsManager, onBack = goBack, onExportSave = onExportSave, onImportSave = onImportSave,
                        onOpenHelp = { navigate(Screen.HelpArticle(it)) }
                    )
                    Screen.VictoryConditions -> VictoryConditionsScreen(
                        viewModel, onBack = goBack, onOpenGoals = { navigate(Screen.Goal) }, onOpenHelp = { navigate(Screen.HelpArticle(it)) }
                    )
                    // Army detail's back returns to this list, not to Main.
                    Screen.ArmyList -> com.velvevo.game.ui.screen.ArmyListScreen(viewModel, onBack = goBack, onOpenArmy = { navigate(Screen.ArmyDetail(it)) })
                    is Screen.ArmyDetail -> com.velvevo.game.ui.screen.ArmyDetailScreen(viewModel, screen.armyId, onBack = { navigate(Screen.ArmyList) })
                    is Screen.PassDetail -> PassDetailScreen(viewModel, screen.passId, onBack = { cityId -> if (cityId != null) navigate(Screen.CityDetail(cityId)) else goBack() })
                    // Back from an article returns to the help centre, and links inside an article
                    // open other articles in place.
                    Screen.HelpCenter -> HelpCenterScreen(viewModel, onBack = goBack, onOpenArticle = { navigate(Screen.HelpArticle(it)) })
                    is Screen.HelpArticle -> HelpArticleScreen(
                        viewModel, screen.articleId, onBack = { navigate(Screen.HelpCenter) }, onOpenArticle = { navigate(Screen.HelpArticle(it)) }
                    )
                }
            }
        }
    }

    // 没有屏幕的全局弹层（回合结果、事件、战斗、胜负、存读档等）
    com.velvevo.game.ui.dialog.RandomEventDialog(viewModel)
    // These are composed after the Scaffold, so in the same composition they are drawn above the
    // current screen.
    com.velvevo.game.ui.dialog.HealthEventDialog(viewModel)
    SaveLoadDialogs(viewModel)
    VictoryOverlay(viewModel)
    FailureOverlay(viewModel)
    PolicyOppositionDialog(viewModel)
    FamilyEventDialogs(viewModel)
    AIEventDialog(viewModel)
    com.velvevo.game.ui.screen.BattleOverlay(viewModel)

    // Confirm and cancel buttons both take the view model, so the dialog's outcome is decided
    // there and not in this composable.
    if (showConfirmClearData) {
        AlertDialog(
            onDismissRequest = { viewModel.hideConfirmClearDataDialog() },
            title = { Text("清除游戏数据") },
            text = { Text("当前存档将被删除，且无法恢复。确定要清除并开始新游戏吗？") },
            confirmButton = { ConfirmClearDataButton(viewModel) },
            dismissButton = { CancelClearDataButton(viewModel) }
        )
    }
}

/** 首次启动时的隐私政策确认。 */
@Composable
private fun PrivacyAgreementDialog(onAgree: () -> Unit, onDecline: () -> Unit) {
    // onDismissRequest does nothing, so tapping outside the dialog or pressing back does not close
    // it; the user has to press one of the two buttons.
    AlertDialog(
        onDismissRequest = {},
        title = { Text("隐私政策") },
        text = { Text("本游戏的进度与设置只保存在本机，不收集、不上传任何个人信息。请阅读并同意后开始游戏。") },
        confirmButton = { Button(onClick = onAgree) { Text("同意") } },
        dismissButton = { TextButton(onClick = onDecline) { Text("不同意") } }
    )
}
