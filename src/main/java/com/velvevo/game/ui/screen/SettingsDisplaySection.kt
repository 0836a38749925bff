package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.CoroutineScope

/** 显示设置：主题与字体大小（SettingsAppearanceSection）。 */
@Composable
fun ColumnScope.SettingsDisplaySection(scope: CoroutineScope, manager: SettingsManager, settings: State<AppSettings>) {
    val section = remember(scope, manager, settings) { SettingsAppearanceSection(scope, manager, settings) }
    with(section) { Content() }
}
