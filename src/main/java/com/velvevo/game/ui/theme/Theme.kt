package com.velvevo.game.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.velvevo.game.utils.FontSize
import com.velvevo.game.utils.ThemeMode

/** 应用主题：主题模式选择配色，字体大小缩放文字。 */
@Composable
fun GameTheme(themeMode: ThemeMode, fontSize: FontSize, content: @Composable () -> Unit) {
    val darkTheme = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val density = LocalDensity.current
    MaterialTheme(colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme) {
        CompositionLocalProvider(
            LocalDensity provides Density(density.density, density.fontScale * fontSize.scale),
            content = content
        )
    }
}
