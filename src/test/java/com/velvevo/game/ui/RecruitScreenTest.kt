/*
 * Plays the recruit screen through MainActivity on a fresh database. A talent is put into the game
 * state's recruit pool, the pool is refreshed, and recruiting is checked to take its cost from the
 * city and add one general.
 */
package com.velvevo.game.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.await
import com.velvevo.game.data.entity.General
import com.velvevo.game.openFromMenu
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecruitScreenTest {
    /**
     * Order 0 makes this rule wrap the activity rule, so the database is set up before
     * MainActivity launches.
     */
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aTalentFromThePoolIsRecruitedForItsCost() {
        rule.startOnMain()
        val viewModel = rule.viewModel()
        val generalsBefore = viewModel.playerGenerals.value.size
        rule.openFromMenu("招募武将")
        // The counter starts at the player's general count read before the screen opened.
        rule.waitForText("武将：$generalsBefore/12")
        rule.onNodeWithText("钱币：500").assertExists()

        // A talent arrives in the pool (as a turn brings them); average 40, no alias or fate: 200 money, no prestige
        runBlocking {
            val id = viewModel.repository.insertGeneral(General(name = "韩信", force = 40, command = 40, strategy = 40, govern = 40, charm = 40, ownerId = 0))
            // The game state is replaced on the UI thread, where the ViewModel's state is updated.
            rule.runOnUiThread { viewModel.updateGameState(viewModel.gameState.value!!.addAvailableRecruit(id)) }
        }
        rule.await { viewModel.gameState.value!!.getAvailableRecruitIdList().isNotEmpty() }
        // Refreshing makes the screen list the talent that was added behind it.
        rule.onNodeWithText("刷新").performClick()
        rule.waitForText("花费：钱币 200，声望 0")

        rule.onNodeWithText("招募").performClick()
        rule.seeMessage("成功招募武将韩信！")
        rule.waitForText("武将：${generalsBefore + 1}/12")
        // The city's 500 money less the 200 cost leaves 300.
        rule.onNodeWithText("钱币：300").assertExists()
        // Once recruited, the talent no longer shows in the pool.
        rule.onNodeWithText("韩信").assertDoesNotExist()
    }
}
