/*
 * Builds the body of a faction detail dialog inside the caller's ColumnScope, showing the
 * faction's name and type, a relation badge and bar, any proxy wars aimed at it, and its diplomacy
 * actions. It keeps no game state of its own, so every resource amount and callback comes in as a
 * parameter. Picking one of the basic actions only writes that action into showActionDialog, which
 * the caller observes to open its own follow-up dialog. The proxy war, provoke and close buttons
 * call their callbacks directly.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.logic.AdvancedDiplomacyManager
import com.velvevo.game.logic.DiplomacyAction
import com.velvevo.game.logic.DiplomacyManager
import com.velvevo.game.logic.RelationLevel

/**
 * 势力详情弹窗内容
 * 显示势力状态和可用的外交行动
 */
@Composable
internal fun ColumnScope.FactionDetailDialogContent(
    faction: Faction,
    relationValue: Int,
    relationLevel: RelationLevel,
    relationColor: Color,
    activeProxyWars: List<ProxyWar>,
    showActionDialog: MutableState<DiplomacyAction?>,
    playerMoney: Int,
    playerFood: Int,
    playerIron: Int,
    playerWood: Int,
    playerPrestige: Int,
    // 代理人战争相关
    hasExileLord: Boolean,
    onStartProxyWar: (() -> Unit)?,
    // 挑拨离间
    onProvoke: (() -> Unit)?,
    onDismiss: () -> Unit
) {
    // 弹窗主体内容
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        // 势力名称
        Text(
            text = faction.name,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        
        // 势力类型
        Text(
            text = "类型: ${faction.type}",
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(16.dp))
        
        // 当前关系
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "当前关系",
                style = MaterialTheme.typography.titleSmall
            )
            Surface(
                color = relationColor,
                shape = RoundedCornerShape(4.dp)
            ) {
                // The badge shows the level and the raw value together, tinted with the same
                // relationColor that the progress bar below uses.
                RelationLevelContent(
                    relationLevel = relationLevel,
                    relationValue = relationValue
                )
            }
        }
        // The value is mapped linearly onto the bar, so -40 becomes (60 / 200) = 0.3 and 0 sits at
        // the midpoint of 0.5. Anything outside -100..100 is clamped, so 150 gives 1.25 and shows
        // as a full bar.
        Spacer(modifier = Modifier.height(8.dp))
        
        // 关系进度条
        val progress = remember(relationValue) {
            // 将 -100~100 映射到 0~1
            { ((relationValue + 100) / 200f).coerceIn(0f, 1f) }
        }
        // The lambda form of progress is read when the bar is drawn, and remember(relationValue)
        // rebuilds that lambda only when the value changes.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxWidth(),
            color = relationColor
        )
        Spacer(modifier = Modifier.height(24.dp))
        
        // 进行中的代理人战争
        val warsWithFaction = activeProxyWars.filter { it.targetFactionId == faction.id }
        // Only wars whose targetFactionId equals this faction's id are listed here. When none
        // match, the whole section and its trailing spacing are left out.
        if (warsWithFaction.isNotEmpty()) {
            Text(
                text = "代理人战争",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.height(8.dp))
            warsWithFaction.forEach { war ->
                ProxyWarStatusCard(war = war)
                Spacer(modifier = Modifier.height(8.dp))
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        
        // 外交行动列表
        Text(
            text = "外交行动",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(12.dp))
        
        // This is an exact string match, so any other warState value, including null, counts as
        // not at war.
        val isAtWar = faction.warState == "战争"
        
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 正常外交行动（前五种）
            val basicActions = DiplomacyAction.values().take(5)
            
            // take(5) depends on the declaration order of DiplomacyAction, so reordering the enum
            // changes which buttons appear. A button can be usable only if DiplomacyManager allows
            // the action for the current relation and war state.
            basicActions.forEach { action ->
                val canPerform = DiplomacyManager.canPerformAction(
                    action,
                    relationValue,
                    isAtWar = isAtWar
                )
                // The action's cost is checked against all five player resources at once.
                val hasResources = action.cost.hasEnoughResources(
                    playerMoney, playerFood, playerIron, playerWood, playerPrestige
                )
                // The onClick lambda is remembered per action so it stays the same object across
                // recompositions. Clicking only sets showActionDialog and performs nothing itself.
                DiplomacyActionButton(
                    action = action,
                    enabled = canPerform && hasResources,
                    playerMoney = playerMoney,
                    playerFood = playerFood,
                    playerIron = playerIron,
                    playerWood = playerWood,
                    playerPrestige = playerPrestige,
                    onClick = remember(action) { { showActionDialog.value = action } }
                )
            }
            
            // 代理人战争按钮（仅当未处于战争状态且关系为负时显示）
            if (onStartProxyWar != null && !isAtWar && relationValue < 0) {
                // The proxy war button appears only when its callback is given, there is no war,
                // and the relation is strictly negative, so a relation of exactly 0 hides it.
                Spacer(modifier = Modifier.height(8.dp))
                // This check is given only money, food and the exile lord flag, so iron, wood and
                // prestige do not affect whether the button is enabled.
                val proxyCheck = AdvancedDiplomacyManager.canStartProxyWar(
                    playerMoney, playerFood, hasExileLord
                )
                val enabled = proxyCheck.canStart
                OutlinedButton(
                    onClick = onStartProxyWar,
                    enabled = enabled,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    // The label is drawn from the same check result that decides whether the
                    // button is enabled.
                    ProxyWarCheckLabel(check = proxyCheck)
                }
            }
            
            // 挑拨离间按钮（仅当未处于战争状态时显示）
            if (onProvoke != null && !isAtWar) {
                // Unlike the proxy war button, the provoke button ignores the relation value and
                // is never disabled while it is shown.
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedButton(
                    onClick = onProvoke,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.colorScheme.tertiary
                    )
                ) {
                    Text("挑拨离间")
                }
            }
        }
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // 关闭按钮
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.End)
        ) {
            // Closing simply calls onDismiss and does not clear showActionDialog.
            Text("关闭")
        }
    }
}
