/*
 * Drives the army-management screen of a freshly started game with Compose UI tests under
 * Robolectric, checking both the rendered text and the ViewModel's army list. The database rule
 * has the lower order, so it wraps the activity rule and the new database is in place before
 * MainActivity launches. One test levies 20 archers and expects a third army beside the two
 * starting ones. The other appoints the first general to a starting light-infantry army, checks
 * the command bonus on attack and defence, and then disbands that army, leaving one.
 */
package com.velvevo.game.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.openFromMenu
import com.velvevo.game.startGame
import com.velvevo.game.MainRule
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Polls until no node contains the text, even as a substring, and fails after 15 s by default. It
 * is the counterpart of waitForText, for a snackbar or a list entry that must disappear before the
 * next step.
 */
fun MainRule.waitForNoText(text: String, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

@RunWith(RobolectricTestRunner::class)
class ArmyScreensTest {
    /**
     * The lower order makes this the outer rule, so a fresh game database exists before the
     * activity rule starts MainActivity.
     */
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun levyAnArmyAndSeeItListed() {
        rule.startGame()
        rule.openFromMenu("军队管理")
        rule.waitForText("轻步兵x100")
        // A new game begins with two armies in the capital, so exactly two station labels must
        // show before levying.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("驻地：边城关", substring = true).fetchSemanticsNodes().size == 2 }

        rule.onNodeWithText("征兵").performClick()
        rule.waitForText("确认征兵")
        rule.onNodeWithText("弓箭手").performScrollTo().performClick()
        // The recruit-count field must be the only node with a set-text action, because onNode
        // fails if it finds several.
        rule.onNode(hasSetTextAction()).performScrollTo().performTextInput("20")
        // 20 archers: food 8, money 10, wood 3 each
        rule.waitForText("钱币:200")
        rule.onNodeWithText("确认征兵").performClick()

        // the message comes before the list is reloaded
        rule.waitForText("成功征募弓箭手1营 x20")
        // The new army's row appears only after the list is reloaded, so the test waits for it
        // rather than asserting at once.
        rule.waitForText("弓箭手　兵力：20")
        rule.onNodeWithText("弓箭手1营").assertExists()
        // Two starting armies plus the levied one.
        assertEquals(3, rule.viewModel().playerArmies.value.size)
    }

    @Test
    fun appointAGeneralThenDisbandTheArmy() {
        rule.startGame()
        val vm = rule.viewModel()
        // The generals load asynchronously after the game starts; waitForIdle inside the condition
        // lets the pending work run between polls.
        rule.waitUntil(15_000) { rule.waitForIdle(); vm.playerGenerals.value.isNotEmpty() }
        val general = vm.playerGenerals.value.first()
        rule.openFromMenu("军队管理")
        rule.waitForText("轻步兵x100")
        // Both starting armies share this label, so the first match is opened.
        rule.onAllNodesWithText("轻步兵x100")[0].performClick()

        rule.waitForText("主将：无")
        rule.onNodeWithText("疲劳：0（良好）").assertExists()
        rule.onNodeWithText("任命将领").performScrollTo().performClick()
        rule.onNodeWithText(general.name, substring = true).performClick()
        rule.waitForText("主将：${general.name}")
        rule.waitForText("已任命${general.name}统率该部队，攻防+${general.command}%")
        // command raises attack and defence from the army's base stats
        val army = vm.playerArmies.value.first { it.generalId == general.id }
        // The bonus is percentage-based and the result is truncated: with command 20 the boost is
        // 1.2, so a base attack of 55 shows as 66 (66.0 → 66).
        val boost = 1.0 + general.command / 100.0
        rule.onNodeWithText("攻击：${(army.baseAttack * boost).toInt()}　防御：${(army.baseDefense * boost).toInt()}", substring = true).assertExists()

        // The list shows the renamed army with its commander
        rule.onNodeWithText("←").performClick()
        // After the appointment, the list shows the army under the general's name.
        rule.waitForText("${general.name}的军队")
        rule.onNodeWithText("将领：${general.name}", substring = true).assertExists()

        rule.onNodeWithText("${general.name}的军队").performClick()
        rule.waitForText("主将：${general.name}")
        // the appointment's snackbar covers the bottom of the screen while it shows
        rule.waitForNoText("已任命${general.name}统率该部队")
        rule.onNodeWithText("解散").performScrollTo().performClick()
        rule.waitForText("确认解散")
        rule.onNodeWithText("确认解散").performClick()

        rule.waitForText("部队已解散")
        // The disbanded army leaves the list, and the untouched starting army remains as the only
        // one.
        rule.waitForNoText("${general.name}的军队")
        rule.onNodeWithText("轻步兵x100").assertExists()
        assertEquals(1, vm.playerArmies.value.size)
    }
}
