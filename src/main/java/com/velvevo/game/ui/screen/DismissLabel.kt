package com.velvevo.game.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 挑拨弹窗的取消按钮文字。 */
@Composable
internal fun DismissLabel() {
    Text("取消")
}
