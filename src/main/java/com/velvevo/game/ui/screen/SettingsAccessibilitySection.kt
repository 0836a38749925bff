package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.velvevo.game.utils.AppSettings
import com.velvevo.game.utils.SettingsManager
import kotlinx.coroutines.CoroutineScope

/** 辅助功能：教学模式（SettingsTeachingSection）。 */
@Composable
fun ColumnScope.SettingsAccessibilitySection(scope: CoroutineScope, manager: SettingsManager, settings: State<AppSettings>) {
    val section = remember(scope, manager, settings) { SettingsTeachingSection(scope, manager, settings) }
    with(section) { Content() }
}
