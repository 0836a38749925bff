package com.velvevo.game.ui

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.velvevo.game.MainRule
import com.velvevo.game.Screen
import com.velvevo.game.ui.dialog.PolicyOppositionDialog
import com.velvevo.game.ui.screen.CityDetailScreen
import com.velvevo.game.ui.screen.CountyDetailScreen
import com.velvevo.game.ui.screen.DomesticScreen
import com.velvevo.game.ui.screen.PassDetailScreen
import com.velvevo.game.ui.screen.RecruitScreen
import com.velvevo.game.ui.theme.GameTheme
import com.velvevo.game.utils.FontSize
import com.velvevo.game.utils.ThemeMode
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText

/**
 * Shows a screen of issue 12 in MainActivity, joined as MainActivity joins it, with the snackbars
 * MainActivity shows for the ViewModel's messages and the policy-opposition dialog at the root.
 * The Main screen that links to these screens is another issue's work, so the tests open them here.
 */
fun MainRule.openScreen(start: Screen) {
    val viewModel = viewModel()
    runOnUiThread {
        activity.setContent {
            GameTheme(ThemeMode.LIGHT, FontSize.MEDIUM) {
                val currentScreen = remember { mutableStateOf(start) }
                val snackbarHostState = remember { SnackbarHostState() }
                val message by viewModel.message.collectAsState()
                val policyMessage by viewModel.policyMessage.collectAsState()
                LaunchedEffect(message) { message?.let { snackbarHostState.showSnackbar(it); viewModel.clearMessage() } }
                LaunchedEffect(policyMessage) { policyMessage?.let { snackbarHostState.showSnackbar(it) } }
                val navigate: (Screen) -> Unit = { currentScreen.value = it }
                val goBack: () -> Unit = { currentScreen.value = Screen.Main }
                Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        when (val screen = currentScreen.value) {
                            Screen.Domestic -> DomesticScreen(viewModel, onBack = goBack)
                            Screen.Recruit -> RecruitScreen(viewModel, onBack = goBack)
                            is Screen.CityDetail -> CityDetailScreen(viewModel, screen.cityId, onBack = goBack, onNavigate = navigate)
                            is Screen.CountyDetail -> CountyDetailScreen(viewModel, screen.countyId, onBack = { cityId -> if (cityId != null) navigate(Screen.CityDetail(cityId)) else goBack() })
                            is Screen.PassDetail -> PassDetailScreen(viewModel, screen.passId, onBack = { cityId -> if (cityId != null) navigate(Screen.CityDetail(cityId)) else goBack() })
                            else -> Text("屏幕：$screen")
                        }
                    }
                }
                PolicyOppositionDialog(viewModel)
            }
        }
    }
    waitForIdle()
}

/** Scrolls the screen's list to the node with exactly this text. */
fun MainRule.scrollTo(text: String) = onNode(hasScrollAction()).performScrollToNode(hasText(text))

/** Scrolls the screen's list to the node with exactly this text and clicks it. */
fun MainRule.scrollToAndClick(text: String) {
    scrollTo(text)
    onNodeWithText(text).performClick()
}

/** Waits for the game's message in the snackbar, then lets the snackbar time out so it covers nothing. */
fun MainRule.seeMessage(text: String) {
    waitForText(text)
    mainClock.advanceTimeBy(5_000)
    waitUntil(5_000) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }
}
