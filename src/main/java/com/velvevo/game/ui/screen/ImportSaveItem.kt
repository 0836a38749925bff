package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** 设置项「导入存档」。 */
@Composable
fun ImportSaveItem(onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("导入存档") },
        supportingContent = { Text("从文件恢复游戏进度") },
        leadingContent = { Icon(Icons.Default.Download, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
