/*
 * Builds the scrollable settings screen as a fixed sequence of titled sections, in the order they
 * are called. Sound, display and accessibility each receive the shared scope, manager and observed
 * settings state. The game and archive sections receive only callbacks and the dialog flags owned
 * by the caller. No dialogs are drawn here, and only whether onRestartGame is null is ever used.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.SettingsManager

import kotlinx.coroutines.CoroutineScope

@Composable
fun SettingsScreenContent(
    innerPadding: PaddingValues,
    onRestartGame: (() -> Unit)?,
    scope: CoroutineScope,
    manager: SettingsManager,
    settings: State<AppSettings>,
    showRestartConfirmDialog: MutableState<Boolean>,
    onExportSave: (() -> Unit)?,
    onImportSave: (() -> Unit)?,
    showBackupRestoreDialog: MutableState<Boolean>
) {
    // Padding comes before verticalScroll, so the insets stay fixed while the content scrolls
    // inside them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Section titles are hard-coded escaped literals, so changing a title means editing the
        // literal here.
        SettingsSection("\u97f3\u6548\u8bbe\u7f6e") {
            SettingsSoundSection(scope, manager, settings)
        }
        SettingsSection("\u663e\u793a\u8bbe\u7f6e") {
            SettingsDisplaySection(scope, manager, settings)
        }
        SettingsSection("\u8f85\u52a9\u529f\u80fd") {
            SettingsAccessibilitySection(scope, manager, settings)
        }
        // The game section is only shown when a restart handler is provided
        if (onRestartGame != null) {
            // When onRestartGame is null, nothing in this content can set the restart flag.
            SettingsSection("\u6e38\u620f") {
                SettingsGameSection(showRestartConfirmDialog)
            }
        }
        SettingsSection("\u5b58\u6863\u7ba1\u7406") {
            SettingsArchiveSection(onExportSave, onImportSave, showBackupRestoreDialog)
        }
        SettingsSection("\u9690\u79c1\u4e0e\u534f\u8bae") {
            SettingsPrivacySection()
        }
        SettingsSection("\u5173\u4e8e") {
            SettingsAboutSection()
        }
        // With the 16.dp arrangement gap plus this 16.dp height, the last section ends 32.dp above
        // the bottom of the scroll area.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
