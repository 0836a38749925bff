package com.velvevo.game

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.OriginType
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * GameDatabase keeps one instance per process, and AndroidViewModelFactory keeps the first test's
 * Application, while Robolectric gives every test its own files: both are dropped before each test.
 * Put it before the activity rule (order = 0).
 */
class FreshGameDatabase : ExternalResource() {
    override fun before() {
        dropGameDatabase()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }
}

fun dropGameDatabase() {
    GameDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run {
        (get(null) as GameDatabase?)?.close()
        set(null, null)
    }
}

/** The game's repository over a new, empty Room database, as GameViewModel builds it. */
fun freshRepository(): GameRepository {
    val context = ApplicationProvider.getApplicationContext<Context>()
    dropGameDatabase()
    context.deleteDatabase("empire_era_database")
    return GameRepository(GameDatabase.getDatabase(context))
}

typealias MainRule = AndroidComposeTestRule<*, MainActivity>

/**
 * Waits for [condition] while running the main looper: Robolectric runs it only when a test
 * drives it, and the ViewModel's coroutines hop between IO threads and the main thread.
 */
fun MainRule.await(timeoutMillis: Long = 60_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); condition() }

fun MainRule.waitForText(text: String, timeoutMillis: Long = 60_000) =
    await(timeoutMillis) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/** Agrees to the privacy policy when the app asks for it (first start). */
fun MainRule.agreePrivacy() {
    val agreed = runBlocking { SettingsManager.getInstance(activity).isPrivacyPolicyAgreed() }
    if (!agreed) {
        waitForText("同意")
        onNodeWithText("同意").performClick()
        await { onAllNodes(hasText("隐私政策")).fetchSemanticsNodes().isEmpty() }
    }
    // The welcome snackbar covers the bottom of the screen until its time is up.
    await { viewModel().message.value == null || onAllNodes(hasText("欢迎来到皇帝与贵族")).fetchSemanticsNodes().isNotEmpty() }
    mainClock.advanceTimeBy(10_000)
    await { onAllNodes(hasText("欢迎来到皇帝与贵族")).fetchSemanticsNodes().isEmpty() }
}

fun MainRule.viewModel(): GameViewModel = ViewModelProvider(activity)[GameViewModel::class.java]

/** Starts a game through the ViewModel as the new-game screen does, and waits until it is loaded. */
fun MainRule.startGame(name: String = "刘备", cityId: Int = 1) {
    agreePrivacy()
    runOnUiThread { viewModel().createNewGame(name, OriginType.values().first(), emptyList(), cityId, false) }
    await {
        viewModel().run { gameState.value != null && playerLord.value != null && hasExistingGame.value && !isLoading.value }
    }
    waitForIdle()
}

/** Opens a destination from the main screen's menu, as a player does. */
fun MainRule.openFromMenu(label: String) {
    waitForText("结束回合")
    onNodeWithContentDescription("菜单").performClick()
    waitForText(label)
    onNodeWithText(label).performScrollTo().performClick()
}
