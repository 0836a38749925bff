/*
 * Renders the body of a dialog where the player picks a provocation method and a third-party
 * faction to turn against the target faction, then confirms. The two selections live in
 * caller-owned MutableState holders. Type buttons write one holder and faction buttons write the
 * other. The confirm button reads both at click time and forwards the type and the faction id to
 * onExecute. The faction list appears only once a type is chosen, and confirming is blocked by a
 * ten-turn cooldown counted from the last provocation.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvevo.game.data.entity.Faction
import com.velvevo.game.utils.DiplomaticProvocationType

/**
 * Every constructor value except the two MutableState holders is a fixed snapshot for this
 * instance. The selection holders belong to the caller, so clicks here recompose whatever reads
 * them and the choice outlives this object.
 */
internal class ProvocationDialogContent(
    private val targetFaction: Faction,
    private val otherFactions: List<Faction>,
    private val currentTurn: Int,
    private val lastProvocationTurn: Int,
    private val playerMoney: Int,
    private val playerPrestige: Int,
    private val selectedProvocationType: MutableState<DiplomaticProvocationType?>,
    private val selectedTargetFaction: MutableState<Faction?>,
    private val onDismiss: () -> Unit,
    private val onExecute: (DiplomaticProvocationType, Long) -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Vertical scrolling keeps the lower buttons reachable when there are many types and
        // factions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "挑拨离间",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "选择挑拨方式，降低 ${targetFaction.name} 与其他势力的关系",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "挑拨方式",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(8.dp))

            val provocationTypes = DiplomaticProvocationType.values()
            for (type in provocationTypes) {
                // The when covers every enum constant with no else branch, so adding a constant
                // breaks compilation here until it gets a cost pair of money and prestige.
                val (moneyCost, prestigeCost) = when (type) {
                    DiplomaticProvocationType.FORGED_LETTER -> 2000 to 10
                    DiplomaticProvocationType.BORDER_INCIDENT -> 3000 to 15
                    DiplomaticProvocationType.WAR_HAWK -> 2500 to 20
                    DiplomaticProvocationType.RUMOR -> 1500 to 5
                }
                // Both limits are inclusive. For example, RUMOR needs 1500 money and 5 prestige,
                // so 1800 money with 4 prestige leaves its button disabled.
                val canAfford = playerMoney >= moneyCost && playerPrestige >= prestigeCost

                // Keying remember on the type keeps one stable click lambda per type across
                // recompositions. The lambda only overwrites the shared selection.
                val buttonTypeTarget: () -> Unit = remember(type) {
                    { selectedProvocationType.value = type }
                }
                val buttonTypeSelected = selectedProvocationType.value == type
                val buttonTypeColors = if (buttonTypeSelected) {
                    ButtonDefaults.outlinedButtonColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                } else {
                    ButtonDefaults.outlinedButtonColors()
                }

                // Disabling an unaffordable type stops new picks only. A type selected earlier
                // stays in the holder.
                OutlinedButton(
                    onClick = buttonTypeTarget,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canAfford,
                    colors = buttonTypeColors
                ) {
                    TypeButtonLabel(type, moneyCost, prestigeCost, canAfford)
                }
                Spacer(modifier = Modifier.height(8.dp))
            }

            // With no other factions the target can never be set, so the confirm button stays
            // disabled.
            if (selectedProvocationType.value != null && otherFactions.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "选择要挑拨的第三方势力",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.height(8.dp))

                for (faction in otherFactions) {
                    val buttonTargetFaction: () -> Unit = remember(faction) {
                        { selectedTargetFaction.value = faction }
                    }
                    // Matching by id rather than by reference keeps the highlight when an equal
                    // faction arrives as a new instance.
                    val buttonFactionSelected = selectedTargetFaction.value?.id == faction.id
                    val buttonFactionColors = if (buttonFactionSelected) {
                        ButtonDefaults.outlinedButtonColors(
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        )
                    } else {
                        ButtonDefaults.outlinedButtonColors()
                    }

                    OutlinedButton(
                        onClick = buttonTargetFaction,
                        modifier = Modifier.fillMaxWidth(),
                        colors = buttonFactionColors
                    ) {
                        FactionButtonLabel(faction)
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                }
            }

            val cooldownTurns = 10
            // Example: at turn 25 with the last provocation at turn 18, turnsSince is 7, so the
            // notice shows 3 turns left. At turn 28 it reaches 10, which hides the notice and lets
            // the confirm button enable.
            val turnsSince = currentTurn - lastProvocationTurn
            if (turnsSince < cooldownTurns) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "挑拨冷却中，还需 ${cooldownTurns - turnsSince} 回合",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Dismissing only calls back and leaves both selections as they are.
                TextButton(onClick = onDismiss) {
                    DismissLabel()
                }
                Spacer(modifier = Modifier.width(8.dp))
                // This check does not cover affordability. That is enforced only through the type
                // buttons' enabled flags.
                val executeEnabled = selectedProvocationType.value != null &&
                    selectedTargetFaction.value != null &&
                    turnsSince >= cooldownTurns
                // The lambda reads the holders when clicked instead of capturing their values, so
                // it always sends the latest selection even though it is rebuilt only when
                // onExecute changes. The null check repeats the enabled guard because the values
                // are read inside the lambda.
                val executeOnClick: () -> Unit = remember(onExecute) {
                    {
                        val type = selectedProvocationType.value
                        val target = selectedTargetFaction.value
                        if (type != null && target != null) {
                            // Only the target's id goes to the callback, while the type goes as
                            // the enum value itself.
                            onExecute(type, target.id)
                        }
                    }
                }
                Button(onClick = executeOnClick, enabled = executeEnabled) {
                    ExecuteLabel()
                }
            }
        }
    }
}
