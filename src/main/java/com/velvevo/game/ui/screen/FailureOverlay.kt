package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.velvevo.game.logic.GameViewModel

/** 失败全屏弹层：失败原因与当时的局势；重新开始或关闭。 */
@Composable
fun FailureOverlay(viewModel: GameViewModel) {
    val show by viewModel.showFailureScreen.collectAsState()
    val result by viewModel.failureResult.collectAsState()
    if (!show) return
    Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = false, dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("游戏结束", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
                result?.let {
                    Text(it.failureType?.displayName ?: "势力覆灭", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.error)
                    it.failureType?.let { type -> Text(type.description) }
                    Text("第${it.turn}回合 · 领主：${it.lordStatus}")
                    Text("城池 ${it.cityCount}  粮草 ${it.foodAmount}  士气 ${it.armyMorale}  平均民心 ${it.avgPopularity}")
                }
                Button(onClick = viewModel::restartGame) { Text("重新开始") }
                OutlinedButton(onClick = viewModel::dismissFailureScreen) { Text("关闭") }
            }
        }
    }
}
