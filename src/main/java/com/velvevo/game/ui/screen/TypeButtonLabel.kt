package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.velvevo.game.utils.DiplomaticProvocationType

/** 挑拨方式按钮的文字：名称、说明与消耗。 */
@Composable
internal fun TypeButtonLabel(type: DiplomaticProvocationType, moneyCost: Int, prestigeCost: Int, canAfford: Boolean) {
    Column {
        Text("${type.displayName}（${moneyCost}钱币、${prestigeCost}声望）")
        Text(if (canAfford) type.description else "资源不足", style = MaterialTheme.typography.bodySmall)
    }
}
