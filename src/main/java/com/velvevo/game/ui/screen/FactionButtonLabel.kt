package com.velvevo.game.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.velvevo.game.data.entity.Faction

/** 第三方势力按钮的文字。 */
@Composable
internal fun FactionButtonLabel(faction: Faction) {
    Text(faction.name)
}
