/*
 * Three Compose icon buttons show a help icon and hand taps to a callback supplied by the caller.
 * Only HelpButton adds feedback. When its flags are on, a tap plays the button-click sound, then a
 * light haptic, and only then calls onClick. HelpButtonPrimary and HelpButtonSmall pass onClick to
 * IconButton unchanged. The small variant uses a 40dp button with a 20dp icon; the other two use
 * 48dp and 24dp.
 */
package com.velvevo.game.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.LiveHelp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.velvevo.game.utils.HapticFeedback
import com.velvevo.game.utils.HapticType
import com.velvevo.game.utils.SoundManager
import com.velvevo.game.utils.SoundType

/**
 * 帮助按钮组件
 * @param articleId 帮助文章ID
 * @param onClick 点击回调
 * @param modifier Modifier修饰符
 * @param enableSound 是否启用音效
 * @param enableHaptic 是否启用触觉反馈
 */
@Composable
fun HelpButton(
    articleId: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enableSound: Boolean = true,
    enableHaptic: Boolean = true
) {
    // The host View gives both the Context for the sound call and the view that the haptic call
    // acts on.
    val view = LocalView.current

    // The 48dp size is chained onto the caller's modifier rather than replacing it.
    IconButton(
        onClick = {
            // 播放音效
            if (enableSound) {
                SoundManager.playSound(view.context, SoundType.BUTTON_CLICK)
            }
            // 触觉反馈
            if (enableHaptic) {
                // Both feedback steps run before onClick, so they fire before the caller's action
                // starts.
                HapticFeedback.perform(view, HapticType.LIGHT)
            }
            onClick()
        },
        modifier = modifier.size(48.dp)
    ) {
        Icon(
            imageVector = Icons.Default.Help,
            contentDescription = "帮助",
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * 主要帮助按钮
 */
@Composable
fun HelpButtonPrimary(
    articleId: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // No sound or haptic here; the tap goes straight to onClick.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(48.dp)
    ) {
        Icon(
            imageVector = Icons.Default.Help,
            contentDescription = "获取帮助",
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * 小型帮助按钮
 */
@Composable
fun HelpButtonSmall(
    articleId: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A smaller touch target than the other variants, with the LiveHelp icon instead of Help.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(40.dp)
    ) {
        Icon(
            imageVector = Icons.Default.LiveHelp,
            contentDescription = "查看帮助",
            modifier = Modifier.size(20.dp)
        )
    }
}
