package com.velvevo.game.ui.components

import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvevo.game.ui.theme.AccentGold
import com.velvevo.game.ui.theme.PrimaryDark
import com.velvevo.game.utils.HapticFeedback
import com.velvevo.game.utils.HapticType

/**
 * 简单提示气泡的内容：一段文字和一个关闭按钮（无箭头、无下一步）。
 */
@Composable
internal fun ColumnScope.SimpleTutorialBubbleContent(
    text: String,
    view: View,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .widthIn(max = 280.dp),
        horizontalAlignment = Alignment.End
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        Button(
            onClick = {
                HapticFeedback.perform(view, HapticType.CONFIRM)
                onDismiss()
            },
            modifier = Modifier.heightIn(min = 36.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AccentGold,
                contentColor = PrimaryDark
            )
        ) {
            Text(text = "Verstanden", fontWeight = FontWeight.Bold, fontSize = 13.sp)
        }
    }
}
