package com.velvevo.game.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.velvevo.game.Screen
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.ui.components.FloatingNumberData
import com.velvevo.game.ui.components.TurnResultSummary
import com.velvevo.game.ui.components.TurnTransitionOverlay
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 页签标题，顺序与 MainGameScreenContent 中的页码一致。 */
private val MAIN_TAB_TITLES = listOf("城池", "武将", "军队", "外交", "排行")

/** 教程第 1–7 步的气泡文字。 */
private val TUTORIAL_TEXTS = listOf(
    "欢迎，主公！处理完本回合的事务后，点击下方「结束回合」推进时间，城池随之产出资源。",
    "上方的资源栏显示全部城池的粮草、钱币、铁矿、木材合计与声望，以及当前的回合与季节。",
    "下方的页签可切换城池、武将、军队、外交与排行；点击城池可进入城池详情管理内政。",
    "接下来打开地图，看看天下大势与各势力的分布。",
    "军队是争霸的根本：接下来打开军队界面，征兵与调遣都在那里。",
    "与其他势力结盟、通商或宣战：接下来打开外交界面。",
    "家族延续是长久统治的基础：最后打开家族界面，完成教程。"
)

/**
 * 教程完成对话框的开关。第 7 步先打开家族界面再完成教程，主界面随之离开组合，
 * 所以开关放在文件级，回到主界面时对话框仍会显示。
 */
private val tutorialCompleteDialog = mutableStateOf(false)

/** 飘字的起始横坐标（dp），大致对准资源栏中各资源的位置。 */
private fun floatingNumberX(resourceType: String): Float = when (resourceType) {
    "food" -> 20f
    "money" -> 90f
    "iron" -> 160f
    "wood" -> 230f
    "prestige" -> 300f
    else -> 0f
}

