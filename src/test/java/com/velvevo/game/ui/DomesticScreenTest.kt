package com.velvevo.game.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.openFromMenu
import com.velvevo.game.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new game's one city 边城关: population 980, food 1000, money 500, popularity 50, tax 10%, turn 1. */
@RunWith(RobolectricTestRunner::class)
class DomesticScreenTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun courtActionsChangeTheRealmAndRefuseWhatTheRulesForbid() {
        rule.startOnMain()
        rule.openFromMenu("内政")
        rule.waitForText("总粮草：1000")

        // patrol: 500 food, popularity +10
        rule.scrollToAndClick("执行巡视领地")
        rule.seeMessage("巡视领地完成")
        rule.scrollTo("领地概况（第 1 回合）")
        rule.onNodeWithText("总粮草：500").assertExists()
        rule.onNodeWithText("平均民心：60").assertExists()

        // rest: 200 food, then its label shows the 5-turn cooldown
        rule.scrollToAndClick("执行休养生息")
        rule.seeMessage("休养生息成功")
        rule.scrollTo("执行休养生息")
        rule.waitForText("冷却中，还需 5 回合")

        // collect tax: 980 × 10% = 98, raised to the floor of 100; popularity -5; then a 10-turn cooldown
        rule.scrollToAndClick("执行统一征税")
        rule.seeMessage("统一征税成功！获得钱币 +100")
        rule.waitForText("冷却中，还需 10 回合")
        rule.scrollTo("领地概况（第 1 回合）")
        rule.onNodeWithText("总钱币：600").assertExists()
        rule.onNodeWithText("平均民心：55").assertExists()
        rule.scrollToAndClick("执行统一征税")
        rule.seeMessage("统一征税冷却中，还需 10 回合")

        // appeasing the nobles costs 800 money: refused
        rule.scrollToAndClick("执行安抚士族")
        rule.seeMessage("钱币不足，需要 800")
        rule.scrollTo("领地概况（第 1 回合）")
        rule.onNodeWithText("总钱币：600").assertExists()
        rule.onNodeWithText("平均士族支持：40").assertExists()

        // the policy panel: every policy needs at least turn 5, so enacting is refused
        rule.scrollToAndClick("制度改革")
        rule.scrollTo("均田制（土地制度）")
        rule.waitForText("未解锁")
        rule.onAllNodesWithText("推行").onFirst().performClick()
        rule.seeMessage("制度解锁条件不满足")
        // the same refusal again shows again
        rule.onAllNodesWithText("推行").onFirst().performClick()
        rule.seeMessage("制度解锁条件不满足")
    }
}
