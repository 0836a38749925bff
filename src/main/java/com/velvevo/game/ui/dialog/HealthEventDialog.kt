package com.velvevo.game.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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

/**
 * 健康事件对话框：列出本回合的健康事件。ViewModel 不清空 pendingHealthEvents，
 * 所以记住已阅的那一份列表，下回合的新列表才再次弹出。
 */
@Composable
fun HealthEventDialog(viewModel: GameViewModel) {
    val events by viewModel.pendingHealthEvents.collectAsState()
    var acknowledged by remember { mutableStateOf<List<HealthEvent>?>(null) }
    if (events.isEmpty() || events === acknowledged) return

    AlertDialog(
        onDismissRequest = { acknowledged = events },
        title = { Text("健康事件") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                events.forEach { event ->
                    val impact = if (event.healthImpact >= 0) "+${event.healthImpact}" else "${event.healthImpact}"
                    Text("【${event.type.displayName}】${event.targetName}：${event.description}（健康$impact）")
                }
            }
        },
        confirmButton = { TextButton(onClick = { acknowledged = events }) { Text("知道了") } }
    )
}
