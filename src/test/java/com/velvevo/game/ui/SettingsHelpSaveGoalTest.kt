package com.velvevo.game.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.agreePrivacy
import com.velvevo.game.await
import com.velvevo.game.logic.TestController
import com.velvevo.game.openFromMenu
import com.velvevo.game.utils.SettingsManager
import com.velvevo.game.utils.ThemeMode
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Goals, settings, help, save and load, export and import, and the test console, from MainActivity.
 * The screen is 320dp wide, Robolectric's default: on a wider one a dialog holding a text field (the save
 * name, the test password) is measured and laid out again without end, and Compose never gets idle
 * (robolectric/robolectric#8460).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h891dp")
class SettingsHelpSaveGoalTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aCompletedGoalsRewardIsClaimedFromTheGoalsTheVictoryConditionsLeadTo() {
        rule.startOnMain()
        val vm = rule.viewModel()
        // Goals appear from turn 3: set the turn as the test console does, then let the goals update twice
        // (the first offers them, the second measures them: the city's 500 money completes "积累财富", and more).
        runBlocking { vm.testController.setTurn(3) }
        rule.runOnUiThread { vm.refreshGameState() }
        rule.await { vm.gameState.value?.turn == 3 }
        rule.runOnUiThread { vm.updateAllGoals() }
        rule.await { vm.goalSystemState.value.activeGoals.isNotEmpty() }
        rule.runOnUiThread { vm.updateAllGoals() }
        rule.await { vm.goalSystemState.value.completedGoals.any { it.id == "trade_short_1" } }
        // Completed goals are listed after the active ones; the first has its reward waiting.
        val goal = vm.goalSystemState.value.completedGoals.first()
        val city = vm.playerCities.value.first()

        // The victory conditions list each path with its progress and lead to the goals.
        rule.openFromMenu("胜利条件")
        rule.waitForText("剩余回合：97")
        rule.waitForText("一统天下")
        rule.onNodeWithText("查看目标").performClick()
        rule.waitForText("累计完成")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(goal.title))
        rule.onNodeWithText("进度 ${goal.currentValue}/${goal.targetValue} · 待领奖").assertExists()
        rule.onAllNodes(hasText("领取奖励"))[0].performClick()

        rule.waitForText("已领取奖励：${goal.reward.getDescription()}")
        rule.onNodeWithText("进度 ${goal.currentValue}/${goal.targetValue} · 已完成").assertExists()
        assertTrue(vm.goalSystemState.value.completedGoals.first { it.id == goal.id }.isRewardClaimed)
        val after = vm.playerCities.value.first()
        assertEquals(listOf(city.food + goal.reward.food, city.money + goal.reward.money), listOf(after.food, after.money))
    }

    @Test
    fun aChangedSettingIsKeptAfterARelaunch() {
        rule.startOnMain()
        rule.openFromMenu("设置")
        rule.waitForText("主题模式")
        rule.onNodeWithText("深色").performScrollTo().performClick()
        val manager = SettingsManager.getInstance(context)
        rule.await { runBlocking { manager.settingsFlow.first().themeMode } == ThemeMode.DARK }

        rule.activityRule.scenario.recreate()
        rule.agreePrivacy()
        rule.openFromMenu("设置")
        rule.waitForText("主题模式")
        rule.onNodeWithText("深色").performScrollTo().assertIsSelected()
    }

    @Test
    fun restartingFromTheSettingsAsksOnceAndClearsTheGame() {
        rule.startOnMain()
        rule.openFromMenu("设置")
        rule.onNodeWithText("重新开始游戏").performScrollTo().performClick()
        rule.waitForText("清除游戏数据")
        assertTrue(rule.onAllNodes(hasText("确定要放弃当前进度", substring = true)).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("清除数据").performClick()
        rule.await { !rule.viewModel().hasExistingGame.value }
    }

    @Test
    fun aHelpSearchFindsAnArticleThatOpens() {
        rule.startOnMain()
        rule.openFromMenu("帮助中心")
        rule.waitForText("搜索帮助")
        rule.onNode(hasSetTextAction()).performTextInput("联姻")
        rule.waitForText("搜索结果")
        rule.onNodeWithText("联姻系统").performClick()

        // The body is rendered from its markup: a bullet line, the quote, and the related articles.
        rule.waitForText("配偶照顾：领主健康+5")
        rule.onNodeWithText("领主离世时由继承人", substring = true).assertExists()
        rule.onNodeWithText("相关文章").performScrollTo()
        rule.onNodeWithText("武将与家族").performScrollTo().assertExists()
    }

    @Test
    fun aSaveIsMadeAndLoadedBackAfterTheGameChanged() {
        rule.startOnMain()
        val vm = rule.viewModel()
        rule.openFromMenu("设置")
        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("保存游戏").performClick()
        rule.waitForText("请输入存档名称，以便日后读取游戏进度。")
        rule.onNode(hasSetTextAction()).performTextReplacement("第一回合")
        rule.onNodeWithText("保存").performClick()
        rule.waitForText("存档成功：第一回合")

        // The game moves on a turn.
        rule.runOnUiThread { vm.nextTurn() }
        rule.await { vm.gameState.value?.turn == 2 && !vm.isProcessingTurn.value }

        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("读取存档").performClick()
        rule.waitForText("第1回合")
        rule.onNodeWithText("第一回合").performClick()
        rule.waitForText("读档成功：第一回合")
        rule.await { vm.gameState.value?.turn == 1 }
    }

    @Test
    fun theSettingsExportAndImportASaveThroughTheFilePickers() {
        rule.startOnMain()
        val vm = rule.viewModel()
        val file = File(context.cacheDir, "export.db")
        val uri = documentUri(file)
        rule.openFromMenu("设置")

        rule.onNodeWithText("导出存档").performScrollTo().performClick()
        answerFilePicker(Intent.ACTION_CREATE_DOCUMENT, uri)
        rule.waitForText("存档导出成功")
        assertTrue(file.length() > 0)
        // The snackbar lies over the lower items until its time is up.
        rule.letSnackbarsTimeOut()

        runBlocking { vm.testController.setTurn(9) }
        assertEquals(9, runBlocking { vm.repository.getLatestGameState()?.turn })

        rule.onNodeWithText("导入存档").performScrollTo().performClick()
        answerFilePicker(Intent.ACTION_OPEN_DOCUMENT, uri)
        rule.waitForText("存档导入成功，请重新启动游戏")
        assertEquals(1, runBlocking { vm.repository.getLatestGameState()?.turn })
    }

    @Test
    fun theTestConsoleRefusesAWrongPasswordAndWithTheRightOneSetsACitysMoney() {
        rule.startOnMain()
        val vm = rule.viewModel()
        rule.openFromMenu("设置")
        val version = rule.onNodeWithText("版本 1.0").performScrollTo()
        repeat(7) { version.performClick() }
        rule.waitForText("请输入测试密码")

        rule.onNode(hasSetTextAction()).performTextInput("不是密码")
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("密码错误")
        rule.onAllNodes(hasText("测试控制台")).fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }

        rule.onNode(hasSetTextAction()).performTextReplacement(TestController.TEST_PASSWORD)
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("测试控制台")
        rule.onNode(hasSetTextAction() and hasText("数值")).performTextReplacement("12345")
        rule.onNodeWithText("设置钱币").performClick()

        rule.waitForText("钱币设置为 12345")
        rule.waitForText("钱币 12345")
        assertEquals(12345, vm.playerCities.value.first().money)
    }

    // A document the player picks in the system file picker: a content:// uri whose streams read and write a file.
    private fun documentUri(file: File): Uri = Uri.parse("content://com.velvevo.test.documents/${file.name}").also {
        shadowOf(context.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file) }
        shadowOf(context.contentResolver).registerInputStreamSupplier(it) { FileInputStream(file) }
    }

    /** Answers the file picker the app just started, as the system would after the player picked [uri]. */
    private fun answerFilePicker(action: String, uri: Uri) {
        rule.waitForIdle()
        val activity = rule.activity!!
        assertEquals(action, shadowOf(activity).nextStartedActivity.action)
        // The launcher's request code, from the activity's result registry, and the result delivered to it.
        val registry = activity.activityResultRegistry
        val launchedKey = (registry.field(ActivityResultRegistry::class.java, "launchedKeys") as List<*>).last()
        val requestCode = (registry.field(ActivityResultRegistry::class.java, "keyToRc") as Map<*, *>)[launchedKey] as Int
        rule.runOnUiThread { registry.dispatchResult(requestCode, Activity.RESULT_OK, Intent().setData(uri)) }
        rule.waitForIdle()
    }
}


private fun Any.field(owner: Class<*>, name: String): Any = owner.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
