package com.velvevo.game.ui.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 存档名输入框为空时的提示。 */
@Composable
internal fun SaveDialogPlaceholder() {
    Text("请输入存档名称")
}
