package com.velvevo.game.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.velvevo.game.MainRule
import com.velvevo.game.await
import com.velvevo.game.startGame
import com.velvevo.game.waitForText

/** Scrolls the screen's list to the node with exactly this text. */
fun MainRule.scrollTo(text: String) = onNode(hasScrollAction()).performScrollToNode(hasText(text))

/** Scrolls the screen's list to the node with exactly this text and clicks it. */
fun MainRule.scrollToAndClick(text: String) {
    scrollTo(text)
    onNodeWithText(text).performClick()
}

/** MainActivity's snackbars (the ViewModel's messages) are live regions. */
private val snackbar = SemanticsMatcher.keyIsDefined(SemanticsProperties.LiveRegion)

/** A node inside one of MainActivity's snackbars. */
val isInSnackbar = hasAnyAncestor(snackbar)

/** Lets the snackbars time out, so they cover nothing at the bottom of the screen. */
fun MainRule.letSnackbarsTimeOut() =
    await { onAllNodes(snackbar).fetchSemanticsNodes().isEmpty().also { if (!it) mainClock.advanceTimeBy(1_000) } }

/** Waits for the game's message in a snackbar, then lets the snackbars time out. */
fun MainRule.seeMessage(text: String) {
    waitForText(text)
    letSnackbarsTimeOut()
}

/** Starts a new game and waits on the main screen until the welcome snackbar has gone. */
fun MainRule.startOnMain() {
    startGame()
    waitForText("结束回合")
    letSnackbarsTimeOut()
}
