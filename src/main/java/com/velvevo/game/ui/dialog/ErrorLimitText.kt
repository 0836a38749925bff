package com.velvevo.game.ui.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** 存档名的长度上限。 */
internal const val SAVE_NAME_MAX_LENGTH = 30

/** 输入框下方：有错误时显示错误，否则显示已用字数与上限。 */
@Composable
internal fun ErrorLimitText(errorMessage: MutableState<String?>, saveName: MutableState<String>) {
    val error = errorMessage.value
    if (error != null) {
        Text(error, color = MaterialTheme.colorScheme.error)
    } else {
        Text("${saveName.value.trim().length}/$SAVE_NAME_MAX_LENGTH")
    }
}
