package com.velvevo.game

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
    fun freshInstallAsksForThePrivacyAgreement() {
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("同意")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("隐私政策").assertExists()
        rule.onNodeWithText("同意").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("隐私政策")).fetchSemanticsNodes().isEmpty() }
    }
}
