/*
 * Shows the teaching mode switch, reading its state from settings and saving each toggle through
 * SettingsManager in a coroutine launched on the given scope.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsTeachingSection(
    private val coroutineScope: CoroutineScope,
    private val settingsManager: SettingsManager,
    private val settings: State<AppSettings>
) {
    @Composable
    fun ColumnScope.Content() {
        TeachingModeSwitch(
            enabled = settings.value.teachingMode,
            onToggle = {
                coroutineScope.launch {
                    settingsManager.setTeachingMode(it)
                }
            }
        )
    }
}
