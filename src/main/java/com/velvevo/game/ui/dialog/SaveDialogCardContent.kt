package com.velvevo.game.ui.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** 存档对话框卡片：当前的年月与回合。 */
@Composable
internal fun SaveDialogCardContent(year: Int, month: Int, turn: Int) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text("当前进度", style = MaterialTheme.typography.labelMedium)
        Text("第${year}年 ${month}月 · 第${turn}回合", fontWeight = FontWeight.Bold)
    }
}
