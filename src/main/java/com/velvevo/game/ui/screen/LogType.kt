/*
 * Names the log categories, each pairing a Chinese label with a Material icon that shows it, and
 * LogEntry.type picks one of them.
 */
package com.velvevo.game.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

enum class LogType(val displayName: String, val icon: ImageVector) {
    SYSTEM("系统", Icons.Default.Info),
    BATTLE("战斗", Icons.Default.Warning),
    DIPLOMACY("外交", Icons.Default.AccountCircle),
    RESOURCE("资源", Icons.Default.ShoppingCart),
    EVENT("事件", Icons.Default.Star),
    SPY("间谍", Icons.Default.Visibility),
    /**
     * POLICY uses the auto-mirrored book icon, which flips in right-to-left layouts; the other six
     * icons come from Icons.Default and never flip.
     */
    POLICY("政策", Icons.AutoMirrored.Filled.MenuBook)
}
