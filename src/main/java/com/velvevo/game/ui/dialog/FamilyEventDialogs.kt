package com.velvevo.game.ui.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.velvevo.game.data.entity.Gender
import com.velvevo.game.logic.GameViewModel

/** 全局的家族弹窗：配偶有孕时是否生下，子嗣教育完成的通报。 */
@Composable
fun FamilyEventDialogs(viewModel: GameViewModel) {
    val childbirth by viewModel.pendingChildbirthEvent.collectAsState()
    val educationEvents by viewModel.educationCompleteEvents.collectAsState()

    childbirth?.let { event ->
        AlertDialog(
            onDismissRequest = {},
            title = { Text(if (event.isGuaranteed) "天命所归" else "喜讯") },
            text = {
                Column {
                    Text(event.message)
                    event.child?.let { child ->
                        Text("${child.name}（${if (child.gender == Gender.MALE) "男" else "女"}）")
                        Text("武力 ${child.force}  智略 ${child.strategy}  政治 ${child.govern}  魅力 ${child.charm}")
                    }
                }
            },
            confirmButton = { TextButton(onClick = viewModel::confirmChildbirth) { Text("生下孩子") } },
            dismissButton = { TextButton(onClick = viewModel::abandonChildbirth) { Text("放弃") } }
        )
    }

    educationEvents.firstOrNull()?.let { event ->
        AlertDialog(
            onDismissRequest = { viewModel.acknowledgeEducationCompleteEvent(event) },
            title = { Text("${event.childName}教育完成") },
            text = {
                Column {
                    Text("师从${event.teacherName}，历时${event.educationTurns}回合")
                    Text(event.getAttributeGainDescription())
                    Text("武力 ${event.finalForce}  智略 ${event.finalStrategy}  政治 ${event.finalGovern}  魅力 ${event.finalCharm}")
                    Text(event.getEncouragement())
                }
            },
            confirmButton = { TextButton(onClick = { viewModel.acknowledgeEducationCompleteEvent(event) }) { Text("知道了") } }
        )
    }
}
