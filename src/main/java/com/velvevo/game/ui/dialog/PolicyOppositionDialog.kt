package com.velvevo.game.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel

/** 推行制度引发的反对事件：逐个显示 pendingEvents 的第一项，选项交给 processPendingEvent。 */
@Composable
fun PolicyOppositionDialog(viewModel: GameViewModel) {
    val events by viewModel.pendingEvents.collectAsState()
    val event = events.firstOrNull() ?: return
    AlertDialog(
        onDismissRequest = {},
        title = { Text(event.name) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(event.description)
                event.options.forEachIndexed { index, option ->
                    OutlinedButton(onClick = { viewModel.processPendingEvent(0, index) }, modifier = Modifier.fillMaxWidth()) {
                        Column {
                            Text(option.text)
                            if (option.effectDescription.isNotBlank()) Text(option.effectDescription, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        },
        confirmButton = {}
    )
}
