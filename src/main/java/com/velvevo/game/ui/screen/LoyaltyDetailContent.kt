/*
 * Renders a General's loyalty value as a centered column for a detail dialog: a caption, then the
 * number in the caller-supplied color, then the caller-supplied trend text, then a fixed note.
 * Because it is itself a composable lambda, an instance can be handed straight to any slot that
 * takes @Composable () -> Unit.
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
 * 忠诚度详情对话框内容
 * 展示忠诚度数值、变化趋势和描述信息
 */
internal class LoyaltyDetailContent(
    private val character: General,
    private val loyaltyColor: Color,
    private val loyaltyTrend: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("❤️ 忠诚度", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            // The value is bold, headline-sized and tinted with loyaltyColor; the trend line below
            // it comes unchanged from the constructor.
            Text(character.loyalty.toString(), color = loyaltyColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            Text(loyaltyTrend, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            Text("(短期表现)", color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
        }
    }
}