/**
 * 主界面：顶栏（通往各界面的菜单、存读档、新游戏）、资源栏、科技进度、预警、五个页签、
 * 结束回合（过场动画、回合报告、资源飘字）、每日提示与新手教程。
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun MainScreen(viewModel: GameViewModel, onNavigate: (Screen) -> Unit) {
    val lord by viewModel.playerLord.collectAsState()
    val gameState by viewModel.gameState.collectAsState()
    val playerFaction by viewModel.playerFaction.collectAsState()
    val cities by viewModel.playerCities.collectAsState()
    val warnings by viewModel.warnings.collectAsState()
    val currentTip by viewModel.currentTip.collectAsState()
    val isProcessingTurn by viewModel.isProcessingTurn.collectAsState()
    val showTurnResultDialog by viewModel.showTurnResultDialog.collectAsState()
    val turnResult by viewModel.turnResult.collectAsState()
    val isNewbieProtectionActive by viewModel.isNewbieProtectionActive.collectAsState()
    val newbieProtectionRemainingTurns by viewModel.newbieProtectionRemainingTurns.collectAsState()
    val hasUnclaimedRewards by viewModel.hasUnclaimedRewards.collectAsState()

    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState(pageCount = { MAIN_TAB_TITLES.size })
    val floatingNumbers = remember { mutableStateOf(emptyList<FloatingNumberData>()) }
    val changingResources = remember { mutableStateOf(emptySet<String>()) }
    val showDataRecoveryMessage = remember { mutableStateOf(false) }
    val showTutorialBubble = remember { mutableStateOf(true) }
    val tutorialBubbleStep = remember { mutableStateOf(1) }
    val tutorialBubbleText = remember { mutableStateOf(TUTORIAL_TEXTS.first()) }
    var showTurnTransition by remember { mutableStateOf(false) }
    var showTurnDetails by remember { mutableStateOf(false) }
    var showMenu by remember { mutableStateOf(false) }

    // 外交与排行页需要全部势力，读档时并不加载
    LaunchedEffect(Unit) { viewModel.loadFactions() }

    // 资源变化飘字：每个变化事件加一个飘字，并让资源栏中的该项高亮片刻
    LaunchedEffect(Unit) {
        viewModel.resourceChangeEvents.collect { event ->
            floatingNumbers.value = floatingNumbers.value + FloatingNumberData(
                value = event.changeAmount,
                resourceType = event.resourceType,
                startX = floatingNumberX(event.resourceType),
                startY = 60f
            )
            changingResources.value = changingResources.value + event.resourceType
            launch {
                delay(1500)
                changingResources.value = changingResources.value - event.resourceType
            }
        }
    }

    val tutorialProgress = gameState?.tutorialProgress ?: 0
    // 每次进度变化，显示对应一步的气泡
    LaunchedEffect(tutorialProgress) {
        val step = tutorialProgress.coerceIn(1, TUTORIAL_TEXTS.size)
        tutorialBubbleStep.value = step
        tutorialBubbleText.value = TUTORIAL_TEXTS[step - 1]
        showTutorialBubble.value = true
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(playerFaction?.name ?: lord?.name ?: "", maxLines = 1)
                        if (isNewbieProtectionActive) {
                            Text(
                                "🛡 新手保护：剩余${newbieProtectionRemainingTurns}回合",
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                },
                actions = {
                    TextButton(onClick = { onNavigate(Screen.Map) }) { Text("地图") }
                    Box {
                        IconButton(onClick = { showMenu = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = "菜单")
                        }
                        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                            val item: @Composable (String, () -> Unit) -> Unit = { label, action ->
                                DropdownMenuItem(text = { Text(label) }, onClick = { showMenu = false; action() })
                            }
                            item("内政") { onNavigate(Screen.Domestic) }
                            item("军队管理") { onNavigate(Screen.ArmyList) }
                            item("外交事务") { onNavigate(Screen.Diplomacy) }
                            item("家族") { onNavigate(Screen.Family) }
                            item("联姻") { onNavigate(Screen.Marriage) }
                            item("密探") { onNavigate(Screen.Spy) }
                            item("科技") { onNavigate(Screen.Tech) }
                            item("招募武将") { onNavigate(Screen.Recruit) }
                            item(if (hasUnclaimedRewards) "目标（有奖励可领）" else "目标") { onNavigate(Screen.Goal) }
                            item("胜利条件") { onNavigate(Screen.VictoryConditions) }
                            item("设置") { onNavigate(Screen.Settings) }
                            item("帮助中心") { onNavigate(Screen.HelpCenter) }
                            item("保存游戏") { viewModel.showSaveDialog() }
                            item("读取存档") { viewModel.showLoadDialog() }
                            item("新游戏") { viewModel.deleteAndStartNew() }
                        }
                    }
                }
            )
        },
        bottomBar = {
            BottomAppBar {
                Button(
                    onClick = {
                        showTurnTransition = true
                        viewModel.nextTurn()
                    },
                    enabled = !isProcessingTurn && gameState != null,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                ) {
                    Text(if (isProcessingTurn) "回合处理中…" else "结束回合")
                }
            }
        }
    ) { innerPadding ->
        val currentLord = lord
        val currentState = gameState
        Box(modifier = Modifier.fillMaxSize()) {
            if (currentLord == null || currentState == null) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                MainGameScreenContent(
                    innerPadding = innerPadding,
                    isTutorialCompleted = currentState.tutorialCompleted,
                    onTutorialSkip = viewModel::skipTutorial,
                    onTutorialNextStep = viewModel::nextTutorialStep,
                    onMapClick = { onNavigate(Screen.Map) },
                    onArmyClick = { onNavigate(Screen.ArmyList) },
                    onDiplomacyClick = { onNavigate(Screen.Diplomacy) },
                    onFamilyClick = { onNavigate(Screen.Family) },
                    onTutorialComplete = viewModel::completeTutorial,
                    tutorialProgress = currentState.tutorialProgress,
                    floatingNumbers = floatingNumbers,
                    warnings = warnings,
                    onDismissWarning = viewModel::dismissWarning,
                    onDismissAllWarnings = viewModel::dismissAllWarnings,
                    // 预警的帮助主题形如 "resource/food"，最后一段即帮助文章 id
                    onNavigateToHelp = { topic -> onNavigate(Screen.HelpArticle(topic.substringAfterLast('/'))) },
                    cities = cities,
                    gameState = currentState,
                    lord = currentLord,
                    onTechClick = { onNavigate(Screen.Tech) },
                    pagerState = pagerState,
                    changingResources = changingResources,
                    showDataRecoveryMessage = showDataRecoveryMessage,
                    tabTitles = MAIN_TAB_TITLES,
                    coroutineScope = coroutineScope,
                    onCityClick = { cityId -> onNavigate(Screen.CityDetail(cityId)) },
                    viewModel = viewModel,
                    // 武将详情对话框由 GeneralTab 自己打开
                    onGeneralClick = {},
                    onRecruitClick = { onNavigate(Screen.Recruit) },
                    onFactionClick = { factionId ->
                        viewModel.selectFaction(factionId)
                        onNavigate(Screen.Diplomacy)
                    },
                    showTutorialBubble = showTutorialBubble,
                    tutorialBubbleStep = tutorialBubbleStep,
                    tutorialBubbleText = tutorialBubbleText,
                    showTutorialCompleteDialog = tutorialCompleteDialog
                )
            }

            // 每日提示
            currentTip?.let { tip ->
                Card(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(innerPadding)
                        .padding(8.dp)
                ) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("💡 ${tip.title}", fontWeight = FontWeight.Bold)
                        Text(tip.message, style = MaterialTheme.typography.bodySmall)
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                            TextButton(onClick = {
                                viewModel.markTipShown(tip.id)
                                viewModel.clearCurrentTip()
                            }) { Text("知道了") }
                        }
                    }
                }
            }

            TurnTransitionOverlay(
                isVisible = showTurnTransition,
                onAnimationComplete = { showTurnTransition = false }
            )
        }
    }

    // 回合报告
    val result = turnResult
    if (showTurnResultDialog && result != null && !showTurnTransition && !showTurnDetails) {
        Dialog(onDismissRequest = { viewModel.dismissTurnResultDialog() }) {
            TurnResultSummary(
                turnResult = result,
                onViewDetails = { showTurnDetails = true },
                onDismiss = { viewModel.dismissTurnResultDialog() }
            )
        }
    }
    if (showTurnDetails && result != null) {
        val signed: (Int) -> String = { if (it >= 0) "+$it" else "$it" }
        AlertDialog(
            onDismissRequest = {
                showTurnDetails = false
                viewModel.dismissTurnResultDialog()
            },
            title = { Text("回合详情") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("进入第${result.newTurn}回合 · ${result.newYear}年${result.newMonth}月")
                    Text("粮草 ${signed(result.foodChange)}  钱币 ${signed(result.moneyChange)}")
                    Text("铁矿 ${signed(result.ironChange)}  木材 ${signed(result.woodChange)}")
                    Text("民心 ${signed(result.popularChange)}  士族支持 ${signed(result.nobleSupportChange)}")
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    showTurnDetails = false
                    viewModel.dismissTurnResultDialog()
                }) { Text("关闭") }
            }
        )
    }

    // 教程完成
    if (tutorialCompleteDialog.value) {
        AlertDialog(
            onDismissRequest = { tutorialCompleteDialog.value = false },
            title = { Text("教程完成") },
            text = { Text("恭喜主公完成新手教程！之后可在设置中重新开始教程。") },
            confirmButton = { TextButton(onClick = { tutorialCompleteDialog.value = false }) { Text("开始征程") } }
        )
    }
}
