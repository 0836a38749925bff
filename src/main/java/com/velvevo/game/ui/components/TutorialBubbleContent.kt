/*
 * Lays out the inside of a tutorial bubble as a width-capped column: an optional arrow on top, the
 * message text, a row of action buttons and an optional arrow at the bottom. Only one of the two
 * arrow slots can draw, chosen by arrowDirection, and both use arrowOffset and the same
 * translucent dark color. If onNext is given, a "Weiter" button plays light haptic feedback and
 * then calls it. The main button always plays confirm feedback and then calls onDismiss.
 */
package com.velvevo.game.ui.components

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvevo.game.ui.theme.AccentGold
import com.velvevo.game.ui.theme.PrimaryDark
import com.velvevo.game.utils.HapticFeedback
import com.velvevo.game.utils.HapticType

/**
 * Declared on ColumnScope, so it can only be called inside a Column; view is used only as the
 * target of the haptic feedback calls.
 */
@Composable
internal fun ColumnScope.TutorialBubbleContent(
    arrowDirection: ArrowDirection,
    arrowOffset: Float,
    text: String,
    onNext: (() -> Unit)?,
    view: View,
    onDismiss: () -> Unit
) {
    // The 280dp cap makes long tutorial text wrap instead of widening the bubble.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .widthIn(max = 280.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Any direction other than TOP or BOTTOM draws no arrow at all.
        if (arrowDirection == ArrowDirection.TOP) {
            BubbleArrow(
                direction = ArrowDirection.TOP,
                offset = arrowOffset,
                color = PrimaryDark.copy(alpha = 0.95f)
            )
        }

        Text(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.3f),
                    offset = Offset(1f, 1f),
                    blurRadius = 2f
                ),
                lineHeight = 20.sp
            ),
            modifier = Modifier.padding(vertical = 4.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = if (onNext != null) Arrangement.SpaceBetween else Arrangement.End
        ) {
            if (onNext != null) {
                TextButton(
                    onClick = {
                        HapticFeedback.perform(view, HapticType.LIGHT)
                        onNext()
                    },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = AccentGold
                    )
                ) {
                    Text(
                        text = "Weiter",
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 13.sp
                    )
                }
            }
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
                Text(
                    text = if (onNext == null) "Verstanden" else "Los geht's!",
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.sp
                )
            }
        }

        // Placed after the buttons, so the arrow hangs from the bubble's lower edge.
        if (arrowDirection == ArrowDirection.BOTTOM) {
            BubbleArrow(
                direction = ArrowDirection.BOTTOM,
                offset = arrowOffset,
                color = PrimaryDark.copy(alpha = 0.95f)
            )
        }
    }
}
