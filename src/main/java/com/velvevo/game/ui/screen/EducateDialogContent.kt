/*
 * Renders the teacher-selection dialog body for a child: a title, an optional error card, a
 * scrollable list of generals as selectable cards, and cancel and confirm buttons. The selection
 * lives in the caller-owned selectedTeacherId state, which card clicks write and the confirm
 * button reads to hand the chosen id to onEducate. The flags canEducate, isInEducation and
 * isEducationCompleted gate both the card clicks and the confirm button, so selecting and
 * confirming only work when education is allowed, not running and not completed.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.General

@Composable
internal fun EducateDialogContent(
    child: Child,
    generals: List<General>,
    selectedTeacherId: MutableState<Long?>,
    canEducate: Boolean,
    isInEducation: Boolean,
    isEducationCompleted: Boolean,
    statusMessage: String?,
    getExpectedGain: ((Child, General) -> Map<String, Pair<Int, Int>>)?,
    onDismiss: () -> Unit,
    onEducate: (Long) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "选择老师", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        HorizontalDivider()

        // A non-null message is shown on the error-container color, and null hides the card
        // entirely.
        if (statusMessage != null) {
            Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
                Text(statusMessage)
            }
        }

        if (generals.isEmpty()) {
            Text(text = "暂无可用武将作为老师", style = MaterialTheme.typography.bodyMedium)
        } else {
            // The fixed 200.dp height with its own scroll state keeps a long list of generals from
            // pushing the buttons out of the dialog.
            Column(modifier = Modifier.fillMaxWidth().height(200.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                generals.forEach { g ->
                    val gain = if (getExpectedGain != null && canEducate) getExpectedGain(child, g) else null
                    Card(
                        onClick = { if (canEducate && !isInEducation && !isEducationCompleted) selectedTeacherId.value = g.id },
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = if (selectedTeacherId.value == g.id) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant)
                    ) {
                        GeneralCardContent(g, canEducate, isInEducation, isEducationCompleted, gain, selectedTeacherId)
                    }
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) {
                Text("取消")
            }
            // The enabled check repeats the card-click gating, so an earlier selection cannot be
            // confirmed once the flags block education. The let guard skips onEducate when no
            // teacher is selected.
            Button(onClick = { selectedTeacherId.value?.let { onEducate(it) } }, modifier = Modifier.weight(1f), enabled = selectedTeacherId.value != null && canEducate && !isInEducation && !isEducationCompleted) {
                Text("确认")
            }
        }
    }
}
