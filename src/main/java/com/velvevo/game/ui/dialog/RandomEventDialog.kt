package com.velvevo.game.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.RandomEventOption
import com.velvevo.game.ui.components.RecommendedEventOption

/**
 * 随机事件对话框：事件描述与各选项，选择后由 handleEventOption 结算；教学模式下高亮收益最大的选项。
 */
@Composable
fun RandomEventDialog(viewModel: GameViewModel) {
    val currentEvent by viewModel.currentRandomEvent.collectAsState()
    val isTeachingMode by viewModel.isTeachingMode.collectAsState()
    val event = currentEvent ?: return
    val scores = event.options.map { optionScore(it) }
    val bestScore = scores.maxOrNull()
    val hasBest = scores.distinct().size > 1

    AlertDialog(
        onDismissRequest = {},
        title = { Text(event.name) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(event.description)
                event.options.forEachIndexed { index, option ->
                    RecommendedEventOption(
                        isRecommended = hasBest && scores[index] == bestScore,
                        isTeachingMode = isTeachingMode,
                        content = {
                            OutlinedCard(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { viewModel.handleEventOption(index) }
                            ) {
                                Column(modifier = Modifier.padding(12.dp)) {
                                    Text(option.text, fontWeight = FontWeight.Bold)
                                    if (option.effectDescription.isNotBlank()) {
                                        Text(option.effectDescription, style = MaterialTheme.typography.bodySmall)
                                    }
                                }
                            }
                        }
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { viewModel.dismissRandomEvent() }) { Text("关闭") }
        }
    )
}

/** 选项的粗略收益：民心、士族、声望、健康各计 1 分，资源每 100 计 1 分。 */
private fun optionScore(option: RandomEventOption): Int {
    val resources = option.resourceEffect.run { foodChange + moneyChange + ironChange + woodChange }
    return option.popularityEffect + option.nobleSupportEffect + option.prestigeEffect + option.healthEffect + resources / 100
}
