package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel

/**
 * 排行页：各势力按城池数、再按人口排名；lordId 所属的势力（玩家）高亮。
 */
@Composable
fun RankingTab(
    lordId: Long,
    viewModel: GameViewModel
) {
    val factions by viewModel.allFactions.collectAsState()
    val cities by viewModel.allCities.collectAsState()
    val ranking = factions
        .map { faction ->
            val owned = cities.filter { it.factionOwnerId == faction.lordId }
            Triple(faction, owned.size, owned.sumOf { it.population })
        }
        .sortedWith(compareByDescending<Triple<*, Int, Int>> { it.second }.thenByDescending { it.third })

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        item { Text("势力排行（按城池、人口）", style = MaterialTheme.typography.titleSmall) }
        itemsIndexed(ranking, key = { _, entry -> entry.first.id }) { index, (faction, cityCount, population) ->
            val isPlayer = faction.lordId == lordId
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = if (isPlayer) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                else CardDefaults.cardColors()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        "${index + 1}. ${faction.name}" + if (isPlayer) "（我方）" else "",
                        fontWeight = if (isPlayer) FontWeight.Bold else FontWeight.Normal
                    )
                    Text("城池 $cityCount  人口 $population", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
