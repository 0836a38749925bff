/*
 * Exercises the main screen on a phone-sized display: the resource bar, each tab, ending a turn,
 * warnings, the tutorial and health events. The private await helpers idle Robolectric's main
 * looper on every poll, because the ViewModel's coroutines resume there and nothing else drives it
 * while the UI is still. openTab clicks a node by text and Tab role, then waits for content
 * expected on that tab. Some tests set up state directly: they write through the repository with
 * runBlocking and call refreshAllData, or they replace the private pending-health-events flow by
 * reflection, to reach states that a new game does not produce.
 */
package com.velvevo.game.ui

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.MainRule
import com.velvevo.game.agreePrivacy
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.HealthEvent
import com.velvevo.game.logic.HealthEventType
import com.velvevo.game.logic.HealthSystem
import com.velvevo.game.logic.OriginType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import com.velvevo.game.startGame
import com.velvevo.game.viewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** 主界面的内容纵向较多，用常见手机的屏幕尺寸，让页签内容有足够高度。 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainScreenTest {
    /**
     * The lower order wraps the activity rule, so every test launches MainActivity on a fresh
     * database.
     */
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Robolectric 的主线程 Looper 只在测试推动时执行任务；界面静止时 waitUntil 不会推动它，
     * 所以等待时顺带执行主线程上排队的任务（ViewModel 协程在 IO 与主线程之间往返）。
     */
    private fun MainRule.await(timeoutMillis: Long = 60_000, condition: () -> Boolean) =
        waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /**
     * Waits until at least one node contains the text, matching by substring.
     */
    private fun MainRule.awaitText(text: String) =
        await { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun MainRule.waitGone(text: String) =
        await { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

    /**
     * Matching on the Tab role as well as the title keeps a label with the same text elsewhere
     * from being clicked.
     */
    private fun MainRule.openTab(title: String, expected: String) {
        onNode(hasText(title) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        awaitText(expected)
        waitForIdle()
    }

    @Test
    fun mainScreenShowsResourcesCitiesAndEveryTab() {
        rule.startGame()
        rule.awaitText("结束回合")
        val vm = rule.viewModel()
        // single() fails the test unless the new game has exactly one city, so the bar's totals
        // equal this city's figures.
        val city = vm.playerCities.value.single()

        // 资源栏：回合与四种资源合计；城池页列出玩家的城池
        rule.awaitText("第1回合")
        // The bar shows the totals as bare numbers, so the exact text is enough to find them.
        rule.onNodeWithText("${city.food}").assertExists()
        rule.onNodeWithText("${city.money}").assertExists()
        rule.onNodeWithText(city.name).assertExists()

        // 武将页：武将与门客，点击打开详情（忠诚度、向心度）
        rule.openTab("武将", "石猛")
        rule.onNodeWithText("苏文", substring = true).assertExists()
        rule.onNodeWithText("苏晚", substring = true).assertExists()
        // Opening a general shows the detail dialog with the loyalty and attachment rows checked
        // next.
        rule.onNodeWithText("石猛", substring = true).performClick()
        rule.awaitText("❤️ 忠诚度")
        rule.onNodeWithText("🏠 向心度").assertExists()
        rule.onNodeWithText("关闭").performClick()
        rule.waitGone("❤️ 忠诚度")

        // 门客可赏赐：花费钱币，忠诚度上升
        val retainer = vm.playerRetainers.value.single()
        rule.onNodeWithText("苏晚", substring = true).performClick()
        rule.onNodeWithText("赏赐", substring = true).performClick()
        // A reward is expected to add 5 loyalty and cost the city 100 money; the ViewModel and the
        // screen are both awaited.
        rule.await { vm.playerRetainers.value.single().loyalty == retainer.loyalty + 5 }
        rule.awaitText("${city.money - 100}")
        rule.await { rule.onAllNodesWithText("${retainer.loyalty + 5}").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("关闭").performClick()

        // 军队页：两支初始军队
        rule.openTab("军队", "总兵力 200")
        // Two starting armies of 100 each give the total of 200 awaited above.
        assertEquals(2, rule.onAllNodesWithText("轻步兵x100").fetchSemanticsNodes().size)

        // 外交页：其他势力
        rule.await { vm.allFactions.value.size > 1 }
        val other = vm.allFactions.value.first { !it.isPlayer }
        rule.openTab("外交", other.name)

        // 排行页：各势力按城池排名，玩家势力标出
        rule.openTab("排行", "1. ")
        // The ranking lies in a vertically scrollable container, found by its scroll-to-node
        // action and vertical scroll range. It is scrolled until the player's row is composed,
        // because rows off-screen may not exist yet.
        rule.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText("刘备势力（我方）", substring = true))
        rule.onNodeWithText("刘备势力（我方）", substring = true).assertExists()
    }

    @Test
    fun endTurnAdvancesTheTurnAndChangesResources() {
        rule.startGame()
        rule.awaitText("结束回合")
        val vm = rule.viewModel()
        // The sum is taken before ending the turn so the change can be compared afterwards.
        val foodBefore = vm.playerCities.value.sumOf { it.food }
        rule.awaitText("第1回合")

        rule.onNodeWithText("结束回合").performClick()
        rule.await { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }
        rule.awaitText("第2回合")
        val foodAfter = vm.playerCities.value.sumOf { it.food }
        // The test relies on a turn's production changing total food.
        assertNotEquals(foodBefore, foodAfter)
        rule.awaitText("$foodAfter")

        // 本回合若触发随机事件，先选第一个选项处理
        vm.currentRandomEvent.value?.let { event ->
            rule.awaitText(event.name)
            rule.onNodeWithText(event.options.first().text, substring = true).performClick()
            rule.await { vm.currentRandomEvent.value == null }
        }

        // 回合报告，关闭后消失
        rule.awaitText("回合报告")
        rule.onNodeWithText("关闭").performClick()
        rule.waitGone("回合报告")
        // Closing the report also clears the ViewModel's dialog flag.
        assertTrue(!vm.showTurnResultDialog.value)
    }

    @Test
    fun warningAppearsAndCanBeDismissed() {
        rule.startGame()
        rule.awaitText("结束回合")
        val vm = rule.viewModel()
        // Warnings are computed on demand; the test expects a new game to produce the finance
        // warning.
        rule.runOnUiThread { vm.checkAndUpdateWarnings() }
        rule.awaitText("财政紧张")
        rule.onNodeWithText("忽略").performClick()
        rule.waitGone("财政紧张")
        // Ignoring the warning removes it from the ViewModel's list, not only from the screen.
        assertTrue(vm.warnings.value.isEmpty())
    }

    @Test
    fun tutorialStepsForwardAndCanBeSkipped() {
        rule.agreePrivacy()
        val vm = rule.viewModel()
        // Creates the game directly, without the wizard; the tutorial then shows from its first
        // step.
        rule.runOnUiThread { vm.createNewGame("刘备", OriginType.values().first(), emptyList(), 1, true) }
        rule.await { vm.gameState.value != null && vm.playerLord.value != null }

        rule.awaitText("欢迎，主公")
        // Each press moves tutorialProgress on by one, here from 1 to 2.
        rule.onNodeWithText("Weiter").performClick()
        rule.await { vm.gameState.value?.tutorialProgress == 2 }
        rule.awaitText("上方的资源栏")

        rule.onNodeWithText("跳过教程").performClick()
        // Skipping marks the tutorial completed and removes its overlay and skip button.
        rule.await { vm.gameState.value?.tutorialCompleted == true }
        rule.waitGone("上方的资源栏")
        rule.waitGone("跳过教程")

        // after a reset the tutorial starts again at its first step, and each press moves one step
        rule.runOnUiThread { vm.resetTutorial() }
        // The reset puts progress back to 1, so the same press again leads to step 2.
        rule.await { vm.gameState.value?.tutorialProgress == 1 }
        rule.awaitText("欢迎，主公")
        rule.onNodeWithText("Weiter").performClick()
        rule.await { vm.gameState.value?.tutorialProgress == 2 }
        rule.awaitText("上方的资源栏")
    }

    @Test
    fun aHealthEventIsTreatedAtItsCostOrLeftUntreated() {
        rule.startGame()
        rule.awaitText("结束回合")
        val vm = rule.viewModel()
        val lord = vm.playerLord.value!!
        val general = vm.playerGenerals.value.first()
        // the city can pay one treatment (100 money, 50 food), not two
        runBlocking {
            vm.repository.updateLord(lord.copy(health = 50))
            vm.repository.updateCity(vm.playerCities.value.single().copy(money = 150))
        }
        // Reloads the ViewModel's flows so they reflect the repository writes above.
        rule.runOnUiThread { vm.refreshAllData() }
        rule.await { vm.playerCities.value.single().money == 150 }
        val health = HealthSystem()
        // Reflection writes the private backing flow to queue two events at once: an illness for
        // the lord and an injury for a general.
        @Suppress("UNCHECKED_CAST")
        (GameViewModel::class.java.getDeclaredField("_pendingHealthEvents").apply { isAccessible = true }.get(vm) as MutableStateFlow<List<HealthEvent>>).value =
            listOf(health.generateHealthEvent(HealthEventType.ILLNESS, lord.name, lord.id, true),
                health.generateHealthEvent(HealthEventType.INJURY, general.name, general.id, false))

        rule.awaitText("健康事件")
        // an injury reads as a loss of health
        val injury = vm.pendingHealthEvents.value[1]
        rule.onNodeWithText("${injury.description}（健康-${injury.healthImpact}）", substring = true).assertExists()
        // Both events show the same treatment button; the first treats the lord.
        rule.onAllNodesWithText("医治（钱币100、粮草50）")[0].performClick()
        rule.await { vm.pendingHealthEvents.value.size == 1 }
        // 150 − 100 = 50 money and 1000 − 50 = 950 food after one treatment.
        assertEquals(listOf(50, 950), vm.playerCities.value.single().let { listOf(it.money, it.food) })
        // From health 50, the treatment restores 10 to 20.
        assertTrue(vm.playerLord.value!!.health in 60..70)

        rule.onNodeWithText("医治（钱币100、粮草50）").performClick()
        // The second treatment is refused with a message, and the event stays open until it is
        // dismissed.
        rule.awaitText("钱粮不足，无法医治${general.name}")
        rule.onNodeWithText("不医治").performClick()
        rule.waitGone("健康事件")
        val generalHealth = runBlocking { vm.repository.getGeneralById(general.id)!!.health }
        // The untreated injury costs 15 to 30 health, and both bounds are floored at 0.
        assertTrue(generalHealth in (general.health - 30).coerceAtLeast(0)..(general.health - 15).coerceAtLeast(0))
    }
}
