package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 隐私与协议：与首次启动时同意的隐私政策同一内容。 */
@Composable
fun ColumnScope.SettingsPrivacySection() {
    ListItem(
        headlineContent = { Text("隐私政策") },
        supportingContent = { Text("本游戏的进度与设置只保存在本机，不收集、不上传任何个人信息。") },
        leadingContent = { Icon(Icons.Default.Lock, contentDescription = null) }
    )
}
