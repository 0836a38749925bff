/*
 * Confirm button of the clear-data dialog, drawn in the theme's error color, whose click calls
 * confirmClearData on the view model.
 */
package com.velvevo.game

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velvevo.game.logic.GameViewModel

/** 确认清除数据对话框中的确认按钮。 */
@Composable
fun ConfirmClearDataButton(viewModel: GameViewModel) {
    // Remembered per viewModel, so recomposition reuses one click lambda.
    val onClick = remember(viewModel) { { viewModel.confirmClearData() } }
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
        content = ClearDataDialogLabels.clearDataButtonLabel
    )
}
