/*
 * Renders the research screen: a summary card for the two research slots, craft and study, then
 * two chips that pick a branch, then one card per era listing that branch's techs. TechScreen
 * collects the city list from a flow and keeps the chosen branch in local state. It passes both,
 * along with the game state, down to TechEraSection. TechEraSection looks up the techs in
 * Constants and draws each one with TechItem. TechItem works out a status from completed techs,
 * the current slot ids, prerequisites and resource totals summed over all cities. Nothing here
 * changes game state: the start button only reports the tech id and branch to the caller.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.TechBranch
import com.velvevo.game.utils.TechData
import com.velvevo.game.utils.TechEra
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry composable for the research screen; a null gameState is allowed and makes every part below
 * show an empty or unavailable view.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TechScreen(
    gameState: GameState?,
    citiesFlow: StateFlow<List<City>>,
    onBack: () -> Unit,
    onStartResearch: (techId: String, branch: TechBranch) -> Unit,
    modifier: Modifier = Modifier
) {
    // Collecting the flow as state makes each new city list trigger a recomposition, so the
    // resource totals in every TechItem are recomputed from the latest cities.
    val cities by citiesFlow.collectAsState()
    // The selected branch survives recomposition through remember but starts again at CRAFT
    // whenever the screen leaves and re-enters composition.
    var selectedBranch by remember { mutableStateOf(TechBranch.CRAFT) }
    
    // The top bar has an empty title and only a back control, which calls onBack directly.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // A plain text arrow is used as the navigation glyph instead of an icon
                        // resource.
                        Text("←")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // 当前研发状态
            CurrentResearchStatus(
                gameState = gameState,
                modifier = Modifier.padding(16.dp)
            )
            
            // 分支切换标签
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Both chips compare against the single selectedBranch value, so exactly one is
                // shown as selected; weight 1f splits the row width equally between them.
                FilterChip(
                    selected = selectedBranch == TechBranch.CRAFT,
                    onClick = { selectedBranch = TechBranch.CRAFT },
                    label = { Text("匠造科技") },
                    modifier = Modifier.weight(1f)
                )
                FilterChip(
                    selected = selectedBranch == TechBranch.SCHOLAR,
                    onClick = { selectedBranch = TechBranch.SCHOLAR },
                    label = { Text("治学科技") },
                    modifier = Modifier.weight(1f)
                )
            }
            
            // Below this, only the primitive, bronze and iron eras get a section, each filtered to
            // the selected branch. An era with no techs in that branch draws nothing at all.
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            
            // 科技树列表
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // 原始时代
                TechEraSection(
                    era = TechEra.PRIMITIVE,
                    branch = selectedBranch,
                    gameState = gameState,
                    cities = cities,
                    onStartResearch = onStartResearch
                )
                
                // 青铜时代
                TechEraSection(
                    era = TechEra.BRONZE,
                    branch = selectedBranch,
                    gameState = gameState,
                    cities = cities,
                    onStartResearch = onStartResearch
                )
                
                // 铁器时代
                TechEraSection(
                    era = TechEra.IRON,
                    branch = selectedBranch,
                    gameState = gameState,
                    cities = cities,
                    onStartResearch = onStartResearch
                )
            }
        }
    }
}

/**
 * Shows the craft slot and the study slot one after the other, each as a name with progress over
 * turns and a bar.
 */
