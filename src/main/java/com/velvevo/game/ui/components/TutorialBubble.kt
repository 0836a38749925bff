/*
 * Shows tutorial callout cards that pop in with a fade-and-scale animation, plus a dimming overlay
 * that can be tapped to dismiss. Both bubble composables start with a visibility flag that is true
 * only when animation is off, then set it true in a one-time effect so AnimatedVisibility plays
 * its enter transition. The full bubble also fires a light haptic (if enabled) and a popup sound
 * once on entry, while the simple one stays silent. Each bubble passes its text, callbacks and the
 * current View to a content composable inside a translucent card. BubbleArrow paints a triangular
 * pointer on a thin canvas strip.
 */
package com.velvevo.game.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.velvevo.game.ui.theme.PrimaryDark
import com.velvevo.game.utils.HapticFeedback
import com.velvevo.game.utils.HapticType
import com.velvevo.game.utils.SoundManager
import com.velvevo.game.utils.SoundType

@Composable
fun TutorialBubble(
    text: String,
    onDismiss: () -> Unit,
    onNext: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    arrowDirection: ArrowDirection = ArrowDirection.BOTTOM,
    arrowOffset: Float = 0f,
    enableAnimation: Boolean = true,
    enableHaptic: Boolean = true
) {
    val view = LocalView.current
    // Starting false when animating keeps the first frame hidden, so flipping it in the effect
    // triggers the enter transition; with animation off it starts true and the content appears at
    // once without one.
    var visible by remember { mutableStateOf(!enableAnimation) }

    // Keyed on Unit, so it runs once per entry into composition; recompositions with new text do
    // not replay the haptic or sound.
    LaunchedEffect(Unit) {
        if (enableAnimation) {
            visible = true
        }
        if (enableHaptic) {
            HapticFeedback.perform(view, HapticType.LIGHT)
        }
        // The popup sound plays even when enableHaptic and enableAnimation are both false.
        SoundManager.playSound(view.context, SoundType.EVENT_POPUP)
    }

    // No exit transition is given, and nothing here ever sets visible back to false.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(300)) +
                scaleIn(
                    initialScale = 0.8f,
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessLow
                    )
                )
    ) {
        // The caller's modifier is applied first, then 8 dp of spacing around the card, and
        // wrapContentWidth lets the card shrink to its content's width.
        Card(
            modifier = modifier.padding(8.dp).wrapContentWidth(),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(
                containerColor = PrimaryDark.copy(alpha = 0.95f)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            TutorialBubbleContent(arrowDirection, arrowOffset, text, onNext, view, onDismiss)
        }
    }
}

@Composable
internal fun BubbleArrow(direction: ArrowDirection, offset: Float, color: Color) {
    Canvas(modifier = Modifier.fillMaxWidth().height(12.dp)) {
        val width = size.width
        val height = size.height
        // These sizes are raw pixels rather than dp, so the arrow looks smaller on denser screens.
        val arrowWidth = 24f
        val arrowHeight = 12f
        // A positive offset moves the tip right of centre; for example, width 300 and offset -50
        // give centerX 100, a base from 88 to 112 and the tip at x 100.
        val centerX = width / 2 + offset

        val path = Path()
        when (direction) {
            // BOTTOM puts the base on the top edge with the tip 12 px lower, so the arrow points
            // down.
            ArrowDirection.BOTTOM -> {
                path.moveTo(centerX - arrowWidth / 2, 0f)
                path.lineTo(centerX + arrowWidth / 2, 0f)
                path.lineTo(centerX, arrowHeight)
                path.close()
            }
            else -> {
                // Every other direction puts the base on the bottom edge with the tip 12 px
                // higher, so the arrow points up.
                path.moveTo(centerX - arrowWidth / 2, height)
                path.lineTo(centerX + arrowWidth / 2, height)
                path.lineTo(centerX, height - arrowHeight)
                path.close()
            }
        }
        drawPath(path, color)
    }
}

@Composable
fun SimpleTutorialBubble(
    text: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    enableAnimation: Boolean = true
) {
    val view = LocalView.current
    // Same deferred-visibility pattern as TutorialBubble, but with no haptic or sound on entry.
    var visible by remember { mutableStateOf(!enableAnimation) }

    LaunchedEffect(Unit) {
        if (enableAnimation) {
            visible = true
        }
    }

    // The entry is quicker and subtler than the full bubble: a 250 ms fade, a scale from 90% and a
    // stiffer spring.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(250)) +
                scaleIn(
                    initialScale = 0.9f,
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessMedium
                    )
                )
    ) {
        Card(
            modifier = modifier.padding(8.dp).wrapContentWidth(),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(
                containerColor = PrimaryDark.copy(alpha = 0.9f)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            SimpleTutorialBubbleContent(text, view, onDismiss)
        }
    }
}

@Composable
fun TutorialHighlightOverlay(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    highlightContent: @Composable () -> Unit = {}
) {
    Box(
        modifier = modifier.fillMaxSize().wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The scrim is drawn before highlightContent, so the highlighted content sits on top and
        // takes its own touches, while taps anywhere else reach this clickable canvas and call
        // onDismiss.
        Canvas(modifier = Modifier.fillMaxSize().clickable { onDismiss() }) {
            drawRect(Color.Black.copy(alpha = 0.5f), size = size)
        }
        highlightContent()
    }
}
