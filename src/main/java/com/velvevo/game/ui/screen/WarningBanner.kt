package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.Warning
import com.velvevo.game.logic.WarningType

/**
 * 预警横幅：逐条列出危险状态，每条可忽略或查看帮助；多于一条时可全部忽略。
 */
@Composable
fun WarningBanner(
    warnings: List<Warning>,
    onDismiss: (String) -> Unit,
    onDismissAll: () -> Unit,
    onNavigateToHelp: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (warnings.size > 1) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("${warnings.size} 条预警", style = MaterialTheme.typography.labelMedium)
                TextButton(onClick = onDismissAll) { Text("全部忽略") }
            }
        }
        warnings.forEach { warning ->
            val danger = warning.type == WarningType.DANGER
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = if (danger) MaterialTheme.colorScheme.errorContainer
                    else MaterialTheme.colorScheme.tertiaryContainer
                )
            ) {
                Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
                    Text(warning.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                    Text(warning.message, style = MaterialTheme.typography.bodySmall)
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        val action = warning.action
                        if (action != null && warning.actionLabel != null) {
                            TextButton(onClick = action) { Text(warning.actionLabel) }
                        }
                        if (warning.helpTopic.isNotBlank()) {
                            TextButton(onClick = { onNavigateToHelp(warning.helpTopic) }) { Text("查看帮助") }
                        }
                        TextButton(onClick = { onDismiss(warning.id) }) { Text("忽略") }
                    }
                }
            }
        }
    }
}
