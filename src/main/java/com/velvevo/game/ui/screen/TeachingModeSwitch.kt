package com.velvevo.game.ui.screen

import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 教学模式开关。 */
@Composable
fun TeachingModeSwitch(enabled: Boolean, onToggle: (Boolean) -> Unit) {
    ListItem(
        headlineContent = { Text("教学模式") },
        supportingContent = { Text("开启后显示操作提示与建议") },
        trailingContent = { Switch(checked = enabled, onCheckedChange = onToggle) }
    )
}
