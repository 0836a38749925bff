/*
 * Renders a recruit cost preview inside a column, showing one entry for each resource whose total
 * cost is above zero. Each cost is compared with the selected city's stock, read from the shared
 * MutableState during composition, and is drawn in the error color when the city holds less. With
 * no city selected, every stock counts as zero. A final warning appears when the recruit count
 * exceeds the city's population.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.City

/**
 * Totals arrive precomputed; the class only compares them against the city and never changes it.
 */
class RecruitCostsContent(
    private val countValue: Int,
    private val totalFoodCost: Int,
    private val totalMoneyCost: Int,
    private val totalIronCost: Int,
    private val totalWoodCost: Int,
    private val selectedCity: MutableState<City?>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("资源消耗预览:", style = MaterialTheme.typography.labelMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Example: a food cost of 300 against a city holding 250 fails 250 >= 300, so the
                // entry uses the error color; holding exactly 300 passes.
                if (totalFoodCost > 0) Text(
                    text = "粮草:$totalFoodCost", color = if ((selectedCity.value?.food ?: 0) >= totalFoodCost) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
                // Same rule as food, applied to money; a zero cost hides the entry entirely rather
                // than showing 0.
                if (totalMoneyCost > 0) Text(
                    text = "钱币:$totalMoneyCost", color = if ((selectedCity.value?.money ?: 0) >= totalMoneyCost) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
                if (totalIronCost > 0) Text(
                    text = "铁矿:$totalIronCost", color = if ((selectedCity.value?.iron ?: 0) >= totalIronCost) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
                if (totalWoodCost > 0) Text(
                    text = "木材:$totalWoodCost", color = if ((selectedCity.value?.wood ?: 0) >= totalWoodCost) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // 人口不足提示
            if (countValue > (selectedCity.value?.population ?: 0)) Text("人口不足", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }
}
