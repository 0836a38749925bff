package com.velvevo.game.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 测试控制台标签页的文字。 */
@Composable
internal fun TabLabel(title: String) {
    Text(title)
}
