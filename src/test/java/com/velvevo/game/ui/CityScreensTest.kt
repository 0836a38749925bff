package com.velvevo.game.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.MainRule
import com.velvevo.game.await
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The city, county and pass screens, reached from the main screen's city card. Each test starts a new
 * game whose capital is 边城关 (city 1): food 1000, money 500, wood 300, popularity 50, tax 10%.
 */
@RunWith(RobolectricTestRunner::class)
class CityScreensTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun cityTaxAndBuildingsChangeTheCityFigures() {
        rule.openCapital()
        // tax 10% → 20%: popularity falls 2 per point, the tax base is population × rate
        rule.scrollTo("调整税率")
        rule.onNode(hasSetTextAction() and hasText("新税率", substring = true)).performTextInput("20")
        rule.onNodeWithText("调整税率").performClick()
        rule.scrollTo("生产预览（每回合）")
        rule.waitForText("钱币 +${980 * 20 / 100}（税收 ${980 * 20 / 100} + 建筑 0）")
        rule.scrollTo("城池概况")
        rule.waitForText("税率：20%")
        rule.onNodeWithText("民心：30").assertExists()

        // build a market (150 money, 50 wood), then demolish it through the confirmation: 30% money, 70% wood back
        rule.scrollToAndClick("建造集市")
        rule.seeMessage("建造 集市 成功")
        // the preview counts the new market at once
        rule.scrollTo("生产预览（每回合）")
        rule.waitForText("钱币 +${980 * 20 / 100 + 15}（税收 ${980 * 20 / 100} + 建筑 15）")
        rule.scrollTo("集市  Lv.1/5")
        rule.scrollToAndClick("拆除")
        rule.waitForText("确定拆除集市吗？将返还：钱币 45、木材 35")
        rule.onNodeWithText("确认拆除").performClick()
        rule.seeMessage("拆除 集市 成功")
        rule.scrollTo("尚无建筑")
        rule.scrollTo("城池概况")
        rule.onNodeWithText("钱币：395").assertExists()
        rule.onNodeWithText("木材：285").assertExists()
    }

    @Test
    fun countyInvestmentIsPaidByItsCityAndRaisesItsOutput() {
        rule.openCapital()
        // 边城东区: food 30, money 20, iron 25, wood 15; 100 invested adds 5, 3, 1, 2
        rule.scrollToAndClick("边城东区")
        rule.waitForText("粮草产出：30")
        rule.scrollTo("产业投资")
        rule.waitForText("所属城池钱币：500")
        rule.onNodeWithText("投资发展").performClick()
        rule.seeMessage("投资成功，边城东区产出提升")
        rule.onNodeWithText("所属城池钱币：400").assertExists()
        // Main's resource bar sums the player's cities
        assertEquals(400, rule.viewModel().playerCities.value.single().money)
        rule.scrollTo("产出（每回合）")
        rule.onNodeWithText("粮草产出：35").assertExists()
        rule.onNodeWithText("钱币产出：23").assertExists()

        rule.onNodeWithContentDescription("返回").performClick()
        rule.waitForText("钱币：400")
    }

    @Test
    fun fortifyingAPassRaisesItsDefenceUntilTheCityCannotPay() {
        rule.openCapital()
        // 边城东关: defence 20, garrison 100/800; fortifying costs the city 500
        rule.scrollToAndClick("边城东关")
        rule.waitForText("防御加成：20")
        rule.onNodeWithText("驻军：100/800").assertExists()
        rule.scrollToAndClick("加固关隘")
        rule.seeMessage("加固完成")
        rule.scrollTo("关隘概况")
        rule.onNodeWithText("防御加成：30").assertExists()
        rule.onNodeWithText("驻军：100/900").assertExists()
        assertEquals(0, rule.viewModel().playerCities.value.single().money)

        // the city has nothing left: the game's refusal
        rule.scrollToAndClick("加固关隘")
        rule.seeMessage("钱币不足，需要500")
        rule.scrollTo("关隘概况")
        rule.onNodeWithText("防御加成：30").assertExists()
    }
}

/** Starts a new game and opens its capital's detail screen from its card on the main screen. */
private fun MainRule.openCapital() {
    startOnMain()
    onNodeWithText("边城关").performClick()
    waitForText("钱币：500")
    // The screen loads the city, then its buildings and governor, and last its production preview
    await { viewModel().productionPreview.value != null }
}
