/*
 * Cancel button of the clear-data confirmation dialog; clicking it only hides the dialog.
 */
package com.velvevo.game

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velvevo.game.logic.GameViewModel

/** 确认清除数据对话框中的取消按钮。 */
@Composable
fun CancelClearDataButton(viewModel: GameViewModel) {
    // Remembered per viewModel, so recomposition keeps reusing the same click lambda.
    val onClick = remember(viewModel) { { viewModel.hideConfirmClearDataDialog() } }
    TextButton(
        onClick = onClick,
        content = ClearDataDialogLabels.cancelButtonLabel
    )
}
