package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.Building
import com.velvevo.game.logic.ResourceCost
import com.velvevo.game.utils.BuildingTemplate

/**
 * One built building: name, level, effect and the upgrade cost; isUpgrading offers the upgrade
 * button, canDemolish the demolish button with its refund.
 */
@Composable
internal fun BuildingItem(
    building: Building,
    template: BuildingTemplate?,
    isUpgrading: Boolean,
    onUpgrade: () -> Unit,
    onDemolish: () -> Unit,
    demolishRefund: ResourceCost?,
    canDemolish: Boolean
) {
    val maxLevel = template?.maxLevel ?: Building.MAX_LEVEL
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("${template?.name ?: building.name}  Lv.${building.level}/$maxLevel", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            Text(building.effect.ifBlank { template?.effect ?: "" }, style = MaterialTheme.typography.bodySmall)
            if (isUpgrading && template != null && building.level < maxLevel) {
                val cost = template.getUpgradeCost(building.level)
                Text("升级消耗：${costText(cost.foodCost, cost.moneyCost, cost.ironCost, cost.woodCost)}", style = MaterialTheme.typography.bodySmall)
            }
            if (canDemolish && demolishRefund != null) {
                Text("拆除返还：${costText(demolishRefund.food, demolishRefund.money, demolishRefund.iron, demolishRefund.wood)}", style = MaterialTheme.typography.bodySmall)
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                if (canDemolish) TextButton(onClick = onDemolish) { Text("拆除") }
                if (isUpgrading && building.level < maxLevel) OutlinedButton(onClick = onUpgrade) { Text("升级") }
            }
        }
    }
}

/** "粮草 100、钱币 50"; only positive amounts, or 无. */
internal fun costText(food: Int, money: Int, iron: Int, wood: Int): String =
    listOfNotNull(
        if (food > 0) "粮草 $food" else null,
        if (money > 0) "钱币 $money" else null,
        if (iron > 0) "铁矿 $iron" else null,
        if (wood > 0) "木材 $wood" else null
    ).joinToString("、").ifEmpty { "无" }
