package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.IntelData
import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.entity.MissionResult
import com.velvevo.game.data.entity.MissionStatus
import com.velvevo.game.data.entity.MissionType
import com.velvevo.game.logic.GameViewModel
import kotlinx.coroutines.launch

/** 密探：可用密探、进行中的任务与结果、任务历史与情报；创建任务的向导。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpyScreen(viewModel: GameViewModel, onBack: () -> Unit) {
    val spySystem = viewModel.spySystem
    val scope = rememberCoroutineScope()
    val lord by viewModel.playerLord.collectAsState()
    val allCities by viewModel.allCities.collectAsState()
    val gameState by viewModel.gameState.collectAsState()
    val agents by spySystem.availableAgents.collectAsState()
    val activeMissions by spySystem.activeMissions.collectAsState()
    val missionHistory by spySystem.missionHistory.collectAsState()
    var showCreate by remember { mutableStateOf(false) }
    var shownIntel by remember { mutableStateOf<IntelData?>(null) }

    // 每回合后重新列出可用密探与任务
    LaunchedEffect(gameState?.turn) {
        spySystem.loadAvailableAgents()
        spySystem.refreshMissionLists()
    }
    val showIntel: (Mission) -> Unit = { mission ->
        scope.launch { shownIntel = spySystem.getMissionIntel(mission.id) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("密探") },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Button(onClick = { showCreate = true }, modifier = Modifier.fillMaxWidth()) { Text("创建任务") }
            }
            item { Text("可用密探（${agents.size}）", style = MaterialTheme.typography.titleMedium) }
            items(agents, key = { "agent${it.id}" }) { agent ->
                Text(
                    "${agent.name}（${spySystem.getAgentTypeDisplayName(agent)}）  智略 ${agent.strategy}  忠诚 ${agent.loyalty}",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            item { Text("进行中的任务", style = MaterialTheme.typography.titleMedium) }
            if (activeMissions.isEmpty()) {
                item { Text("暂无任务", style = MaterialTheme.typography.bodyMedium) }
            }
            items(activeMissions, key = { "active${it.id}" }) { mission ->
                MissionCard(mission) {
                    when (mission.getStatusEnum()) {
                        MissionStatus.PENDING -> OutlinedButton(onClick = {
                            scope.launch { spySystem.cancelMission(mission.id); viewModel.refreshPlayerCities() }
                        }) { Text("取消任务") }
                        MissionStatus.COMPLETED -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            if (mission.intelData.isNotBlank()) {
                                OutlinedButton(onClick = { showIntel(mission) }) { Text("查看情报") }
                            }
                            OutlinedButton(onClick = { scope.launch { spySystem.markMissionAsViewed(mission.id) } }) { Text("归档") }
                        }
                        else -> Unit
                    }
                }
            }
            item { Text("任务历史", style = MaterialTheme.typography.titleMedium) }
            if (missionHistory.isEmpty()) {
                item { Text("暂无记录", style = MaterialTheme.typography.bodyMedium) }
            }
            items(missionHistory, key = { "history${it.id}" }) { mission ->
                MissionCard(mission) {
                    if (mission.intelData.isNotBlank()) {
                        OutlinedButton(onClick = { showIntel(mission) }) { Text("查看情报") }
                    }
                }
            }
        }
    }

    if (showCreate) {
        val enemyCities = allCities.filter { it.factionOwnerId != 0L && it.factionOwnerId != lord?.id }
        val currentStep = remember { mutableStateOf(1) }
        val selectedMissionType = remember { mutableStateOf<MissionType?>(null) }
        val selectedAgent = remember { mutableStateOf<General?>(null) }
        val selectedTargetCity = remember { mutableStateOf<City?>(null) }
        val selectedTargetGeneral = remember { mutableStateOf<General?>(null) }
        val isCreating = remember { mutableStateOf(false) }
        val availableAgents = spySystem.availableAgents.collectAsState()
        Dialog(onDismissRequest = { if (!isCreating.value) showCreate = false }) {
            val content = CreateMissionDialogColumnContent(
                spySystem, enemyCities, viewModel, scope,
                onMissionCreated = { showCreate = false; viewModel.refreshPlayerCities() },
                currentStep, selectedMissionType, availableAgents, selectedAgent,
                selectedTargetCity, selectedTargetGeneral, isCreating
            )
            Card { content(this) }
        }
    }

    shownIntel?.let { intel ->
        AlertDialog(
            onDismissRequest = { shownIntel = null },
            title = { Text("${intel.cityName}情报") },
            text = {
                Column {
                    Text("驻军：${intel.garrisonCount}")
                    Text("民心：${intel.popularSupport}  士族支持：${intel.nobleSupport}")
                    intel.generals.forEach { Text("武将 ${it.name}：武力${it.force} 智略${it.strategy} 忠诚${it.loyalty}") }
                    intel.buildings.forEach { Text("建筑 ${it.buildingName} Lv${it.level}${if (it.isDamaged) "（受损）" else ""}") }
                }
            },
            confirmButton = { TextButton(onClick = { shownIntel = null }) { Text("关闭") } }
        )
    }
}

/** 一项任务：名称、类型、状态与进度、成功率，完成后的结果。 */
@Composable
private fun MissionCard(mission: Mission, actions: @Composable () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(mission.name, fontWeight = FontWeight.Bold)
            Text(
                "${mission.typeEnum.displayName} · ${mission.getStatusEnum().displayName}  进度 ${mission.progress}/${mission.duration}  成功率 ${mission.successRate}%",
                style = MaterialTheme.typography.bodySmall
            )
            if (mission.isCompleted()) {
                val result = mission.getResultEnum()
                Text(
                    "结果：${result.displayName}",
                    color = if (result == MissionResult.SUCCESS) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
                )
            }
            actions()
        }
    }
}
