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

/** 创建任务第三步：选择目标城池。 */
@Composable
internal fun TargetSelectionStep(
    enemyCities: List<City>,
    selectedTargetCity: City?,
    onTargetCitySelected: (City) -> Unit,
    onBack: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("选择目标城池", style = MaterialTheme.typography.titleMedium)
        if (enemyCities.isEmpty()) {
            Text("暂无可选的敌方城池", style = MaterialTheme.typography.bodyMedium)
        }
        Column(
            modifier = Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            enemyCities.forEach { city ->
                OutlinedButton(onClick = { onTargetCitySelected(city) }, modifier = Modifier.fillMaxWidth()) {
                    Text(if (city.id == selectedTargetCity?.id) "${city.name} ✓" else city.name)
                }
            }
        }
        TextButton(onClick = onBack) { Text("上一步") }
    }
}
