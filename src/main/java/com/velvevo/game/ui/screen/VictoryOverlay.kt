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

/** 胜利全屏弹层：达成的胜利方式；继续游戏或重新开始。 */
@Composable
fun VictoryOverlay(viewModel: GameViewModel) {
    val show by viewModel.showVictoryScreen.collectAsState()
    val victory by viewModel.achievedVictory.collectAsState()
    val gameState by viewModel.gameState.collectAsState()
    if (!show) return
    Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = false, dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("🏆 胜利！", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
                victory?.let {
                    Text(it.displayName, style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary)
                    Text(it.description, style = MaterialTheme.typography.bodyLarge)
                }
                gameState?.let { Text("第${it.year}年${it.month}月 · 第${it.turn}回合") }
                Button(onClick = viewModel::dismissVictoryScreen) { Text("继续游戏") }
                OutlinedButton(onClick = viewModel::restartGame) { Text("重新开始") }
            }
        }
    }
}
