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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.LeaderType
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.logic.DiplomacyAction
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.RelationLevel
import com.velvevo.game.utils.DiplomaticProvocationType

/** 关系值的颜色：敌对为红，友好为绿，中立为灰。 */
private fun relationColor(value: Int): Color = when {
    value < 0 -> Color(0xFFC62828)
    value > 0 -> Color(0xFF2E7D32)
    else -> Color(0xFF757575)
}

/** 外交：各势力关系与战争状态、代理人战争、外交日志；势力详情中的外交行动、挑拨与扶持代理人。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiplomacyScreen(viewModel: GameViewModel, onBack: () -> Unit) {
    DisposableEffect(Unit) {
        viewModel.showDiplomacyScreen()
        viewModel.loadProxyWars()
        onDispose { viewModel.hideDiplomacyScreen() }
    }
    val factions by viewModel.allFactions.collectAsState()
    val relations by viewModel.factionRelations.collectAsState()
    val selected by viewModel.selectedFaction.collectAsState()
    val proxyWars by viewModel.activeProxyWars.collectAsState()
    val logs by viewModel.diplomacyLogs.collectAsState()
    val cities by viewModel.playerCities.collectAsState()
    val lord by viewModel.playerLord.collectAsState()
    val gameState by viewModel.gameState.collectAsState()
    val lastProvocationTurn by viewModel.lastProvocationTurn.collectAsState()
    val money = cities.sumOf { it.money }
    val food = cities.sumOf { it.food }
    val iron = cities.sumOf { it.iron }
    val wood = cities.sumOf { it.wood }
    val prestige = lord?.prestige ?: 0
    var investingWar by remember { mutableStateOf<ProxyWar?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("外交") },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item { Text("钱币 $money  粮草 $food  声望 $prestige", style = MaterialTheme.typography.bodyMedium) }
            item { Text("各方势力", style = MaterialTheme.typography.titleMedium) }
            items(factions.filter { !it.isPlayer }, key = { "faction${it.id}" }) { faction ->
                val value = relations[faction.id] ?: 0
                Card(onClick = { viewModel.selectFaction(faction.id) }, modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(faction.name, fontWeight = FontWeight.Bold)
                            Text("${faction.type} · ${faction.warState}", style = MaterialTheme.typography.bodySmall)
                        }
                        Surface(color = relationColor(value)) {
                            RelationLevelContent(RelationLevel.fromValue(value), value)
                        }
                    }
                }
            }
            item { Text("代理人战争", style = MaterialTheme.typography.titleMedium) }
            if (proxyWars.isEmpty()) {
                item { Text("暂无进行中的代理人战争", style = MaterialTheme.typography.bodySmall) }
            }
            items(proxyWars, key = { "war${it.id}" }) { war ->
                Column {
                    ProxyWarStatusCard(war)
                    OutlinedButton(onClick = { investingWar = war }) { Text("追加投资") }
                }
            }
            item { Text("外交日志", style = MaterialTheme.typography.titleMedium) }
            if (logs.isEmpty()) {
                item { Text("暂无记录", style = MaterialTheme.typography.bodySmall) }
            }
            items(logs.reversed()) { log ->
                Text(
                    "第${log.turn}回合 ${log.fromFaction}→${log.toFaction} ${log.action.displayName}：${log.result}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    selected?.let { selectedFaction ->
        // 行动后以势力列表中的最新状态为准
        val faction = factions.find { it.id == selectedFaction.id } ?: selectedFaction
        FactionDetailDialog(
            viewModel, faction, factions, relations[faction.id] ?: 0, proxyWars,
            money, food, iron, wood, prestige,
            hasExileLord = (gameState?.eventChainStateMap?.get("exile_restoration") ?: 0) >= 2,
            currentTurn = gameState?.turn ?: 0,
            lastProvocationTurn = lastProvocationTurn
        )
    }

    investingWar?.let { war ->
        var investMoney by remember(war.id) { mutableStateOf("1000") }
        var investFood by remember(war.id) { mutableStateOf("0") }
        var investArms by remember(war.id) { mutableStateOf("0") }
        AlertDialog(
            onDismissRequest = { investingWar = null },
            title = { Text("追加投资：${war.puppetLeaderName}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    val numbers = KeyboardOptions(keyboardType = KeyboardType.Number)
                    OutlinedTextField(investMoney, { investMoney = it.filter(Char::isDigit) }, label = { Text("钱币") }, keyboardOptions = numbers)
                    OutlinedTextField(investFood, { investFood = it.filter(Char::isDigit) }, label = { Text("粮草") }, keyboardOptions = numbers)
                    OutlinedTextField(investArms, { investArms = it.filter(Char::isDigit) }, label = { Text("军械") }, keyboardOptions = numbers)
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.investInProxyWar(
                        war.id,
                        investMoney.toIntOrNull() ?: 0,
                        investFood.toIntOrNull() ?: 0,
                        investArms.toIntOrNull() ?: 0
                    )
                    investingWar = null
                }) { Text("投资") }
            },
            dismissButton = { TextButton(onClick = { investingWar = null }) { Text("取消") } }
        )
    }
}

/** 势力详情弹窗，以及由它打开的外交行动确认、挑拨离间与扶持代理人弹窗。 */
@Composable
private fun FactionDetailDialog(
    viewModel: GameViewModel,
    faction: Faction,
    factions: List<Faction>,
    relationValue: Int,
    proxyWars: List<ProxyWar>,
    money: Int,
    food: Int,
    iron: Int,
    wood: Int,
    prestige: Int,
    hasExileLord: Boolean,
    currentTurn: Int,
    lastProvocationTurn: Int
) {
    val showActionDialog = remember(faction.id) { mutableStateOf<DiplomacyAction?>(null) }
    var showProvocation by remember(faction.id) { mutableStateOf(false) }
    var showStartProxyWar by remember(faction.id) { mutableStateOf(false) }

    Dialog(onDismissRequest = viewModel::clearSelectedFaction) {
        Card {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                FactionDetailDialogContent(
                    faction = faction,
                    relationValue = relationValue,
                    relationLevel = RelationLevel.fromValue(relationValue),
                    relationColor = relationColor(relationValue),
                    activeProxyWars = proxyWars,
                    showActionDialog = showActionDialog,
                    playerMoney = money,
                    playerFood = food,
                    playerIron = iron,
                    playerWood = wood,
                    playerPrestige = prestige,
                    hasExileLord = hasExileLord,
                    onStartProxyWar = { showStartProxyWar = true },
                    onProvoke = { showProvocation = true },
                    onDismiss = viewModel::clearSelectedFaction
                )
            }
        }
    }

    showActionDialog.value?.let { action ->
        AlertDialog(
            onDismissRequest = { showActionDialog.value = null },
            title = { Text("${action.displayName} · ${faction.name}") },
            text = { Text(action.description) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.performDiplomacyAction(action, faction.id)
                    showActionDialog.value = null
                }) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { showActionDialog.value = null }) { Text("取消") } }
        )
    }

    if (showProvocation) {
        val selectedType = remember { mutableStateOf<DiplomaticProvocationType?>(null) }
        val selectedTarget = remember { mutableStateOf<Faction?>(null) }
        val content = ProvocationDialogContent(
            targetFaction = faction,
            otherFactions = factions.filter { !it.isPlayer && it.id != faction.id },
            currentTurn = currentTurn,
            lastProvocationTurn = lastProvocationTurn,
            playerMoney = money,
            playerPrestige = prestige,
            selectedProvocationType = selectedType,
            selectedTargetFaction = selectedTarget,
            onDismiss = { showProvocation = false },
            onExecute = { type, thirdFactionId ->
                viewModel.executeProvocation(type, faction.id, thirdFactionId)
                showProvocation = false
            }
        )
        Dialog(onDismissRequest = { showProvocation = false }) {
            Card { content(this) }
        }
    }

    if (showStartProxyWar) {
        var leaderName by remember { mutableStateOf("${faction.name}流亡宗室") }
        AlertDialog(
            onDismissRequest = { showStartProxyWar = false },
            title = { Text("扶持代理人反对${faction.name}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("首座城池出资5000钱币、3000粮草。")
                    OutlinedTextField(leaderName, { leaderName = it }, label = { Text("傀儡君主") })
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.startProxyWar(faction.id, faction.name, leaderName, LeaderType.EXILE)
                        showStartProxyWar = false
                    },
                    enabled = leaderName.isNotBlank()
                ) { Text("扶持") }
            },
            dismissButton = { TextButton(onClick = { showStartProxyWar = false }) { Text("取消") } }
        )
    }
}
