/*
 * Draws the end-of-turn visuals in Compose: a full-screen flash with an hourglass, dots that fly
 * from one point toward a slot for each resource, and a card that sums up the turn's resource
 * changes. The overlay and the particle manager each run a LaunchedEffect coroutine that steps
 * through fixed delays and then invokes the caller's completion callback, so callers must keep the
 * flag or list unchanged until that callback fires. ResourceFlowManager places one
 * ResourceFlowParticle per event and finishes on its own timer. TurnResultSummary reads four
 * change fields of a TurnResult and hands each nonzero one to ResourceChangeItem.
 */
package com.velvevo.game.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velvevo.game.logic.TurnResult

/**
 * 回合切换动画组件
 * 包含时间流逝视觉效果和资源流动动画
 */

/**
 * 回合切换覆盖层
 * 显示时间流逝的视觉效果
 */
@Composable
fun TurnTransitionOverlay(
    isVisible: Boolean,
    onAnimationComplete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Phase index shared by the three animateFloatAsState targets below. Only the LaunchedEffect
    // below changes it, so the flash, the scale and the text fade move through their phases
    // together.
    var animationState by remember { mutableStateOf(0) }

    // 动画进度：0=开始, 1=时间流逝中, 2=完成
    val flashAlpha by animateFloatAsState(
        targetValue = when (animationState) {
            // The flash peaks at 0.8 rather than 1, so the content underneath stays faintly
            // visible during phase 1.
            0 -> 0f
            1 -> 0.8f
            2 -> 0f
            else -> 0f
        },
        animationSpec = tween(durationMillis = 300),
        label = "flash_alpha"
    )

    // The hourglass grows from half size past full size to 1.2, then to 1.5 while it fades out.
    // The 500 ms ease slows the growth as it nears each target.
    val scale by animateFloatAsState(
        targetValue = when (animationState) {
            0 -> 0.5f
            1 -> 1.2f
            2 -> 1.5f
            else -> 1f
        },
        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing),
        label = "scale"
    )

    // Used by both the hourglass layer and the caption, so the two fade in and out together.
    val textAlpha by animateFloatAsState(
        targetValue = when (animationState) {
            0 -> 0f
            1 -> 1f
            2 -> 0f
            else -> 0f
        },
        animationSpec = tween(durationMillis = 400),
        label = "text_alpha"
    )

    // Keyed on isVisible. When it becomes true, the coroutine sets phase 0 at 0 ms, phase 1 at 100
    // ms and phase 2 at 700 ms, and calls onAnimationComplete at 1000 ms. If isVisible turns false
    // before then, the coroutine is cancelled and the callback never runs.
    LaunchedEffect(isVisible) {
        if (isVisible) {
            // Each showing first retargets to the phase-0 values for 100 ms. This restarts the
            // sequence even though the previous run left the state at 2.
            animationState = 0
            kotlinx.coroutines.delay(100)
            animationState = 1
            kotlinx.coroutines.delay(600)
            // The 300 ms flash fade-out that starts here ends at 1000 ms, at the same moment the
            // callback fires.
            animationState = 2
            kotlinx.coroutines.delay(300)
            onAnimationComplete()
        }
    }

    // The animated values above are computed even while hidden; only the drawing depends on this
    // check. Between showings they therefore keep animating toward, and then hold, their last
    // targets.
    if (isVisible) {
        Box(
            modifier = modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // 闪光效果
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(flashAlpha)
                    .background(Color.White)
            )

            // 时间图标
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        // graphicsLayer applies scale and alpha at draw time without changing the
                        // measured size, so the growing hourglass does not shift the caption's
                        // layout.
                        scaleX = scale
                        scaleY = scale
                        alpha = textAlpha
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "⏳",
                    fontSize = 80.sp
                )
            }

            // 回合信息
            Text(
                text = "时间流逝...",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 100.dp)
                    .alpha(textAlpha),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}

/**
 * 资源流动动画
 * 粒子从起点飞向终点的视觉效果
 */
@Composable
fun ResourceFlowParticle(
    startX: Float,
    startY: Float,
    endX: Float,
    endY: Float,
    color: Color,
    onAnimationComplete: () -> Unit,
    modifier: Modifier = Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "particle_pulse")
    // The pulse repeats 0.8 to 1.2 and back, taking 300 ms each way, for as long as the particle
    // stays composed.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(300, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )

    // Starts false so the first composition targets 0. The effect then sets it to true, which
    // changes the target to 1 and starts the 800 ms flight. A target of 1 from the first
    // composition would make animateFloatAsState start at 1 with nothing to animate.
    var flowStarted by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { flowStarted = true }

    // The finishedListener fires once progress settles at its target, about 800 ms after the flag
    // flips.
    val currentProgress by animateFloatAsState(
        targetValue = if (flowStarted) 1f else 0f,
        animationSpec = tween(
            durationMillis = 800,
            easing = FastOutSlowInEasing
        ),
        label = "flow_progress",
        finishedListener = {
            onAnimationComplete()
        }
    )

    // Linear interpolation from start to end. For a food particle going from (200, 400) to (50,
    // 80) at progress 0.5: x = 200 + (50 − 200) × 0.5 = 125, and y = 400 + (80 − 400) × 0.5 = 240.
    val currentX = startX + (endX - startX) * currentProgress
    val currentY = startY + (endY - startY) * currentProgress

    Box(
        modifier = modifier
            .size(12.dp)
            .graphicsLayer {
                // graphicsLayer translation is measured in pixels, so these coordinates are pixel
                // offsets from the box's laid-out position, not dp.
                translationX = currentX
                translationY = currentY
                // The pulse is multiplied by a shrink factor that reaches 0.5 at progress 1. At
                // the end of the flight the dot is half its pulsing size, for example 1.2 × 0.5 =
                // 0.6.
                scaleX = pulseScale * (1f - currentProgress * 0.5f)
                scaleY = pulseScale * (1f - currentProgress * 0.5f)
                // The dot fades only to 0.7 at arrival rather than vanishing.
                alpha = 1f - currentProgress * 0.3f
            }
            .background(color, CircleShape)
    )
}

