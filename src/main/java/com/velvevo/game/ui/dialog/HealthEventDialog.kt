package com.velvevo.game.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.HealthEvent
import com.velvevo.game.logic.HealthEventType

/**
 * 健康事件对话框：列出本回合的健康事件；每个伤病事件须选择医治（显示花费）或不医治，
 * 选后由 ViewModel 移出列表。只剩死讯时可点“知道了”，记住已阅的那一份列表，下回合的新列表才再次弹出。
 */
@Composable
fun HealthEventDialog(viewModel: GameViewModel) {
    val events by viewModel.pendingHealthEvents.collectAsState()
    var acknowledged by remember { mutableStateOf<List<HealthEvent>?>(null) }
    if (events.isEmpty() || events === acknowledged) return
    val choicesLeft = events.any { it.type != HealthEventType.DEATH }

    AlertDialog(
        onDismissRequest = { if (!choicesLeft) acknowledged = events },
        title = { Text("健康事件") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                events.forEach { event ->
                    // healthImpact is the size of the harm; a death notice shows none.
                    val impact = if (event.type == HealthEventType.DEATH) "" else "（健康-${event.healthImpact}）"
                    Text("【${event.type.displayName}】${event.targetName}：${event.description}$impact")
                    if (event.type != HealthEventType.DEATH) {
                        Row {
                            TextButton(onClick = { viewModel.handleHealthEventChoice(event, true) }) {
                                Text("医治（${event.treatCost.entries.joinToString("、") { "${it.key}${it.value}" }}）")
                            }
                            TextButton(onClick = { viewModel.handleHealthEventChoice(event, false) }) { Text("不医治") }
                        }
                    }
                }
            }
        },
        confirmButton = { TextButton(enabled = !choicesLeft, onClick = { acknowledged = events }) { Text("知道了") } }
    )
}
