package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.Stratagem
import com.velvevo.game.utils.UnitTypes

/** 出征准备：出发城池（selectedCity）、目标、出征军队、阵法与计略，出征后军队开始行军。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BattlePrepScreen(viewModel: GameViewModel, onBack: () -> Unit, onMarched: () -> Unit) {
    val sourceCity by viewModel.selectedCity.collectAsState()
    val adjacentCities by viewModel.adjacentCities.collectAsState()
    val selectedTarget by viewModel.selectedTargetCity.collectAsState()
    val selectedArmyIds by viewModel.selectedBattleArmies.collectAsState()
    val formation by viewModel.selectedFormation.collectAsState()
    val stratagem by viewModel.selectedStratagem.collectAsState()
    val playerArmies by viewModel.playerArmies.collectAsState()
    val gameState by viewModel.gameState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("出征准备") },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } }
            )
        }
    ) { innerPadding ->
        val city = sourceCity
        if (city == null) {
            Text("请先在地图或城池中选择出发城池", Modifier.padding(innerPadding).padding(16.dp))
            return@Scaffold
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            Text("出发城池：${city.name}", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(horizontal = 16.dp))
            BattlePrepCityContent(adjacentCities, selectedTarget, viewModel)
            HorizontalDivider()

            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("出征军队", style = MaterialTheme.typography.titleMedium)
                // getArmiesAtCity 读 playerArmies，列表变化时重取
                val armies = remember(playerArmies, city.id) { viewModel.getArmiesAtCity(city.id) }
                if (armies.isEmpty()) Text("该城池没有驻军", color = MaterialTheme.colorScheme.onSurfaceVariant)
                armies.forEach { army ->
                    Row(
                        Modifier.fillMaxWidth().toggleable(
                            value = army.id in selectedArmyIds,
                            onValueChange = { viewModel.toggleBattleArmySelection(army.id) }
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(checked = army.id in selectedArmyIds, onCheckedChange = null)
                        Text(army.name)
                        Text("　兵力${army.count}　${army.getStatusText()}", style = MaterialTheme.typography.bodySmall)
                    }
                }
                val techIds = gameState?.completedTechIdList ?: emptyList()
                val turns = armies.filter { it.id in selectedArmyIds }
                    .maxOfOrNull { UnitTypes.calculateEstimatedTurns(it.type, techIds) }
                if (turns != null) Text("预计${turns}回合到达", color = MaterialTheme.colorScheme.primary)
            }
            HorizontalDivider()

            Column(Modifier.padding(16.dp)) {
                Text("阵法", style = MaterialTheme.typography.titleMedium)
                Formation.values().forEach { f ->
                    Row(
                        Modifier.fillMaxWidth().selectable(selected = formation == f, onClick = { viewModel.selectFormation(f) }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = formation == f, onClick = null)
                        Text(f.displayName)
                        Text("　${f.description}", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            HorizontalDivider()

            Column(Modifier.padding(16.dp)) {
                Text("计略", style = MaterialTheme.typography.titleMedium)
                (listOf<Stratagem?>(null) + Stratagem.values()).forEach { s ->
                    Row(
                        Modifier.fillMaxWidth().selectable(selected = stratagem == s, onClick = { viewModel.selectStratagem(s) }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = stratagem == s, onClick = null)
                        Text(s?.displayName ?: "不用计略")
                        if (s != null) Text("　${s.description}", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }

            Button(
                enabled = selectedTarget.isNotEmpty() && selectedArmyIds.isNotEmpty(),
                onClick = { viewModel.startBattle(onComplete = onMarched) },
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) { Text("出征") }
        }
    }
}
