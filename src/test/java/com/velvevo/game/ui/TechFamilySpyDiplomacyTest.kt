package com.velvevo.game.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import com.velvevo.game.FreshGameDatabase
import com.velvevo.game.MainActivity
import com.velvevo.game.await
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.HealthEventType
import com.velvevo.game.openFromMenu
import com.velvevo.game.viewModel
import com.velvevo.game.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Technology, family and marriage, espionage and diplomacy, played through their screens,
 * opened from the main screen's menu. The ViewModel's messages show as MainActivity's snackbars.
 * The screen is 320dp wide, Robolectric's default: on a wider one a dialog holding a text field (the
 * proxy-war ones) is laid out again without end and Compose never gets idle (robolectric/robolectric#8460).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h891dp")
class TechFamilySpyDiplomacyTest {
    @get:Rule(order = 0)
    val database = FreshGameDatabase()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val vm: GameViewModel get() = rule.viewModel()
    private val repository: GameRepository get() = vm.repository

    /** Opens a screen from the main screen's menu. */
    private fun open(menuItem: String) {
        rule.openFromMenu(menuItem)
        rule.waitForIdle()
    }

    private fun nextTurn() {
        val turn = vm.gameState.value!!.turn
        rule.runOnUiThread { vm.nextTurn() }
        rule.await { !vm.isProcessingTurn.value && vm.gameState.value!!.turn == turn + 1 }
        closeTurnNews()
    }

    /** A turn may bring a random event or health news, shown over any screen: the player closes them. */
    private fun closeTurnNews() {
        vm.currentRandomEvent.value?.let { event ->
            click(hasText("关闭") and hasAnyAncestor(isDialog() and hasAnyDescendant(hasText(event.name))))
            rule.await { vm.currentRandomEvent.value == null }
        }
        if (vm.pendingHealthEvents.value.isNotEmpty()) {
            val healthNews = isDialog() and hasAnyDescendant(hasText("健康事件"))
            // each illness or injury is answered (not treated), then the news is closed
            while (vm.pendingHealthEvents.value.any { it.type != HealthEventType.DEATH }) {
                val left = vm.pendingHealthEvents.value.size
                rule.onAllNodes(hasText("不医治") and hasAnyAncestor(healthNews))[0].performClick()
                rule.await { vm.pendingHealthEvents.value.size < left }
            }
            if (vm.pendingHealthEvents.value.isNotEmpty()) click(hasText("知道了") and hasAnyAncestor(healthNews))
            rule.await { rule.onAllNodes(healthNews).fetchSemanticsNodes().isEmpty() }
        }
    }

    /** Writes seeded rows through the repository, then reloads the game as "continue" does. */
    private fun seedAndReload(seed: suspend GameRepository.() -> Unit) {
        runBlocking { repository.seed() }
        rule.runOnUiThread { vm.continueGame() }
        rule.await { !vm.isLoading.value }
        rule.waitForIdle()
    }

    /** Clicks the clickable node whose text contains [text] (exactly equals it with [exact]). */
    private fun click(text: String, exact: Boolean = false, inDialog: Boolean = false) {
        var matcher = hasText(text, substring = !exact) and hasClickAction()
        if (inDialog) matcher = matcher and hasAnyAncestor(isDialog())
        click(matcher)
    }

    private fun click(matcher: SemanticsMatcher) {
        see(matcher)
        rule.letSnackbarsTimeOut()
        rule.onNode(matcher).apply { runCatching { performScrollTo() } }.performClick()
        rule.waitForIdle()
    }

    /** Waits until [text] shows (the snackbars aside), scrolling the screen's list to it. */
    private fun see(text: String) = see(hasText(text, substring = true) and !isInSnackbar)

    private fun see(matcher: SemanticsMatcher) {
        try {
            rule.await {
                runCatching { rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(matcher) }.isSuccess ||
                    rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
            }
        } catch (e: Throwable) {
            dump()
            throw e
        }
    }

    private fun dump() {
        val roots = rule.onAllNodes(isRoot())
        for (i in roots.fetchSemanticsNodes().indices) println("DUMP root $i\n" + roots[i].printToString())
        println("DUMP message=${vm.message.value} save=${vm.saveMessage.value} generals=${vm.playerGenerals.value.map { it.name }}")
    }

    private fun messageShown(text: String) = rule.seeMessage(text)

    @Test
    fun researchStartsAndCompletesOverTurns() {
        rule.startOnMain()
        open("科技")
        see("石器打磨")
        rule.onAllNodes(hasText("开始研发") and hasClickAction()).onFirst().performScrollTo().performClick()
        see("石器打磨 (0/3)")
        messageShown("开始研发：石器打磨")

        nextTurn()
        see("石器打磨 (1/3)")
        nextTurn()
        nextTurn()
        rule.await { "stone_tools" in vm.gameState.value!!.completedTechIdList }
        see("已完成")
        rule.onNodeWithText("研发中").assertDoesNotExist()
    }

    @Test
    fun marriageAddsSpouseAndAChildIsBornEducatedAndMadeHeir() {
        rule.startOnMain()
        open("家族")
        see("配偶（0）")
        click("联姻", exact = true)
        see("当前配偶：0人")
        rule.await { vm.allFactions.value.isNotEmpty() }
        see("宗女")
        val noble = "${vm.playerCities.value.first().name}士族之女"
        click(hasText("迎娶") and hasAnySibling(hasText(noble)))
        see("当前配偶：1人")
        messageShown("成功迎娶 $noble")

        click("←", exact = true)
        open("家族")
        see("配偶（1）")
        see(noble)
        click("请求照顾")
        see("悉心照顾你，健康恢复+5")
        see("照顾冷却中（10回合）")

        // Married three years before the game began: the next turn's pregnancy is certain (天命预定)
        seedAndReload { getSpousesByLordId(vm.playerLord.value!!.id).forEach { updateSpouse(it.copy(marriageTurn = -36)) } }
        nextTurn()
        see("怀孕了")
        click("生下孩子")
        see("子嗣（1）")
        val child = vm.playerChildren.value.single()
        see(child.name)

        // Fifteen and a half; the next turn makes the child fifteen and seven months. Education must be
        // completed by its progress (with the dialog) before sixteen, when growing up completes it silently.
        seedAndReload { updateChild(getChildById(child.id)!!.copy(age = 15, ageMonths = 186)) }
        nextTurn()
        see("${child.name}（${child.genderDisplayName}，15岁）")
        click("教育", exact = true)
        see("选择老师")
        val teacher = vm.playerGenerals.value.first { !it.isRetainer }.name
        click(teacher, inDialog = true)
        see("$teacher ✓")
        click("确认", exact = true, inDialog = true)
        messageShown("已成功为${child.name}安排老师$teacher")
        see("教育：进行中")

        runBlocking { updateChildProgress(child.id, 99) }
        var turns = 0
        while (vm.educationCompleteEvents.value.isEmpty() && turns++ < 5) nextTurn()
        see("${child.name}教育完成")
        click("知道了")
        see("教育：已完成")
        // An heir must be grown up: the turns pass until the child is sixteen
        while (vm.playerChildren.value.single().age < 16) nextTurn()
        see("${child.name}（${child.genderDisplayName}，16岁）")

        click("立为继承人")
        see("【继承人】")
        messageShown("${child.name} 已被任命为继承人")
        assertTrue(vm.playerChildren.value.single().isHeir)
    }

    private suspend fun updateChildProgress(childId: Long, progress: Int) {
        repository.updateChild(repository.getChildById(childId)!!.copy(educationProgress = progress))
    }

    @Test
    fun spyMissionIsCreatedAndItsResultShown() {
        rule.startOnMain()
        open("密探")
        see("苏文（武将）")
        val lordId = vm.playerLord.value!!.id
        val target = vm.allCities.value.first { it.factionOwnerId != 0L && it.factionOwnerId != lordId }

        click("创建任务")
        see("选择任务类型")
        click("刺探情报")
        see("选择执行密探")
        click("苏文（武将）", inDialog = true)
        see("选择目标城池")
        click(target.name, exact = true, inDialog = true)
        see("确认任务")
        see("成功率：")
        click("派遣", exact = true)
        see("刺探${target.name}情报")
        see("执行中")

        nextTurn()
        see("结果：")
        val result = vm.spySystem.activeMissions.value.single().getResultEnum().displayName
        see("结果：$result")
        click("归档")
        see("暂无任务")
        see("结果：$result")
        assertEquals(1, vm.spySystem.missionHistory.value.size)
    }

    @Test
    fun diplomacyActionAndProvocationChangeRelationsAndTreasury() {
        rule.startOnMain()
        val cityId = vm.playerCities.value.first().id
        // Turn 10 (past the provocation cooldown), a full treasury and some prestige
        seedAndReload {
            updateGameState(getLatestGameState()!!.copy(turn = 10))
            updateCity(getCityById(cityId)!!.copy(money = 20000))
            updateLord(getPlayerLord()!!.copy(prestige = 50))
        }
        open("外交事务")
        see("钱币 20000")
        val factions = vm.allFactions.value.filter { !it.isPlayer }
        val target = factions.first()
        val third = factions[1]

        click(target.name, exact = true)
        see("外交行动")
        click("遣使", inDialog = true)
        click("确定", exact = true)
        messageShown("遣使成功，与${target.name}关系+")
        see("钱币 19900")
        see("友好 (")

        click("挑拨离间", exact = true)
        see("挑拨方式")
        click("散布谣言")
        see("选择要挑拨的第三方势力")
        click(third.name, exact = true, inDialog = true)
        click("执行挑拨", exact = true)
        messageShown("挑拨")
        see("钱币 18400")
        see("声望 45")
    }

    @Test
    fun proxyWarIsStartedAndFunded() {
        rule.startOnMain()
        val cityId = vm.playerCities.value.first().id
        val target = runBlocking { repository.getAllFactions() }.first { !it.isPlayer }
        // An exile lord taken in (the exile chain's first choice), a hostile neighbour and the funds
        seedAndReload {
            val playerFactionId = getAllFactions().first { it.isPlayer }.id
            updateGameState(getLatestGameState()!!.copy(eventChainState = "exile_restoration:2"))
            updateCity(getCityById(cityId)!!.copy(money = 20000, food = 10000))
            updateFaction(target.copy(relations = "$playerFactionId:-20"))
        }
        open("外交事务")
        see("冷淡 (-20)")
        click(target.name, exact = true)
        click("扶持代理人（5000钱币、3000粮草）", inDialog = true)
        see("傀儡君主")
        click("扶持", exact = true)
        messageShown("开始扶持${target.name}流亡宗室反对${target.name}")
        click("关闭", exact = true)
        see("已投入：钱币5000 粮草3000 军械0")
        see("钱币 15000")

        click("追加投资")
        rule.onNode(hasText("1000") and hasSetTextAction()).performTextReplacement("2000")
        click("投资", exact = true)
        messageShown("已向${target.name}流亡宗室追加投资")
        see("已投入：钱币7000 粮草3000 军械0")
        see("钱币 13000")
    }
}
