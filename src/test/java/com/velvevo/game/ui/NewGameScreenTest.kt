/*
 * Walks a fresh install through the five-step new-game wizard and checks the game it creates.
 * Before the privacy agreement, one family trait is written to the repository as unlocked, so the
 * trait step offers that trait and hides the locked ones. The steps go through name validation,
 * origin, trait, starting city and a confirmation page with the tutorial switched off. Afterwards
 * the test checks the lord, origin, prestige, city and tutorial flag, and that every trait row
 * exists while only the pre-inserted one is unlocked.
 */
package com.velvevo.game.ui

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.agreePrivacy
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.utils.FamilyTraitConstants
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewGameScreenTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aFreshInstallMakesANewGameThroughTheFiveSteps() {
        // One family trait unlocked by an earlier ending; the wizard seeds the others, still locked.
        val unlocked = FamilyTraitConstants.getFamilyTraitById("benevolent_legacy")!!
        runBlocking {
            // Inserted before the privacy agreement, so the row is already present when the wizard
            // seeds the remaining traits.
            rule.viewModel().repository.insertFamilyTrait(
                FamilyTrait(traitId = unlocked.traitId, name = unlocked.name, description = unlocked.description, effect = unlocked.effect,
                    unlockCondition = unlocked.unlockCondition, isUnlocked = true)
            )
        }
        rule.agreePrivacy()

        // 1 name: InputValidator refuses an illegal character (once the welcome snackbar no longer covers the buttons)
        rule.waitForText("输入姓名")
        rule.letSnackbarsTimeOut()
        // The "<" character is expected to be refused by the validator with a field error.
        rule.onNode(hasSetTextAction()).performTextInput("刘<备")
        rule.waitForText("姓名 包含非法字符")
        // Next stays disabled while the name is invalid.
        rule.onNodeWithText("下一步").assertIsNotEnabled()
        // performTextInput inserts at the cursor, so the field is cleared before the valid name is
        // typed.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("刘备")
        rule.onNodeWithText("下一步").assertIsEnabled().performClick()

        // 2 origin
        rule.waitForText("出身选择")
        rule.scrollToAndClick("落难宗室")
        rule.onNodeWithText("下一步").performClick()

        // 3 traits: only the unlocked one is offered
        rule.waitForText("仁德遗风")
        rule.onNodeWithText("民心所向").assertDoesNotExist()
        // The only toggleable node on this step is the offered trait's selector.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("下一步").performClick()

        // 4 starting city
        rule.waitForText("选择出生城市")
        rule.scrollToAndClick("许昌郡")
        rule.onNodeWithText("下一步").performClick()

        // 5 confirm, tutorial off
        rule.waitForText("君主：刘备")
        rule.onNodeWithText("出身：落难宗室", substring = true).assertExists()
        rule.onNodeWithText("家族天赋：仁德遗风").assertExists()
        rule.onNodeWithText("出生城市：许昌郡").assertExists()
        // On the confirmation step the only toggleable is the tutorial switch; clicking it turns
        // the tutorial off, checked below through tutorialCompleted.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("开始游戏").performClick()

        // rule.viewModel() runs the main looper while waiting, where the ViewModel's coroutines resume
        rule.waitUntil(30_000) { rule.viewModel().let { it.playerCities.value.isNotEmpty() && !it.isLoading.value } }
        val viewModel = rule.viewModel()
        val lord = viewModel.playerLord.value!!
        assertEquals("刘备", lord.name)
        // The origin chosen in step 2 is stored under its key, not its label.
        assertEquals("ROYALTY", lord.origin)
        assertEquals(10, lord.prestige)
        assertEquals(listOf("许昌郡"), viewModel.playerCities.value.map { it.name })
        assertTrue(viewModel.gameState.value!!.tutorialCompleted)
        runBlocking {
            // every trait row is seeded, the unlocked one kept as it was
            val traits = viewModel.getAllFamilyTraits()
            assertEquals(FamilyTraitConstants.FAMILY_TRAITS.size, traits.size)
            // Seeding did not overwrite the pre-inserted row: only it is unlocked.
            assertEquals(listOf(unlocked.traitId), viewModel.getUnlockedFamilyTraits().map { it.traitId })
        }
        // The wizard has been left for the main game.
        rule.onNodeWithText("开始游戏").assertDoesNotExist()
    }
}
