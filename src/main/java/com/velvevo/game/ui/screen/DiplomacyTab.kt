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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velvevo.game.logic.GameViewModel

/**
 * 外交页：其他势力及其与玩家的关系值、战和状态，点击势力或按钮进入外交界面。
 * 调用处不传 viewModel，取当前 Activity 的 GameViewModel。
 */
@Composable
fun DiplomacyTab(
    onFactionClick: (Long) -> Unit,
    onDiplomacyClick: () -> Unit,
    viewModel: GameViewModel = viewModel()
) {
    val factions by viewModel.allFactions.collectAsState()
    val relations by viewModel.factionRelations.collectAsState()
    val isLoading by viewModel.isLoadingFactions.collectAsState()
    val others = factions.filter { !it.isPlayer }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("天下势力 ${others.size} 个", style = MaterialTheme.typography.bodyMedium)
                Button(onClick = onDiplomacyClick) { Text("外交事务") }
            }
        }
        if (isLoading && others.isEmpty()) {
            item { CircularProgressIndicator() }
        }
        items(others, key = { it.id }) { faction ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onFactionClick(faction.id) }
            ) {
                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(faction.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text(faction.warState, style = MaterialTheme.typography.labelMedium)
                    }
                    Text(
                        "${faction.type}  关系 ${relations[faction.id] ?: 0}" + if (faction.isVassal) "  附庸" else "",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
