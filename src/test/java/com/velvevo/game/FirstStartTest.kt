package com.velvevo.game

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings store keeps its data for the whole process, so a fresh install has a class of its own. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshInstallAsksForThePrivacyAgreementThenStartsANewGame() {
        rule.waitForText("隐私政策")
        rule.onNodeWithText("同意").performClick()
        rule.await { rule.onAllNodes(hasText("隐私政策")).fetchSemanticsNodes().isEmpty() }
        rule.waitForText("欢迎来到皇帝与贵族")
        rule.waitForText("君主姓名")
        assertEquals(false, rule.viewModel().hasExistingGame.value)
    }
}
