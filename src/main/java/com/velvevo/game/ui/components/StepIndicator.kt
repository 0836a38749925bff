/*
 * Draws three kinds of step progress indicators in Compose: a row of plain dots, a row of numbered
 * circles, and a filled bar with a row of dots under it. Each public composable first checks that
 * currentStep lies in 1..totalSteps. It then walks steps 1..totalSteps and sorts each one as
 * active (equal to currentStep), completed (below it) or pending (above it). The two dot rows hand
 * that state to private dot composables, which animate size and color toward a target for the
 * state, so a new currentStep on recomposition makes dots grow and recolor smoothly. The linear
 * variant works out its state inline and does not animate.
 */
package com.velvevo.game.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.velvevo.game.ui.theme.PrimaryDark
import com.velvevo.game.ui.theme.TextSecondary

@Composable
fun StepIndicator(
    currentStep: Int,
    totalSteps: Int,
    modifier: Modifier = Modifier,
    activeColor: Color = com.velvevo.game.ui.theme.AccentGold,
    inactiveColor: Color = TextSecondary.copy(alpha = 0.3f),
    completedColor: Color = PrimaryDark
) {
    // The range check runs first, so with totalSteps of zero or less the range 1..totalSteps is
    // empty and this line throws IllegalArgumentException with the currentStep message.
    require(currentStep in 1..totalSteps) { "currentStep must be between 1 and totalSteps" }
    require(totalSteps > 0) { "totalSteps must be greater than 0" }

    val stepsCount = totalSteps

    Row(
        modifier = modifier
            .wrapContentWidth()
            .height(24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Emits one dot per step in order, so the leftmost dot is step 1.
        for (step in 1..stepsCount) {
            StepDot(
                step = step,
                currentStep = currentStep,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                completedColor = completedColor
            )
        }
    }
}

@Composable
private fun StepDot(
    step: Int,
    currentStep: Int,
    activeColor: Color,
    inactiveColor: Color,
    completedColor: Color
) {
    // The two flags never both hold, because a step cannot both equal and be below currentStep; a
    // step with neither flag is pending.
    val isActive = step == currentStep
    val isCompleted = step < currentStep

    // The animated value starts at its first target without animating, then eases to each new
    // target whenever currentStep changes.
    val dotSize by animateDpAsState(
        targetValue = when {
            // Active dots are 12dp, completed 10dp and pending 8dp; all fit inside the row's 24dp
            // height.
            isActive -> 12.dp
            isCompleted -> 10.dp
            else -> 8.dp
        },
        label = "dotSize"
    )

    val dotColor by animateColorAsState(
        targetValue = when {
            isActive -> activeColor
            isCompleted -> completedColor
            else -> inactiveColor
        },
        label = "dotColor"
    )

    Box(
        modifier = Modifier
            .size(dotSize)
            .clip(CircleShape)
            .background(dotColor)
    )
}

@Composable
fun NumberedStepIndicator(
    currentStep: Int,
    totalSteps: Int,
    modifier: Modifier = Modifier,
    activeColor: Color = com.velvevo.game.ui.theme.AccentGold,
    inactiveColor: Color = TextSecondary.copy(alpha = 0.3f),
    completedColor: Color = PrimaryDark
) {
    require(currentStep in 1..totalSteps) { "currentStep must be between 1 and totalSteps" }
    require(totalSteps > 0) { "totalSteps must be greater than 0" }

    Row(
        modifier = modifier
            .wrapContentWidth()
            .height(32.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (step in 1..totalSteps) {
            NumberedStepDot(
                step = step,
                currentStep = currentStep,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                completedColor = completedColor
            )
        }
    }
}

@Composable
private fun NumberedStepDot(
    step: Int,
    currentStep: Int,
    activeColor: Color,
    inactiveColor: Color,
    completedColor: Color
) {
    val isActive = step == currentStep
    val isCompleted = step < currentStep

    val dotSize by animateDpAsState(
        targetValue = when {
            // The numbered circles are 28dp, 24dp and 20dp, so the largest still fits the 32dp
            // row.
            isActive -> 28.dp
            isCompleted -> 24.dp
            else -> 20.dp
        },
        label = "numberedDotSize"
    )

    val dotColor by animateColorAsState(
        targetValue = when {
            isActive -> activeColor
            isCompleted -> completedColor
            else -> inactiveColor
        },
        label = "numberedDotColor"
    )

    Box(
        modifier = Modifier
            .size(dotSize)
            .clip(CircleShape)
            .background(dotColor),
        contentAlignment = Alignment.Center
    ) {
        // Shows the step number centered in the circle: white on filled active or completed
        // circles, TextSecondary on pending ones, and bold only on the active step.
        Text(
            text = step.toString(),
            color = if (isActive || isCompleted) Color.White else TextSecondary,
            fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
fun LinearStepIndicator(
    currentStep: Int,
    totalSteps: Int,
    modifier: Modifier = Modifier,
    activeColor: Color = com.velvevo.game.ui.theme.AccentGold,
    inactiveColor: Color = TextSecondary.copy(alpha = 0.3f)
) {
    require(currentStep in 1..totalSteps) { "currentStep must be between 1 and totalSteps" }
    require(totalSteps > 0) { "totalSteps must be greater than 0" }

    val stepsCount = totalSteps
    // Fraction of the bar to fill, from 0 at the first step to 1 at the last. For example, step 2
    // of 4 gives 1/3 ≈ 0.33 and step 4 of 4 gives 3/3 = 1. With a single step, the divisor 0 is
    // raised to 1, so the result is 0 and there is no division by zero.
    val progress = (currentStep - 1).toFloat() / (stepsCount - 1).coerceAtLeast(1)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The full-width track is drawn in inactiveColor, with CircleShape rounding its ends. The
        // child below is aligned to TopStart, so the fill grows from the left edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .background(inactiveColor, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // fillMaxWidth(progress) makes the fill's width the computed fraction of the track's
            // width.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress)
                    .height(4.dp)
                    .background(activeColor, CircleShape)
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // SpaceBetween places the first dot at the left end and the last dot at the right end,
        // spreading the rest evenly between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            for (i in 1..stepsCount) {
                val isCurrent = i == currentStep
                val isPast = i < currentStep
                // The current dot is 16dp and all others are 12dp. Past dots reuse activeColor at
                // 70% alpha, so they stay visibly distinct from the current one.
                val size = if (isCurrent) 16.dp else 12.dp
                val color = when {
                    isCurrent -> activeColor
                    isPast -> activeColor.copy(alpha = 0.7f)
                    else -> inactiveColor
                }

                Box(
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape)
                        .background(color)
                )
            }
        }
    }
}

/**
 * Renders the plain dot row for four steps with the first, second and last step current, showing
 * every state mix.
 */
@Preview
@Composable
private fun StepIndicatorPreview() {
    MaterialTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            StepIndicator(currentStep = 1, totalSteps = 4)
            StepIndicator(currentStep = 2, totalSteps = 4)
            StepIndicator(currentStep = 4, totalSteps = 4)
        }
    }
}

/**
 * Same three cases for the numbered row, so the number colors and weights can be compared.
 */
@Preview
@Composable
private fun NumberedStepIndicatorPreview() {
    MaterialTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            NumberedStepIndicator(currentStep = 1, totalSteps = 4)
            NumberedStepIndicator(currentStep = 2, totalSteps = 4)
            NumberedStepIndicator(currentStep = 4, totalSteps = 4)
        }
    }
}

/**
 * Same three cases for the bar, giving fill fractions of 0, about 0.33 and 1.
 */
@Preview
@Composable
private fun LinearStepIndicatorPreview() {
    MaterialTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            LinearStepIndicator(currentStep = 1, totalSteps = 4)
            LinearStepIndicator(currentStep = 2, totalSteps = 4)
            LinearStepIndicator(currentStep = 4, totalSteps = 4)
        }
    }
}
