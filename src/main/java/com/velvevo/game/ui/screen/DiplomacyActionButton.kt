package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velvevo.game.logic.DiplomacyAction

/** 一项外交行动的按钮：名称与消耗，资源不足时注明缺少什么。 */
@Composable
internal fun DiplomacyActionButton(
    action: DiplomacyAction,
    enabled: Boolean,
    playerMoney: Int,
    playerFood: Int,
    playerIron: Int,
    playerWood: Int,
    playerPrestige: Int,
    onClick: () -> Unit
) {
    Button(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
        Column {
            Text("${action.displayName}（${action.cost.getCostDescription()}）")
            val shortage = action.cost.getInsufficientResourceMessage(playerMoney, playerFood, playerIron, playerWood, playerPrestige)
            if (shortage.isNotEmpty()) {
                Text(shortage, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
