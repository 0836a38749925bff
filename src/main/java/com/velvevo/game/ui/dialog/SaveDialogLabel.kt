package com.velvevo.game.ui.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 存档名输入框的标签。 */
@Composable
internal fun SaveDialogLabel() {
    Text("存档名称")
}
