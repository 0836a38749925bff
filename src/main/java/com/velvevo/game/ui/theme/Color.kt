/*
 * Defines the app's palette as top-level ARGB Color constants and builds the two Material 3 color
 * schemes from them. Game-map colors such as PlayerColor and NeutralColor sit beside the theme
 * roles, and AIFactionColors uses NeutralColor as its fallback. The schemes are plain vals, so a
 * theme composable only has to choose one of them.
 */
package com.velvevo.game.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

val PrimaryDark = Color(0xFF1A237E)
val PrimaryLight = Color(0xFF3949AB)
val SecondaryDark = Color(0xFF4A148C)
val SecondaryLight = Color(0xFF7B1FA2)
val AccentGold = Color(0xFFD4AF37)
val AccentBronze = Color(0xFFCD7F32)
val BackgroundLight = Color(0xFFFAFAFA)
val BackgroundDark = Color(0xFF121212)
val SurfaceLight = Color(0xFFFFFFFF)
val SurfaceDark = Color(0xFF1E1E1E)
val TextPrimary = Color(0xFF212121)
val TextSecondary = Color(0xFF757575)
val ErrorRed = Color(0xFFD32F2F)
val SuccessGreen = Color(0xFF388E3C)

val PlayerColor = Color(0xFF4CAF50)
val NeutralColor = Color(0xFF9E9E9E)
val SelectedCityColor = Color(0xFFFFEB3B)
/**
 * The leading 0x80 alpha byte, about 50%, makes this the same grey as NeutralColor but half
 * transparent.
 */
val ConnectionLineColor = Color(0x809E9E9E)

val PrimaryDarkMode = Color(0xFF5C6BC0)
val SecondaryDarkMode = Color(0xFFAB47BC)
val TertiaryDarkMode = Color(0xFFFFD54F)

val BackgroundDarkOptimized = Color(0xFF0D0D0D)
val SurfaceDarkOptimized = Color(0xFF1A1A1A)
val SurfaceVariantDark = Color(0xFF2D2D2D)
val OnBackgroundDark = Color(0xFFFFFFFF)
val OnSurfaceDark = Color(0xFFE0E0E0)
val OnSurfaceVariantDark = Color(0xFFB0B0B0)
val ErrorDark = Color(0xFFFF6B6B)
val SuccessDark = Color(0xFF69F0AE)

/**
 * Container roles reuse the light-theme base colors at 0.7 alpha instead of separate constants, so
 * changing PrimaryDark, SecondaryDark, AccentGold or ErrorRed also shifts the dark containers.
 */
val DarkColorScheme = darkColorScheme(
    primary = PrimaryDarkMode,
    onPrimary = Color.Black,
    primaryContainer = PrimaryDark.copy(alpha = 0.7f),
    onPrimaryContainer = Color.White,
    secondary = SecondaryDarkMode,
    onSecondary = Color.Black,
    secondaryContainer = SecondaryDark.copy(alpha = 0.7f),
    onSecondaryContainer = Color.White,
    tertiary = TertiaryDarkMode,
    onTertiary = Color.Black,
    tertiaryContainer = AccentGold.copy(alpha = 0.7f),
    onTertiaryContainer = Color.Black,
    background = BackgroundDarkOptimized,
    onBackground = OnBackgroundDark,
    surface = SurfaceDarkOptimized,
    onSurface = OnSurfaceDark,
    surfaceVariant = SurfaceVariantDark,
    onSurfaceVariant = OnSurfaceVariantDark,
    error = ErrorDark,
    onError = Color.Black,
    errorContainer = ErrorRed.copy(alpha = 0.7f),
    onErrorContainer = Color.White,
    outline = Color(0xFF666666),
    outlineVariant = Color(0xFF444444),
)

/**
 * Only ten roles are given here. Every other role, such as the containers, error and outline,
 * keeps the lightColorScheme defaults.
 */
val LightColorScheme = lightColorScheme(
    primary = PrimaryDark,
    onPrimary = Color.White,
    secondary = SecondaryDark,
    onSecondary = Color.White,
    tertiary = AccentGold,
    onTertiary = Color.Black,
    background = BackgroundLight,
    onBackground = TextPrimary,
    surface = SurfaceLight,
    onSurface = TextPrimary,
)
