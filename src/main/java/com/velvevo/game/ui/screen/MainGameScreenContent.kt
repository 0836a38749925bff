/*
 * Lays out the main game screen as layers in one full-size Box: a floating-number layer, then a
 * column of status bars with a tab row over a horizontal pager, then a tutorial overlay while the
 * tutorial is running. State is hoisted to the caller. The MutableState holders are read here, and
 * only floatingNumbers is written back here (when an entry is removed). Every other change goes
 * out through callbacks. The TabRow and HorizontalPager share one PagerState, so a tab click
 * scrolls the pager and a swipe moves the selected tab. showTutorialBubble and tutorialBubbleStep
 * choose the bubble that appears, while tutorialProgress drives the step indicator on its own.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.Warning
import com.velvevo.game.ui.components.ArrowDirection
import com.velvevo.game.ui.components.FloatingNumberData
import com.velvevo.game.ui.components.FloatingNumberManager
import com.velvevo.game.ui.components.StepIndicator
import com.velvevo.game.ui.components.TutorialBubble

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opt-ins cover the experimental Material 3 and Foundation APIs used here, such as TabRow,
 * PagerState and HorizontalPager. Callers must pass an isTutorialCompleted value that matches
 * their own state, because it alone hides the whole overlay.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
internal fun MainGameScreenContent(
    innerPadding: PaddingValues,
    isTutorialCompleted: Boolean,
    onTutorialSkip: () -> Unit,
    onTutorialNextStep: () -> Unit,
    onMapClick: () -> Unit,
    onArmyClick: () -> Unit,
    onDiplomacyClick: () -> Unit,
    onFamilyClick: () -> Unit,
    onTutorialComplete: () -> Unit,
    tutorialProgress: Int,
    floatingNumbers: MutableState<List<FloatingNumberData>>,
    warnings: List<Warning>,
    onDismissWarning: (String) -> Unit,
    onDismissAllWarnings: () -> Unit,
    onNavigateToHelp: (String) -> Unit,
    cities: List<City>,
    gameState: GameState,
    lord: Lord,
    onTechClick: () -> Unit,
    pagerState: PagerState,
    changingResources: MutableState<Set<String>>,
    showDataRecoveryMessage: MutableState<Boolean>,
    tabTitles: List<String>,
    coroutineScope: CoroutineScope,
    onCityClick: (Long) -> Unit,
    viewModel: GameViewModel,
    onGeneralClick: (Long) -> Unit,
    onRecruitClick: () -> Unit,
    onFactionClick: (Long) -> Unit,
    showTutorialBubble: MutableState<Boolean>,
    tutorialBubbleStep: MutableState<Int>,
    tutorialBubbleText: MutableState<String>,
    showTutorialCompleteDialog: MutableState<Boolean>
) {
    // Box children are drawn in order, so the floating-number layer lies under the main column and
    // the tutorial block, emitted last, lies on top of everything. The onRemove lambda drops every
    // entry whose id matches: an unknown id leaves the list unchanged, and duplicate ids are all
    // removed at once.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
    ) {
        // 飘字容器
        FloatingNumberManager(
            floatingNumbers = floatingNumbers.value,
            onRemove = { id: String ->
                floatingNumbers.value = floatingNumbers.value.filter { it.id != id }
            },
            modifier = Modifier.fillMaxSize()
        )

        // 主内容
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // 预警提示
            if (warnings.isNotEmpty()) {
                // The banner is emitted only for a non-empty list, so with no warnings it takes no
                // space and adds no 8.dp gap, because spacedBy only spaces children that exist.
                WarningBanner(
                    warnings = warnings,
                    onDismiss = onDismissWarning,
                    onDismissAll = onDismissAllWarnings,
                    onNavigateToHelp = onNavigateToHelp
                )
            }
                        
            // 资源栏
            ResourceBar(
                cities = cities,
                gameState = gameState,
                changingResources = changingResources.value,
                lord = lord
            )

            // 数据恢复提示
            if (showDataRecoveryMessage.value) {
                // This block never resets showDataRecoveryMessage, so the notice stays on screen
                // until the caller sets the flag back to false.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.errorContainer,
                    shape = MaterialTheme.shapes.small
                ) {
                    // The message is a fixed string in the code rather than text built from game
                    // state.
                    Text(
                        text = "⚠️ 游戏数据已从临时文件恢复，系统音量已恢复50%",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            }
                        
            // 科技进度条
            TechProgressBar(
                gameState = gameState,
                onClick = onTechClick
            )

            // Tab内容
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Tab index i and pager page i must mean the same screen, since the selection is
                // read from pagerState.currentPage and a click scrolls to that same index. So
                // tabTitles must stay in the order of the page branches below.
                tabTitles.forEachIndexed { index, title ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch {
                                // animateScrollToPage is a suspend function, so it needs a
                                // coroutine. A second click while the animation runs starts a new
                                // scroll, which takes over from the running one.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        text = { Text(title) }
                    )
                }
            }

            // weight(1f) gives the pager all the height left after the bars above, because it is
            // the only weighted child of the Column. The page count comes from pagerState. The
            // when below covers pages 0 to 4, so any higher page renders empty.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                when (page) {
                    // Page 0 shows the city list from the same cities list the resource bar reads.
                    0 -> CityTab(
                        cities = cities,
                        onCityClick = onCityClick,
                        viewModel = viewModel
                    )
                    // Page 1 gets its data through viewModel; only the click and recruit callbacks
                    // come from here.
                    1 -> GeneralTab(
                        viewModel = viewModel,
                        onGeneralClick = onGeneralClick,
                        onRecruitClick = onRecruitClick
                    )
                    // Page 2 reads cities as well as viewModel, and onArmyClick is also the
                    // callback that tutorial step 5 calls.
                    2 -> ArmyTab(
                        cities = cities,
                        viewModel = viewModel,
                        onArmyClick = onArmyClick
                    )
                    // Page 3 takes no game data from here, only the two diplomacy callbacks.
                    3 -> DiplomacyTab(
                        onFactionClick = onFactionClick,
                        onDiplomacyClick = onDiplomacyClick
                    )
                    // The ranking page gets the player's id from gameState.playerLordId, not from
                    // the lord parameter, so the two must refer to the same lord.
                    4 -> RankingTab(
                        lordId = gameState.playerLordId,
                        viewModel = viewModel
                    )
                }
            }
        }

        // 教程气泡浮层
        if (showTutorialBubble.value && !isTutorialCompleted) {
            // Only steps 1 to 7 draw a bubble. Any other value shows no bubble, but the indicator
            // and skip button below are still drawn while this condition holds.
            when (tutorialBubbleStep.value) {
                // The bubble is anchored at the bottom centre and lifted by 120.dp, with its arrow
                // pointing down.
                1 -> {
                    // 第一步
                    TutorialBubble(
                        text = tutorialBubbleText.value,
                        onDismiss = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                        onNext = { handleTutorialNext(onTutorialNextStep, showTutorialBubble) },
                        arrowDirection = ArrowDirection.BOTTOM,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 120.dp)
                    )
                }
                // Steps 2 and 3 draw the same centred bubble and differ only in the text held by
                // tutorialBubbleText.
                2 -> {
                    // 第二步
                    TutorialBubble(
                        text = tutorialBubbleText.value,
                        onDismiss = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                        onNext = { handleTutorialNext(onTutorialNextStep, showTutorialBubble) },
                        modifier = Modifier.align(Alignment.Center),
                        arrowDirection = ArrowDirection.BOTTOM
                    )
                }
                // Same as step 2: the caller changes only tutorialBubbleText between the two
                // steps.
                3 -> {
                    // 第三步
                    TutorialBubble(
                        text = tutorialBubbleText.value,
                        onDismiss = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                        onNext = { handleTutorialNext(onTutorialNextStep, showTutorialBubble) },
                        modifier = Modifier.align(Alignment.Center),
                        arrowDirection = ArrowDirection.BOTTOM
                    )
                }
                // Next opens the map before the tutorial advances. Putting the order the other way
                // round would move to the next step before the map screen is requested.
                4 -> {
                    // 第四步：打开地图
                    TutorialBubble(
                        text = tutorialBubbleText.value,
                        onDismiss = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                        onNext = {
                            onMapClick()
                            handleTutorialNext(onTutorialNextStep, showTutorialBubble)
                        },
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 120.dp, start = 80.dp),
                        arrowDirection = ArrowDirection.BOTTOM
                    )
                }
                // Under BottomCenter alignment, the 80.dp end padding moves the centred bubble
                // 40.dp to the left (half the padding), which sets it apart from step 4's
                // rightward shift.
                5 -> {
                    // 第五步：打开军队界面
                    TutorialBubble(
                        text = tutorialBubbleText.value,
                        onDismiss = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                        onNext = {
                            onArmyClick()
                            handleTutorialNext(onTutorialNextStep, showTutorialBubble)
                        },
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 120.dp, end = 80.dp),
                        arrowDirection = ArrowDirection.BOTTOM
                    )
                }
                // With end = 160.dp, the bubble shifts 80.dp left of centre, twice as far as in
                // step 5.
                6 -> {
                    // 第六步：打开外交界面
                    TutorialBubble(
                        text = tutorialBubbleText.value,
                        onDismiss = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                        onNext = {
                            onDiplomacyClick()
                            handleTutorialNext(onTutorialNextStep, showTutorialBubble)
                        },
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 120.dp, end = 160.dp),
                        arrowDirection = ArrowDirection.BOTTOM
                    )
                }
                // The last step calls handleTutorialComplete with the completion-dialog state
                // instead of handleTutorialNext. The 160.dp bottom padding and zero start padding
                // keep it centred and higher than the other bottom bubbles.
                7 -> {
                    // 第七步：打开家族界面并完成教程
                    TutorialBubble(
                        text = tutorialBubbleText.value,
                        onDismiss = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                        onNext = {
                            onFamilyClick()
                            handleTutorialComplete(onTutorialComplete, showTutorialCompleteDialog)
                        },
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 160.dp, start = 0.dp),
                        arrowDirection = ArrowDirection.BOTTOM
                    )
                }
            }

            // 步骤指示器（显示当前步骤）
            val safeStep = tutorialProgress.coerceIn(1, 7)
            // safeStep limits tutorialProgress to the range 1 to 7, so 0 shows as step 1 and 9
            // shows as step 7. The indicator follows tutorialProgress rather than
            // tutorialBubbleStep, so the two can show different steps if the caller lets them
            // differ.
            StepIndicator(
                currentStep = safeStep,
                totalSteps = 7,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp)
            )

            // 跳过按钮（右上角）
            TextButton(
                onClick = { handleTutorialSkip(onTutorialSkip, showTutorialBubble) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
            ) {
                // The skip button uses the same handler as each bubble's dismiss action, so it
                // gives a way out even when no bubble matches the current step.
                Text("跳过教程")
            }
        }
    }
}
