/*
 * Shows the last step of mission creation: the mission type, agent, target city and optional
 * target general, together with the cost, the number of turns and the success rate. The success
 * rate is computed asynchronously by SpySystem and shows a placeholder until it arrives. Both
 * buttons only call the callbacks they are given; this step holds no state of its own.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.entity.MissionType
import com.velvevo.game.logic.SpySystem

/** 创建任务最后一步：核对任务、消耗与成功率后派遣。 */
@Composable
internal fun MissionConfirmStep(
    missionType: MissionType,
    selectedAgent: General,
    selectedTargetCity: City,
    selectedTargetGeneral: General?,
    spySystem: SpySystem,
    onConfirm: () -> Unit,
    onBack: () -> Unit
) {
    // Starts as null and is recomputed when the mission type, agent or target city changes. A
    // change of target general alone does not trigger a new calculation.
    val successRate by produceState<Int?>(null, missionType, selectedAgent, selectedTargetCity) {
        // Passes the target city's factionOwnerId as the defending side.
        value = spySystem.calculateSuccessRate(missionType, selectedAgent, selectedTargetCity.id, selectedTargetCity.factionOwnerId)
    }
    // A mission type missing from BASE_COSTS falls back to 500 money and 200 food, the same
    // fallback the type-selection step uses.
    val (money, food) = Mission.BASE_COSTS[missionType] ?: (500 to 200)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("确认任务", style = MaterialTheme.typography.titleMedium)
        Text("任务：${missionType.displayName}")
        Text("密探：${selectedAgent.name}")
        Text("目标城池：${selectedTargetCity.name}")
        if (selectedTargetGeneral != null) {
            Text("目标武将：${selectedTargetGeneral.name}")
        }
        // The number of turns defaults to 1 when the type is missing from BASE_DURATIONS.
        Text("消耗：${money}钱币、${food}粮草  需${Mission.BASE_DURATIONS[missionType] ?: 1}回合")
        // A null rate means the calculation has not finished, so "计算中" is shown instead of a
        // percentage.
        Text("成功率：${successRate?.let { "$it%" } ?: "计算中"}")
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onBack) { Text("上一步") }
            Button(onClick = onConfirm) { Text("派遣") }
        }
    }
}
