package com.velvevo.game.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.SaveFile

/** 读档对话框：列出手动存档，点一项读取，垃圾桶删除。 */
@Composable
fun LoadDialog(
    saveFiles: List<SaveFile>,
    onLoad: (SaveFile) -> Unit,
    onDelete: (SaveFile) -> Unit,
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text("读取存档") },
        text = {
            Column(modifier = Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                if (saveFiles.isEmpty()) Text("暂无存档")
                saveFiles.forEach { save ->
                    ListItem(
                        headlineContent = { Text(save.name) },
                        supportingContent = { Text("${save.playerName} · 第${save.year}年${save.month}月 · 第${save.turn}回合") },
                        trailingContent = {
                            IconButton(onClick = { onDelete(save) }) {
                                Icon(Icons.Default.Delete, contentDescription = "删除存档 ${save.name}")
                            }
                        },
                        modifier = Modifier.clickable { onLoad(save) }
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismissRequest) { Text("取消") } }
    )
}
