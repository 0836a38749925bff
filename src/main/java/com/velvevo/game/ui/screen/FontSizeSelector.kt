package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.utils.FontSize

/** 字体大小：小 / 中 / 大。 */
@Composable
fun FontSizeSelector(currentSize: FontSize, onSizeChange: (FontSize) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text("字体大小", style = MaterialTheme.typography.bodyLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FontSize.values().forEach { size ->
                FilterChip(
                    selected = currentSize == size,
                    onClick = { onSizeChange(size) },
                    label = {
                        Text(
                            when (size) {
                                FontSize.SMALL -> "小"
                                FontSize.MEDIUM -> "中"
                                FontSize.LARGE -> "大"
                            }
                        )
                    }
                )
            }
        }
    }
}
