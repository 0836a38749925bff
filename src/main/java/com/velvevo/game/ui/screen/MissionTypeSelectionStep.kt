/*
 * Shows the first step of mission creation as one card per MissionType. Each card shows the type's
 * description, cost and number of turns. The card matching selectedMissionType is highlighted with
 * the primary container colour. Tapping a card reports the type through onMissionTypeSelected, and
 * the caller keeps the selection.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.entity.MissionType

/** 创建任务第一步：选择任务类型（说明、消耗与所需回合）。 */
@Composable
internal fun MissionTypeSelectionStep(
    selectedMissionType: MissionType?,
    onMissionTypeSelected: (MissionType) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("选择任务类型", style = MaterialTheme.typography.titleMedium)
        // Cards follow the declaration order of MissionType.
        MissionType.values().forEach { type ->
            val (money, food) = Mission.BASE_COSTS[type] ?: (500 to 200)
            // Only the container colour marks the selection; there is no check mark or radio
            // button.
            Card(
                onClick = { onMissionTypeSelected(type) },
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = if (type == selectedMissionType) MaterialTheme.colorScheme.primaryContainer
                    else MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(type.displayName, fontWeight = FontWeight.Bold)
                    Text(type.description, style = MaterialTheme.typography.bodySmall)
                    // The number of turns defaults to 1 when the type is missing from
                    // BASE_DURATIONS.
                    Text(
                        "消耗：${money}钱币、${food}粮草  需${Mission.BASE_DURATIONS[type] ?: 1}回合",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
