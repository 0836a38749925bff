/*
 * Renders a General's centripetal value as a centered column for a detail dialog: a caption, then
 * the number in the caller-supplied color, then the caller-supplied description, then a fixed
 * note. The class is itself a composable lambda, so an instance can be passed anywhere content of
 * type @Composable () -> Unit is expected.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvevo.game.data.entity.General

/**
 * 向心度详情对话框内容
 * 展示向心度数值和长期归属描述
 */
internal class CentripetalDetailContent(
    private val character: General,
    private val centripetalColor: Color,
    private val centripetalDesc: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("🏠 向心度", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            // The value is bold, headline-sized and tinted with centripetalColor, so whoever
            // builds this object chooses the color scale.
            Text(character.centripetal.toString(), color = centripetalColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            Text(centripetalDesc, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            Text("(长期归属)", color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
        }
    }
}
