/*
 * Lays out three archive rows separated by horizontally inset dividers. The export and import rows
 * delegate to optional callbacks. The backup row only sets a flag owned by the caller, which the
 * caller uses to show its restore dialog.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.SettingsArchiveSection(
    onExportSave: (() -> Unit)?,
    onImportSave: (() -> Unit)?,
    showBackupRestoreDialog: MutableState<Boolean>
) {
    // A null callback leaves the row visible, but tapping it does nothing.
    ExportSaveItem(onClick = { onExportSave?.invoke() })
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
    ImportSaveItem(onClick = { onImportSave?.invoke() })
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
    BackupRestoreItem(onClick = { showBackupRestoreDialog.value = true })
}