@Composable
private fun CurrentResearchStatus(
    gameState: GameState?,
    modifier: Modifier = Modifier
) {
    // Uses the same card elevation as the era sections, so the summary matches the list below it.
    Card(
        modifier = modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "当前研发",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            
            HorizontalDivider()
            
            // Without a game state, both slots are replaced by a single placeholder line.
            if (gameState != null) {
                // 匠造科技
                val craftTech = if (gameState.currentCraftTech.isNotBlank()) {
                    // A blank id means the slot is empty and skips the lookup; a null result from
                    // either branch falls through to the "无" text below.
                    Constants.getTechById(gameState.currentCraftTech)
                } else null
                // The study slot is resolved the same way, from currentStudyTech.
                val studyTech = if (gameState.currentStudyTech.isNotBlank()) {
                    Constants.getTechById(gameState.currentStudyTech)
                } else null
                
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "匠造技术",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    if (craftTech != null) {
                        // The shown total falls back to 1 when researchTurns is zero or negative,
                        // so the label never reads "/0". For example, progress 0 with
                        // researchTurns 0 displays "(0/1)".
                        val totalTurns = if (craftTech.researchTurns > 0) craftTech.researchTurns else 1
                        Text(
                            text = "${craftTech.name} (${gameState.craftProgress}/${totalTurns})",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium
                        )
                    } else {
                        // The "无" text fills the row's right side when the craft slot has no
                        // resolvable tech.
                        Text(
                            text = "无",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                
                // The bar appears only for an occupied slot, so an empty slot shows only its label
                // row.
                if (craftTech != null) {
                    // The fraction divides progress by the real turn count, not the display
                    // fallback; for example, progress 2 of 5 turns gives 0.4. Non-positive turns
                    // give an empty bar rather than a float division by zero.
                    val progress = if (craftTech.researchTurns > 0) {
                        gameState.craftProgress.toFloat() / craftTech.researchTurns
                    } else 0f
                    // The lambda form of progress lets the indicator read the value when it draws.
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                
                // 治学科技
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "治学技术",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    if (studyTech != null) {
                        // Same display fallback as the craft row: non-positive turns are shown as
                        // 1.
                        val totalTurns = if (studyTech.researchTurns > 0) studyTech.researchTurns else 1
                        Text(
                            text = "${studyTech.name} (${gameState.studyProgress}/${totalTurns})",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium
                        )
                    } else {
                        Text(
                            text = "无",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                
                if (studyTech != null) {
                    // Same fraction rule as the craft bar, using studyProgress; for example, 3 of
                    // 4 turns gives 0.75.
                    val progress = if (studyTech.researchTurns > 0) {
                        gameState.studyProgress.toFloat() / studyTech.researchTurns
                    } else 0f
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            } else {
                // Shown instead of both slot rows when gameState is null.
                Text(
                    text = "暂无游戏状态",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Draws one era card for the given branch, or nothing when the era has no techs in that branch.
 */
@Composable
private fun TechEraSection(
    era: TechEra,
    branch: TechBranch,
    gameState: GameState?,
    cities: List<City>,
    onStartResearch: (String, TechBranch) -> Unit,
    modifier: Modifier = Modifier
) {
    // The lookup runs on every recomposition of this section, for example after a branch switch or
    // a new city list.
    val techs = Constants.getTechsByEraAndBranch(era, branch)
    
    // Returning early leaves no empty card in the column for eras without techs in this branch.
    if (techs.isEmpty()) return
    
    Card(
        modifier = modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 时代标题
            val eraColor = when (era) {
                // The when is used as a value, so it must cover every TechEra entry, including
                // eras not listed by TechScreen; adding an era to the enum requires a branch here.
                TechEra.PRIMITIVE -> MaterialTheme.colorScheme.tertiary
                TechEra.BRONZE -> MaterialTheme.colorScheme.primary
                TechEra.IRON -> MaterialTheme.colorScheme.secondary
                TechEra.HEAVY_ARMOR -> MaterialTheme.colorScheme.primaryContainer
                TechEra.FIREARM -> MaterialTheme.colorScheme.errorContainer
            }
            
            // The era title is tinted with the era's colour so sections can be told apart.
            Text(
                text = era.displayName,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = eraColor
            )
            
            // Each TechItem gets a callback closed over its own tech id and this section's branch,
            // so the caller learns which branch slot the research targets.
            HorizontalDivider()
            
            // 科技列表
            techs.forEach { tech ->
                TechItem(
                    tech = tech,
                    gameState = gameState,
                    cities = cities,
                    onStartResearch = { onStartResearch(tech.id, branch) }
                )
                // A divider goes only between items, compared with equals against the last
                // element; for example, three techs produce two dividers.
                if (tech != techs.last()) {
                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
                }
            }
        }
    }
}

/**
 * Draws one tech with its name, status, description, costs, effects, and either a start button or
 * progress, depending on its derived state.
 */
@Composable
private fun TechItem(
    tech: TechData,
    gameState: GameState?,
    cities: List<City>,
    onStartResearch: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A null game state counts every tech as not completed.
    val isCompleted = gameState?.isTechCompleted(tech.id) ?: false
    // A tech counts as in progress if its id matches either slot, whichever branch it belongs to;
    // with a null state, both comparisons are false.
    val isInProgress = gameState?.currentCraftTech == tech.id || gameState?.currentStudyTech == tech.id
    // all returns true for an empty prerequisite list, so root techs stay available even without a
    // game state. Any listed prerequisite fails when the state is null.
    val isAvailable = tech.prerequisiteIds.all { gameState?.isTechCompleted(it) ?: false }
    
    // 计算总资源
    val totalFood = cities.sumOf { it.food }
    // Costs are checked against resources pooled over all cities. An empty city list sums to zero,
    // so any positive cost becomes unaffordable.
    val totalMoney = cities.sumOf { it.money }
    val totalIron = cities.sumOf { it.iron }
    val totalWood = cities.sumOf { it.wood }
    
    // A zero cost always passes its check. For example, two cities holding 30 and 40 iron together
    // meet an iron cost of 60.
    val canAfford = totalFood >= tech.foodCost && 
                    totalMoney >= tech.moneyCost && 
                    totalIron >= tech.ironCost && 
                    totalWood >= tech.woodCost
    
    // The button needs all four conditions; failing any one hides it.
    val buttonEnabled = isAvailable && canAfford && !isCompleted && !isInProgress
    
    // The order of the branches sets the precedence. A tech missing both prerequisites and
    // resources shows "前置未完成", and a completed tech shows "已完成" even if its id is still in a slot.
    val statusText = when {
        isCompleted -> "已完成"
        isInProgress -> "研发中"
        !isAvailable -> "前置未完成"
        !canAfford -> "资源不足"
        else -> "可研发"
    }
    
    // The buttonEnabled case matches the "可研发" text, so only startable techs get the secondary
    // colour; locked and unaffordable techs share onSurfaceVariant.
    val statusColor = when {
        isCompleted -> MaterialTheme.colorScheme.primary
        isInProgress -> MaterialTheme.colorScheme.tertiary
        buttonEnabled -> MaterialTheme.colorScheme.secondary
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    
    // Completed techs get a 30 percent alpha primaryContainer background; all others use the plain
    // surface.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = if (isCompleted) 
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f) 
        else 
            MaterialTheme.colorScheme.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // 科技名称和状态
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name and status share one row, pushed to opposite ends.
                Text(
                    text = tech.name,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = statusText,
                    style = MaterialTheme.typography.bodySmall,
                    color = statusColor,
                    fontWeight = FontWeight.Medium
                )
            }
            
            // 描述
            Text(
                text = tech.description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            
            // 资源需求
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each cost entry appears only when it is positive, so a free resource takes no
                // space.
                if (tech.foodCost > 0) {
                    Text(
                        text = "粮草:${tech.foodCost}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                if (tech.moneyCost > 0) {
                    Text(
                        text = "钱币:${tech.moneyCost}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                if (tech.ironCost > 0) {
                    Text(
                        text = "铁矿:${tech.ironCost}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                if (tech.woodCost > 0) {
                    Text(
                        text = "木材:${tech.woodCost}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The turn count is always shown, even when it is zero.
                Text(
                    text = "回合:${tech.researchTurns}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            
            // 科技效果描述
            tech.effects.forEach { effect ->
                Text(
                    text = "• ${effect.description}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary
                )
            }
            
            // 研发按钮
            if (buttonEnabled) {
                // When not enabled, the button is not drawn at all rather than shown as disabled.
                Button(
                    onClick = onStartResearch,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("开始研发")
                }
            }
            
            // 研发进度
            if (isInProgress && gameState != null) {
                // Progress comes from the craft counter when the tech is in the craft slot and
                // from the study counter otherwise.
                val progress = if (gameState.currentCraftTech == tech.id) {
                    gameState.craftProgress
                } else {
                    gameState.studyProgress
                }
                // Same fraction rule as the summary card: for example, progress 1 of 4 turns gives
                // 0.25, and non-positive turns give 0f.
                val progressFraction = if (tech.researchTurns > 0) {
                    progress.toFloat() / tech.researchTurns
                } else 0f
                val progressText = if (tech.researchTurns > 0) {
                    "进度: $progress / ${tech.researchTurns} 回合"
                } else {
                    "进度: 即将完成"
                }
                
                // The bar reads the fraction through a lambda, just like the summary card's bars.
                LinearProgressIndicator(
                    progress = { progressFraction },
                    modifier = Modifier.fillMaxWidth()
                )
                // Non-positive turns replace the count with "即将完成" instead of showing a fraction
                // with zero.
                Text(
                    text = progressText,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
