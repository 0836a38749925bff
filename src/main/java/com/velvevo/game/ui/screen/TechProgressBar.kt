package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.utils.Constants

/**
 * 科技进度条：当前匠造与治学研发的进度，点击进入科技界面。
 */
@Composable
fun TechProgressBar(
    gameState: GameState,
    onClick: () -> Unit
) {
    val craftTech = gameState.currentCraftTech.takeIf { it.isNotBlank() }?.let { Constants.getTechById(it) }
    val studyTech = gameState.currentStudyTech.takeIf { it.isNotBlank() }?.let { Constants.getTechById(it) }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (craftTech == null && studyTech == null) {
                Text("🔬 科技：暂无研发，点击前往科技", style = MaterialTheme.typography.bodyMedium)
            }
            craftTech?.let { tech ->
                val total = if (tech.researchTurns > 0) tech.researchTurns else 1
                Text("🔨 匠造技术：${tech.name} (${gameState.craftProgress}/$total)", style = MaterialTheme.typography.bodyMedium)
                LinearProgressIndicator(
                    progress = { (gameState.craftProgress.toFloat() / total).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            studyTech?.let { tech ->
                val total = if (tech.researchTurns > 0) tech.researchTurns else 1
                Text("📚 治学技术：${tech.name} (${gameState.studyProgress}/$total)", style = MaterialTheme.typography.bodyMedium)
                LinearProgressIndicator(
                    progress = { (gameState.studyProgress.toFloat() / total).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
