package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** 设置项「重新开始游戏」。 */
@Composable
fun RestartGameItem(onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("重新开始游戏") },
        supportingContent = { Text("清除当前进度，开始新游戏") },
        leadingContent = { Icon(Icons.Default.RestartAlt, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
