/*
 * Shows a single restart row; tapping it only raises the confirmation flag owned by the caller,
 * and the row itself restarts nothing.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ColumnScope.SettingsGameSection(
    showRestartConfirmDialog: MutableState<Boolean>
) {
    RestartGameItem(onClick = { showRestartConfirmDialog.value = true })
}
