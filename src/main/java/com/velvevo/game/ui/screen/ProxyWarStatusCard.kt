package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.ProxyWar

/** 一场代理人战争的状态：进度、成功率、已投入的资源与是否暴露。 */
@Composable
internal fun ProxyWarStatusCard(war: ProxyWar) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            Text(
                text = "扶持${war.puppetLeaderName}反对${war.targetFactionName}",
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold
            )
            Text("进度：${war.progress}%  成功率：${war.calculateCurrentSuccessRate()}%", style = MaterialTheme.typography.bodySmall)
            LinearProgressIndicator(progress = { war.progress / 100f }, modifier = Modifier.fillMaxWidth())
            Text(
                text = "已投入：钱币${war.totalMoneyInvested} 粮草${war.totalFoodInvested} 军械${war.totalArmsInvested}",
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = if (war.isDiscovered) "暴露风险：${war.discoveryRisk}%（已暴露）" else "暴露风险：${war.discoveryRisk}%",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
