package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.General

/** 教育弹窗里一位可选老师的卡片内容：属性，以及可教育时每月的预计增长。 */
@Composable
internal fun GeneralCardContent(
    general: General,
    canEducate: Boolean,
    isInEducation: Boolean,
    isEducationCompleted: Boolean,
    expectedGain: Map<String, Pair<Int, Int>>?,
    selectedTeacherId: MutableState<Long?>
) {
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        Text(
            text = if (selectedTeacherId.value == general.id) "${general.name} ✓" else general.name,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "武力 ${general.force}  智略 ${general.strategy}  政治 ${general.govern}  统率 ${general.command}",
            style = MaterialTheme.typography.bodySmall
        )
        if (expectedGain != null && canEducate && !isInEducation && !isEducationCompleted) {
            val labels = listOf("force" to "武力", "strategy" to "智略", "govern" to "政治", "charm" to "魅力")
            Text(
                text = "每月预计：" + labels.joinToString("  ") { (key, label) ->
                    val (min, max) = expectedGain[key] ?: (0 to 0)
                    "$label+$min~$max"
                },
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}
