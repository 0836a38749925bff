package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** 设置项「导出存档」。 */
@Composable
fun ExportSaveItem(onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("导出存档") },
        supportingContent = { Text("将当前游戏保存为文件") },
        leadingContent = { Icon(Icons.Default.Upload, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
