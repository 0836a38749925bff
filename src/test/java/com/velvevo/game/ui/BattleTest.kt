/*
 * Plays one march from the map to a battle. marchFromTheMapOnZhenbei starts a game, taps the
 * capital on the map, chooses its neighbour as the target and sends the first light-infantry army
 * in a formation. endTurn advances exactly one turn through the ViewModel and waits until turn
 * processing has finished. The first test sees progress go from 0% to 20% after one turn. The
 * second ends five turns so the army arrives, clicks through the battle phases, and checks the
 * city's owner against the victory or defeat the ViewModel reports.
 */
package com.velvevo.game.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.startGame
import com.velvevo.game.MainRule
import com.velvevo.game.Screen
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BattleTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** On the map: select 边城关, attack its neighbour 镇北关 with one army in 圆阵. */
    private fun MainRule.marchFromTheMapOnZhenbei() {
        startGame()
        waitForText("结束回合")
        onNodeWithText("地图").performClick()
        waitForText("边城关")
        // tap the city's dot (its label may lie under a neighbour's)
        onNodeWithText("边城关").performTouchInput { click(Offset(centerX, 12.dp.toPx())) }
        waitForText("进攻镇北关")
        onNodeWithText("进攻镇北关").performScrollTo().performClick()

        waitForText("出发城池：边城关")
        // The march screen sets its target asynchronously; waiting on the ViewModel makes sure the
        // army is sent to the intended city.
        waitUntil(15_000) { waitForIdle(); viewModel().selectedTargetCity.value == "镇北关" }
        onAllNodesWithText("轻步兵x100")[0].performClick()
        // The estimate appears only once an army is selected; five turns matches the 20% per turn
        // checked later.
        waitForText("预计5回合到达")
        onNodeWithText("圆阵").performScrollTo().performClick()
        onNodeWithText("出征").performScrollTo().performClick()
    }

    /** Ends the turn as Main's end-turn action does, and waits until it is processed. */
    private fun MainRule.endTurn() {
        val vm = viewModel()
        // The turn is captured before nextTurn so the wait can tell when exactly one turn has
        // passed.
        val turn = vm.gameState.value!!.turn
        // Runs on the UI thread, as a click on the end-turn button would.
        runOnUiThread { vm.nextTurn() }
        // waitForIdle runs the main looper, where the ViewModel's coroutines resume
        waitUntil(30_000) { waitForIdle(); vm.gameState.value!!.turn == turn + 1 && !vm.isProcessingTurn.value }
        // A final idle lets Compose recompose with the new turn's state before the caller asserts
        // on text.
        waitForIdle()
    }

    @Test
    fun prepareAndStartAMarchFromTheMap() {
        rule.marchFromTheMapOnZhenbei()

        // Back on the army list, the army is on its way
        rule.waitForText("行军至镇北关：0%")
        rule.waitForText("1 支军队已出征，正在向 镇北关 移动")
        val vm = rule.viewModel()
        assertEquals(1, vm.playerArmies.value.count { it.isMoving })

        rule.endTurn()
        rule.waitForText("行军至镇北关：20%")
    }

    @Test
    fun theArmyArrivesAndTheBattleSettlesTheCity() {
        rule.marchFromTheMapOnZhenbei()
        rule.waitForText("行军至镇北关：0%")
        val vm = rule.viewModel()
        val lordId = vm.playerLord.value!!.id

        // Four turns bring the march to 80% without reaching the city, so the battle screen must
        // not show yet.
        repeat(4) { rule.endTurn() }
        assertTrue(!vm.showBattleScreen.value)
        rule.waitForText("行军至镇北关：80%")
        // The fifth turn completes the march and opens the battle.
        rule.endTurn()

        // The army arrived: the battle shows
        rule.waitForText("攻打镇北关")
        rule.onNodeWithText("开始交战").performClick()
        rule.waitForText("进入决战")
        rule.onNodeWithText("进入决战").performClick()
        rule.waitForText("全军突击：")
        rule.onNodeWithText("全军突击：", substring = true).performClick()
        rule.waitForText("结算战果")

        // The outcome is read from the ViewModel, not assumed, and both branches below are checked
        // against it.
        val victory = vm.battleResult.value!!.isVictory
        rule.onNodeWithText(if (victory) "战斗胜利" else "战斗失败").assertExists()
        rule.onNodeWithText("结算战果").performClick()
        rule.waitUntil(15_000) { rule.waitForIdle(); !vm.showBattleScreen.value }
        rule.waitForText(if (victory) "战斗胜利！攻占镇北关" else "战斗失败！")

        // Reads the city straight from the repository, so the persisted owner is checked rather
        // than a list the UI holds.
        val zhenbei = vm.repository.let { repo ->
            kotlinx.coroutines.runBlocking { repo.getAllCities() }.first { it.name == "镇北关" }
        }
        if (victory) {
            assertEquals(lordId, zhenbei.factionOwnerId)
            assertTrue(vm.playerCities.value.any { it.name == "镇北关" })
            // the army survives and holds the captured city
            assertTrue(vm.playerArmies.value.any { it.stationCityId == zhenbei.id && it.count > 0 })
        } else {
            assertNotEquals(lordId, zhenbei.factionOwnerId)
            assertTrue(vm.playerCities.value.none { it.name == "镇北关" })
        }
        // The battle screen's title is gone once the result is settled.
        assertTrue(rule.onAllNodes(hasText("攻打镇北关")).fetchSemanticsNodes().isEmpty())
        // won or lost, the army is no longer in battle
        assertTrue(vm.playerArmies.value.none { it.isBattling() })
    }
}
