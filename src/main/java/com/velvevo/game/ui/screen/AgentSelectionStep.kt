package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.General
import com.velvevo.game.logic.SpySystem

/** 创建任务第二步：选择执行任务的密探（类型、忠诚与成功率加成）。 */
@Composable
internal fun AgentSelectionStep(
    availableAgents: List<General>,
    selectedAgent: General?,
    spySystem: SpySystem,
    onAgentSelected: (General) -> Unit,
    onBack: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("选择执行密探", style = MaterialTheme.typography.titleMedium)
        if (availableAgents.isEmpty()) {
            Text("暂无可用密探", style = MaterialTheme.typography.bodyMedium)
        }
        Column(
            modifier = Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            availableAgents.forEach { agent ->
                Card(
                    onClick = { onAgentSelected(agent) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = if (agent.id == selectedAgent?.id) MaterialTheme.colorScheme.primaryContainer
                        else MaterialTheme.colorScheme.surfaceVariant
                    )
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text("${agent.name}（${spySystem.getAgentTypeDisplayName(agent)}）", fontWeight = FontWeight.Bold)
                        Text(
                            "智略 ${agent.strategy}  武力 ${agent.force}  忠诚 ${agent.loyalty}",
                            style = MaterialTheme.typography.bodySmall
                        )
                        val bonus = listOf(spySystem.getAgentTypeBonusText(agent), spySystem.getLoyaltyBonusText(agent))
                            .filter { it.isNotEmpty() }
                        if (bonus.isNotEmpty()) {
                            Text(bonus.joinToString("  "), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
        TextButton(onClick = onBack) { Text("上一步") }
    }
}
