package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.General
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.ui.components.RecruitmentSuggestion
import com.velvevo.game.ui.components.SkeletonCardContent
import kotlinx.coroutines.launch

/** 赏赐门客一次花费的钱币。 */
private const val RETAINER_REWARD_COST = 100

/**
 * 武将页：按 GeneralFilter 筛选的武将与门客列表，招募入口，点击打开武将详情（忠诚、向心，门客可赏赐）。
 */
@Composable
fun GeneralTab(
    viewModel: GameViewModel,
    onGeneralClick: (Long) -> Unit,
    onRecruitClick: () -> Unit
) {
    val generals by viewModel.playerGenerals.collectAsState()
    val retainers by viewModel.playerRetainers.collectAsState()
    val isLoading by viewModel.isLoadingGenerals.collectAsState()
    val isTeachingMode by viewModel.isTeachingMode.collectAsState()
    val cities by viewModel.playerCities.collectAsState()
    var filter by remember { mutableStateOf(GeneralFilter.ALL) }
    val selectedCharacter = remember { mutableStateOf<General?>(null) }
    val showDetailDialog = remember { mutableStateOf(false) }

    val everyone = generals + retainers.filter { r -> generals.none { it.id == r.id } }
    val shown = everyone.filter { g ->
        when (filter) {
            GeneralFilter.ALL -> true
            GeneralFilter.GENERAL -> !g.isRetainer
            GeneralFilter.RETAINER -> g.isRetainer
            GeneralFilter.HIGH_FORCE -> g.force >= 70
            GeneralFilter.HIGH_STRATEGY -> g.strategy >= 70
            GeneralFilter.HIGH_LOYALTY -> g.loyalty >= 70
            GeneralFilter.LOW_LOYALTY -> g.loyalty < 30
            else -> g.isRetainer && g.retainerType == filter.retainerType
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                items(GeneralFilter.values().toList()) { f ->
                    FilterChip(selected = filter == f, onClick = { filter = f }, label = { Text(f.displayName) })
                }
            }
        }
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("武将 ${generals.size} · 门客 ${retainers.size}", style = MaterialTheme.typography.bodyMedium)
                Button(onClick = onRecruitClick) { Text("招募武将") }
            }
        }
        item {
            RecruitmentSuggestion(
                isTeachingMode = isTeachingMode,
                currentMoney = cities.sumOf { it.money },
                requiredMoney = 500
            )
        }
        if (isLoading) {
            items(3) { Card(modifier = Modifier.fillMaxWidth()) { SkeletonCardContent() } }
        } else {
            if (shown.isEmpty()) {
                item { Text("暂无符合条件的人物", style = MaterialTheme.typography.bodyMedium) }
            }
            items(shown, key = { it.id }) { general ->
                val select = SelectCharacterAction(general, selectedCharacter, showDetailDialog)
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            select()
                            onGeneralClick(general.id)
                        }
                ) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(
                                if (general.alias.isNotBlank()) "${general.name}（${general.alias}）" else general.name,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                if (general.isRetainer) "门客·${general.retainerType ?: ""}" else "武将",
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                        Text(
                            "武力 ${general.force}  统率 ${general.command}  智略 ${general.strategy}  政治 ${general.govern}  魅力 ${general.charm}",
                            style = MaterialTheme.typography.bodySmall
                        )
                        Text("忠诚 ${general.loyalty}  向心 ${general.centripetal}", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }

    val selected = selectedCharacter.value
    if (showDetailDialog.value && selected != null) {
        // 以最新列表中的数据为准（赏赐后忠诚度会变）
        val character = everyone.find { it.id == selected.id } ?: selected
        GeneralDetailDialog(
            character = character,
            viewModel = viewModel,
            onDismiss = { showDetailDialog.value = false }
        )
    }
}

@Composable
private fun GeneralDetailDialog(
    character: General,
    viewModel: GameViewModel,
    onDismiss: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val loyaltyColor = when {
        character.loyalty >= 70 -> Color(0xFF4CAF50)
        character.loyalty >= 30 -> Color(0xFFFF9800)
        else -> Color(0xFFF44336)
    }
    val loyaltyTrend = when {
        character.loyalty >= 80 -> "忠心耿耿"
        character.loyalty >= 50 -> "尚属安稳"
        character.loyalty >= 30 -> "略有动摇"
        else -> "有离去之心"
    }
    val centripetalColor = Color(android.graphics.Color.parseColor(viewModel.getCentripetalColor(character.centripetal)))
    val centripetalDesc = viewModel.getCentripetalLevelDescription(character.centripetal)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (character.alias.isNotBlank()) "${character.name}（${character.alias}）" else character.name) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                if (character.isRetainer) Text("门客类型：${character.retainerType ?: "无"}")
                Text("武力 ${character.force}  统率 ${character.command}  智略 ${character.strategy}")
                Text("政治 ${character.govern}  魅力 ${character.charm}")
                Text("性格：${character.character}  年龄：${character.age}  健康：${character.health}")
                if (character.fate.isNotBlank()) Text("天命：${character.fate}")
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    LoyaltyDetailContent(character, loyaltyColor, loyaltyTrend)()
                    CentripetalDetailContent(character, centripetalColor, centripetalDesc)()
                }
            }
        },
        confirmButton = {
            if (character.isRetainer) {
                Button(onClick = { scope.launch { viewModel.rewardRetainer(character.id, RETAINER_REWARD_COST) } }) {
                    Text("赏赐（${RETAINER_REWARD_COST}钱币）")
                }
            } else {
                TextButton(onClick = onDismiss) { Text("关闭") }
            }
        },
        dismissButton = if (character.isRetainer) {
            { TextButton(onClick = onDismiss) { Text("关闭") } }
        } else null
    )
}
