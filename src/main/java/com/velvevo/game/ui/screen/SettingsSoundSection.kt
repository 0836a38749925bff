package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.CoroutineScope

/** 音效设置：音乐与音效音量（SettingsVolumeSection）。 */
@Composable
fun ColumnScope.SettingsSoundSection(scope: CoroutineScope, manager: SettingsManager, settings: State<AppSettings>) {
    val section = remember(scope, manager, settings) { SettingsVolumeSection(scope, manager, settings) }
    with(section) { Content() }
}
