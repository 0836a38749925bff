/*
 * Shows a titled list of cities with one radio row each, or a fallback message when the list is
 * empty. The caller supplies the selection; tapping a radio sends that city to the view model
 * through selectTargetCity, and a row shows as selected only when its name equals
 * selectedTargetCity, so the marker moves once the caller passes the new value back in.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvevo.game.logic.GameViewModel

/** Adjacent city selection list. */
@Composable
internal fun ColumnScope.BattlePrepCityContent(
    adjacentCities: List<String>,
    selectedTargetCity: String,
    viewModel: GameViewModel
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("\u9009\u62e9\u76ee\u6807\u57ce\u6c60", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // An empty list gives one muted message in place of any rows.
        if (adjacentCities.isEmpty()) {
            Text("\u5f53\u524d\u57ce\u6c60\u65e0\u76f8\u90bb\u53ef\u653b\u6253\u7684\u57ce\u6c60", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        } else {
            adjacentCities.forEach { city ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(city)
                    // Matching is exact string equality: if selectedTargetCity matches no entry,
                    // no button is selected, and duplicate names would both show as selected.
                    RadioButton(selected = selectedTargetCity == city, onClick = { viewModel.selectTargetCity(city) })
                }
            }
        }
    }
}
