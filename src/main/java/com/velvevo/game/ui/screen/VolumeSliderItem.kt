package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.velvevo.game.ui.components.MusicControlPanel
import com.velvevo.game.utils.SettingsManager

/**
 * 音量滑块（0-100）。showMusicPanel 为 true 时，下方附音乐播放面板。
 */
@Composable
fun VolumeSliderItem(
    icon: ImageVector,
    label: String,
    value: Int,
    onValueChange: (Int) -> Unit,
    showMusicPanel: Boolean
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null)
            Spacer(modifier = Modifier.width(12.dp))
            Text(label, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
            Text("$value%", style = MaterialTheme.typography.bodyMedium)
        }
        Slider(
            value = value.toFloat(),
            onValueChange = { onValueChange(it.toInt()) },
            valueRange = SettingsManager.MIN_VOLUME.toFloat()..SettingsManager.MAX_VOLUME.toFloat(),
            modifier = Modifier.semantics { contentDescription = label }
        )
        if (showMusicPanel) {
            MusicControlPanel()
        }
    }
}
