/*
 * Renders the music and sound effect volume sliders inside the caller's Column, separated by an
 * inset divider. Each slider takes its value from settings and passes every change to its
 * SettingsManager setter in a new coroutine on the given scope.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsVolumeSection(
    private val coroutineScope: CoroutineScope,
    private val settingsManager: SettingsManager,
    private val settings: State<AppSettings>
) {
    @Composable
    fun ColumnScope.Content() {
        VolumeSliderItem(
            icon = Icons.Default.MusicNote,
            label = "音乐音量",
            value = settings.value.musicVolume,
            onValueChange = {
                coroutineScope.launch {
                    settingsManager.setMusicVolume(it)
                }
            },
            true
        )
        
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
        
        VolumeSliderItem(
            icon = Icons.AutoMirrored.Filled.VolumeUp,
            label = "音效音量",
            value = settings.value.soundEffectVolume,
            onValueChange = {
                coroutineScope.launch {
                    settingsManager.setSoundEffectVolume(it)
                }
            },
            false
        )
    }
}
