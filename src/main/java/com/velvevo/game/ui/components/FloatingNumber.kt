/*
 * Shows resource gains or costs as numbers that rise and fade out, then reports each one as
 * finished. FloatingNumberManager draws one FloatingNumber per list entry, keyed by id. Each
 * FloatingNumber animates its own offset and transparency from the moment it first appears. After
 * 1500 ms it passes its id to onRemove, but it stays composed until the list passed in no longer
 * contains it.
 */
package com.velvevo.game.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 浮动数字动画组件
 * 显示资源收益/消耗的浮动数字，向上飘动并淡出
 */
@Composable
fun FloatingNumber(
    value: Int,
    resourceType: String,
    startX: Float = 0f,
    startY: Float = 0f,
    onAnimationEnd: () -> Unit = {}
) {
    // Both Animatables are remembered so recomposition doesn't reset their running values, and
    // each frame adds offsetY to startY.
    val offsetY = remember { Animatable(0f) }
    val alpha = remember { Animatable(1f) }
    
    // 根据数值确定颜色：正数为绿色，负数为红色
    val textColor = when {
        // Zero counts as positive, so a value of 0 shows as "+0" in green.
        value >= 0 -> Color(0xFF4CAF50) // 绿色
        else -> Color(0xFFF44336)      // 红色
    }
    
    // 显示格式：正数前面加+，负数已有-
    val displayText = if (value >= 0) "+$value" else "$value"
    
    // 动画效果
    LaunchedEffect(Unit) {
        // 向上飘动动画
        launch {
            // LaunchedEffect(Unit) starts only once per entry into composition, so a later change
            // of value doesn't restart the animation. The two launched children run at the same
            // time.
            offsetY.animateTo(
                targetValue = -100f, // 向上飘动100dp
                animationSpec = tween(
                    durationMillis = 1500
                )
            )
        }
        
        // 透明度动画
        launch {
            // The fade starts at 500 ms and lasts 1000 ms, so it ends at 1500 ms, together with
            // the rise.
            delay(500) // 初始停留
            alpha.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 1000
                )
            )
        }
        
        // 动画结束回调
        delay(1500)
        // This runs after a fixed delay rather than waiting for the animations, which works
        // because all three timings end at 1500 ms. If the item leaves composition earlier, the
        // effect is cancelled and this callback never runs.
        onAnimationEnd()
    }
    
    // The floats are read as dp, so startY 200 moves from 200 dp up to 100 dp.
    Box(
        modifier = Modifier
            .offset(x = startX.dp, y = (startY + offsetY.value).dp)
            .alpha(alpha.value)
    ) {
        Text(
            text = displayText,
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * 浮动数字管理器
 * 管理多个浮动数字的显示和动画
 */
@Composable
fun FloatingNumberManager(
    floatingNumbers: List<FloatingNumberData>,
    onRemove: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
    ) {
        // Keying by id keeps each item's animation state with its own data. Without it, removing
        // the first entry would hand that entry's finished state to the next one by position.
        floatingNumbers.forEach { data ->
            key(data.id) {
                FloatingNumber(
                    value = data.value,
                    resourceType = data.resourceType,
                    startX = data.startX,
                    startY = data.startY,
                    onAnimationEnd = { onRemove(data.id) }
                )
            }
        }
    }
}
