package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** 设置项「从备份恢复」。 */
@Composable
fun BackupRestoreItem(onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("从备份恢复") },
        supportingContent = { Text("选择自动备份恢复游戏进度") },
        leadingContent = { Icon(Icons.Default.Restore, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
