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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.ui.components.SkeletonCardContent

/**
 * 军队页：玩家军队的概要（兵力、攻防、士气、驻地与状态），点击进入军队管理。
 */
@Composable
fun ArmyTab(
    cities: List<City>,
    viewModel: GameViewModel,
    onArmyClick: () -> Unit
) {
    val armies by viewModel.playerArmies.collectAsState()
    val isLoading by viewModel.isLoadingArmies.collectAsState()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("军队 ${armies.size} 支 · 总兵力 ${armies.sumOf { it.count }}", style = MaterialTheme.typography.bodyMedium)
                Button(onClick = onArmyClick) { Text("管理军队") }
            }
        }
        if (isLoading) {
            items(3) { Card(modifier = Modifier.fillMaxWidth()) { SkeletonCardContent() } }
        } else {
            if (armies.isEmpty()) {
                item { Text("暂无军队", style = MaterialTheme.typography.bodyMedium) }
            }
            items(armies, key = { it.id }) { army ->
                val station = cities.find { it.id == army.stationCityId }?.name ?: "未知"
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onArmyClick)
                ) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(army.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            Text(army.getStatusText(), style = MaterialTheme.typography.labelMedium)
                        }
                        Text(
                            "兵力 ${army.count}  攻击 ${army.attack}  防御 ${army.defense}  士气 ${army.morale}",
                            style = MaterialTheme.typography.bodySmall
                        )
                        Text("驻地：$station  疲劳度：${army.getFatigueStatusText()}", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