/**
 * 资源流动动画管理器
 * 同时显示多个资源流动粒子
 */
@Composable
fun ResourceFlowManager(
    resourceChanges: List<ResourceChangeEvent>,
    onComplete: () -> Unit,
    modifier: Modifier = Modifier
) {
    var completedParticles by remember { mutableStateOf(0) }

    // Keyed on the list, so a new, unequal list restarts the timer. onComplete fires 1000 ms after
    // the start, on its own timer, which is 200 ms after the 800 ms flights end. An empty list
    // never triggers it.
    LaunchedEffect(resourceChanges) {
        if (resourceChanges.isNotEmpty()) {
            kotlinx.coroutines.delay(1000)
            onComplete()
        }
    }

    if (resourceChanges.isNotEmpty()) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // One particle is drawn per event, in list order. Events of the same type share start
            // and end points, so their dots overlap exactly. Unknown types head to x 0 and are
            // drawn gray.
            resourceChanges.forEachIndexed { index, event ->
                val targetX = when (event.resourceType) {
                    "food" -> 50f
                    "money" -> 150f
                    "iron" -> 250f
                    "wood" -> 350f
                    "prestige" -> 450f
                    else -> 0f
                }
                // Every particle launches from the same point, (200, 400) px, and lands on the row
                // y = 80.
                val targetY = 80f
                val startX = 200f
                val startY = 400f

                ResourceFlowParticle(
                    startX = startX,
                    startY = startY,
                    endX = targetX,
                    endY = targetY,
                    color = when (event.resourceType) {
                        "food" -> Color(0xFF4CAF50)
                        "money" -> Color(0xFFFFD700)
                        "iron" -> Color(0xFF9E9E9E)
                        "wood" -> Color(0xFF8D6E63)
                        "prestige" -> Color(0xFF9C27B0)
                        else -> Color.Gray
                    },
                    onAnimationComplete = {
                        completedParticles++
                    }
                )
            }
        }
    }
}

/**
 * 回合结果摘要卡片
 * 显示本回合的资源变化总结
 */
@Composable
fun TurnResultSummary(
    turnResult: TurnResult,
    onViewDetails: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only these four fields decide the layout. When all four are zero, the card shows the
    // quiet-turn branch instead of the report.
    val hasSignificantChanges = turnResult.foodChange != 0 ||
            turnResult.moneyChange != 0 ||
            turnResult.ironChange != 0 ||
            turnResult.woodChange != 0

    // The container color follows the same flag: primaryContainer for a report and surfaceVariant
    // for a quiet turn.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (hasSignificantChanges)
                MaterialTheme.colorScheme.primaryContainer
            else
                MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (hasSignificantChanges) {
                Text(
                    text = "📜 回合报告",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )

                Spacer(modifier = Modifier.height(16.dp))

                // SpaceEvenly spreads out however many items pass their nonzero checks, anywhere
                // from one to four.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    if (turnResult.foodChange != 0) {
                        ResourceChangeItem(
                            icon = "🌾",
                            value = turnResult.foodChange,
                            label = "粮草"
                        )
                    }
                    if (turnResult.moneyChange != 0) {
                        ResourceChangeItem(
                            icon = "💰",
                            value = turnResult.moneyChange,
                            label = "钱币"
                        )
                    }
                    if (turnResult.ironChange != 0) {
                        ResourceChangeItem(
                            icon = "⛏️",
                            value = turnResult.ironChange,
                            label = "铁矿"
                        )
                    }
                    if (turnResult.woodChange != 0) {
                        ResourceChangeItem(
                            icon = "🪵",
                            value = turnResult.woodChange,
                            label = "木材"
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Equal weights split the row width evenly between the two buttons, after the
                    // 8 dp gap.
                    OutlinedButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("关闭")
                    }
                    Button(
                        onClick = onViewDetails,
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("查看详情")
                    }
                }
            } else {
                Text(
                    text = "☕",
                    fontSize = 48.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "平安无事",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "本回合一切顺利",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(12.dp))
                // A quiet turn offers only dismissal; onViewDetails cannot be reached from this
                // branch.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(0.6f)
                ) {
                    Text("确定")
                }
            }
        }
    }
}

/**
 * Shows one resource change as an icon, a signed number and a label. A value of 0 or more gets a
 * plus sign and green text; a negative value is red and keeps the minus sign from the Int's own
 * text. So 5 reads "+5" in green and -3 reads "-3" in red.
 */
@Composable
private fun ResourceChangeItem(
    icon: String,
    value: Int,
    label: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = icon,
            fontSize = 24.sp
        )
        Text(
            text = "${if (value >= 0) "+" else ""}$value",
            color = if (value >= 0) Color(0xFF4CAF50) else Color(0xFFF44336),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
