package com.velvevo.game

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aRelaunchWithASavedGameShowsTheMainScreen() {
        rule.startGame()
        val turn = rule.viewModel().gameState.value!!.turn
        rule.activityRule.scenario.onActivity { it.viewModelStore.clear() }
        rule.activityRule.scenario.recreate()
        rule.waitForText("结束回合")
        assertEquals(turn, rule.viewModel().gameState.value?.turn)
    }

    @Test
    fun clearDataDialogCancelKeepsTheGameAndConfirmClearsIt() {
        rule.startGame()
        rule.runOnUiThread { rule.viewModel().deleteAndStartNew() }
        rule.waitForText("清除游戏数据")
        rule.onNodeWithText("取消").performClick()
        rule.await { rule.onAllNodes(hasText("清除游戏数据")).fetchSemanticsNodes().isEmpty() }
        assertTrue(rule.viewModel().hasExistingGame.value)

        rule.runOnUiThread { rule.viewModel().deleteAndStartNew() }
        rule.waitForText("清除游戏数据")
        rule.onNodeWithText("清除数据").performClick()
        rule.await { !rule.viewModel().hasExistingGame.value }
        assertEquals(null, runBlocking { rule.viewModel().repository.getPlayerLord() })
    }

    @Test
    fun goingToTheBackgroundSavesTheGame() {
        rule.startGame()
        val turn = rule.viewModel().gameState.value!!.turn
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        rule.await { runBlocking { rule.viewModel().repository.getLatestAutoSave() }?.turn == turn }
    }
}
