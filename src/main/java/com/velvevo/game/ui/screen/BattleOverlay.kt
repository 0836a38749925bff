package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.velvevo.game.logic.BattlePhase
import com.velvevo.game.logic.DecisiveChoice
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.utils.BattleCommand

/**
 * 战斗弹层（showBattleScreen 为真时全屏显示）：布阵 → 交战（指令回合，可进入决战）→ 决战抉择 → 战果与结算。
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BattleOverlay(viewModel: GameViewModel) {
    val show by viewModel.showBattleScreen.collectAsState()
    val state by viewModel.battleState.collectAsState()
    val result by viewModel.battleResult.collectAsState()
    val calculating by viewModel.isCalculatingBattle.collectAsState()
    val battle = state
    if (!show || battle == null) return

    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false, dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("攻打${battle.targetCity.name}", style = MaterialTheme.typography.titleLarge)
                val phase = when (battle.battlePhase) {
                    BattlePhase.DEPLOYMENT -> "布阵"
                    BattlePhase.ENGAGEMENT -> "交战"
                    BattlePhase.DECISIVE -> "决战"
                    BattlePhase.SETTLEMENT -> "结算"
                }
                Text("阶段：$phase　回合：${battle.currentRound}/${battle.maxRounds}　天气：${battle.weather.displayName}")
                val playerMorale = battle.playerArmies.takeIf { it.isNotEmpty() }?.let { a -> a.sumOf { it.morale } / a.size } ?: 0
                val enemyMorale = battle.enemyArmies.takeIf { it.isNotEmpty() }?.let { a -> a.sumOf { it.morale } / a.size } ?: 0
                Text("我方：${battle.playerArmies.sumOf { it.count }}人　士气$playerMorale　战力${battle.playerTotalPower.toInt()}")
                Text("敌方：${battle.enemyArmies.sumOf { it.count }}人　士气$enemyMorale　战力${battle.enemyTotalPower.toInt()}")
                HorizontalDivider()
                LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                    items(battle.battleReports) { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
                HorizontalDivider()

                val r = result
                if (r != null) {
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(if (r.isVictory) "战斗胜利" else "战斗失败", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            Text("我方损失${r.playerTotalLoss}人，剩余${r.playerRemainingCount}人")
                            Text("敌方损失${r.enemyTotalLoss}人，剩余${r.enemyRemainingCount}人")
                            if (r.isVictory) Text("缴获粮草${r.capturedFood}、钱币${r.capturedMoney}")
                            if (r.cityCaptured) Text("攻占${battle.targetCity.name}")
                            r.restrainBonusDescription?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                        }
                    }
                    Button(onClick = { viewModel.settleBattle() }, modifier = Modifier.fillMaxWidth()) { Text("结算战果") }
                } else {
                    when (battle.battlePhase) {
                        BattlePhase.DEPLOYMENT ->
                            Button(onClick = { viewModel.startEngagementPhase() }, modifier = Modifier.fillMaxWidth()) { Text("开始交战") }
                        BattlePhase.ENGAGEMENT -> {
                            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                BattleCommand.values().forEach { command ->
                                    OutlinedButton(enabled = !calculating, onClick = { viewModel.executeBattleCommand(command) }) {
                                        Text(command.displayName)
                                    }
                                }
                            }
                            if (viewModel.checkDecisivePhaseTrigger()) Text("战局已到关键时刻", color = MaterialTheme.colorScheme.error)
                            Button(enabled = !calculating, onClick = { viewModel.enterDecisivePhase() }, modifier = Modifier.fillMaxWidth()) { Text("进入决战") }
                        }
                        BattlePhase.DECISIVE ->
                            DecisiveChoice.values().forEach { choice ->
                                OutlinedButton(enabled = !calculating, onClick = { viewModel.executeDecisiveChoice(choice) }, modifier = Modifier.fillMaxWidth()) {
                                    Text("${choice.displayName}：${choice.description}", style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        BattlePhase.SETTLEMENT -> Text("正在结算…")
                    }
                    TextButton(enabled = !calculating, onClick = { viewModel.cancelBattle() }) { Text("放弃战斗") }
                }
            }
        }
    }
}
