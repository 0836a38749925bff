package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.logic.GameViewModel

/** 创建任务第四步：选择目标城池所属势力的武将。 */
@Composable
internal fun TargetGeneralSelectionStep(
    viewModel: GameViewModel,
    targetCity: City?,
    selectedTargetGeneral: General?,
    onTargetGeneralSelected: (General) -> Unit,
    onBack: () -> Unit
) {
    val generals = targetCity?.let { viewModel.getGeneralsInCity(it.id) } ?: emptyList()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("选择目标武将", style = MaterialTheme.typography.titleMedium)
        if (generals.isEmpty()) {
            Text("该城池没有可选的武将", style = MaterialTheme.typography.bodyMedium)
        }
        Column(
            modifier = Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            generals.forEach { general ->
                OutlinedButton(onClick = { onTargetGeneralSelected(general) }, modifier = Modifier.fillMaxWidth()) {
                    val label = "${general.name}  武力${general.force} 智略${general.strategy} 忠诚${general.loyalty}"
                    Text(if (general.id == selectedTargetGeneral?.id) "$label ✓" else label)
                }
            }
        }
        TextButton(onClick = onBack) { Text("上一步") }
    }
}
