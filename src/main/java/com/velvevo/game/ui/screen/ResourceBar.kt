package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord

/**
 * 资源栏：全部城池的粮草、钱币、铁矿、木材合计，领主声望，以及回合、年份与季节。
 * 正在变化的资源（changingResources 中的类型）以主题色加粗显示。
 */
@Composable
fun ResourceBar(
    cities: List<City>,
    gameState: GameState,
    changingResources: Set<String>,
    lord: Lord
) {
    val season = gameState.seasonEnum
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = "第${gameState.turn}回合 · ${gameState.year}年${gameState.month}月 · ${season.icon}${season.displayName}",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ResourceItem("🌾", "粮草", cities.sumOf { it.food }, "food" in changingResources)
                ResourceItem("💰", "钱币", cities.sumOf { it.money }, "money" in changingResources)
                ResourceItem("⛏️", "铁矿", cities.sumOf { it.iron }, "iron" in changingResources)
                ResourceItem("🪵", "木材", cities.sumOf { it.wood }, "wood" in changingResources)
                ResourceItem("⭐", "声望", lord.prestige, "prestige" in changingResources)
            }
        }
    }
}

@Composable
private fun ResourceItem(icon: String, label: String, value: Int, isChanging: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = "$icon$label", style = MaterialTheme.typography.labelSmall)
        Text(
            text = "$value",
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isChanging) FontWeight.Bold else FontWeight.Normal,
            color = if (isChanging) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
        )
    }
}
