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
import com.velvevo.game.ui.components.BuildingSuggestion

/**
 * 城池页：玩家的每座城池及其人口、民心、资源与税率，点击进入城池详情。
 */
@Composable
fun CityTab(
    cities: List<City>,
    onCityClick: (Long) -> Unit,
    viewModel: GameViewModel
) {
    val isTeachingMode by viewModel.isTeachingMode.collectAsState()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            BuildingSuggestion(
                isTeachingMode = isTeachingMode,
                currentFood = cities.sumOf { it.food },
                requiredFood = 500
            )
        }
        if (cities.isEmpty()) {
            item { Text("暂无城池", style = MaterialTheme.typography.bodyMedium) }
        }
        items(cities, key = { it.id }) { city ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onCityClick(city.id) }
            ) {
                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(city.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text("${city.region} · ${city.terrain}", style = MaterialTheme.typography.bodySmall)
                    }
                    Text(
                        "人口 ${city.population}  民心 ${city.popularity}  士族支持 ${city.nobleSupport}  税率 ${city.taxRate}%",
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        "粮草 ${city.food}  钱币 ${city.money}  铁矿 ${city.iron}  木材 ${city.wood}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
