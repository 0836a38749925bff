/*
 * Renders the theme mode and font size controls, split by an inset divider, inside the caller's
 * Column through a ColumnScope extension. Each control reads its value from the shared settings
 * State and saves a change by launching a coroutine in the given scope that calls the matching
 * SettingsManager setter.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsAppearanceSection(
    private val coroutineScope: CoroutineScope,
    private val settingsManager: SettingsManager,
    private val settings: State<AppSettings>
) {
    @Composable
    fun ColumnScope.Content() {
        // The selector shows settings.value, not the value it reports, so a new pick appears only
        // once settings itself changes.
        ThemeModeSelector(
            currentMode = settings.value.themeMode,
            onModeChange = {
                coroutineScope.launch {
                    settingsManager.setThemeMode(it)
                }
            }
        )
        
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
        
        FontSizeSelector(
            currentSize = settings.value.fontSize,
            onSizeChange = {
                coroutineScope.launch {
                    settingsManager.setFontSize(it)
                }
            }
        )
    }
}
