package com.velvevo.game.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 挑拨弹窗的执行按钮文字。 */
@Composable
internal fun ExecuteLabel() {
    Text("执行挑拨")
}
