/*
 * Renders tutorial hint cards and a highlight frame for the game screens. TeachingSuggestion draws
 * one themed card. ConditionalTeachingSuggestion shows that card only when teaching mode and a
 * caller condition both hold. The building, recruitment and war helpers each derive that condition
 * from resource or strength numbers before delegating. RecommendedEventOption wraps any content
 * and adds a colored frame only when teaching mode is on and the option is recommended. No state
 * is held here, and every decision is recomputed from the parameters on each recomposition.
 */
package com.velvevo.game.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// 用于在游戏界面显示教学建议

/**
 * 教学建议组件
 * 以卡片形式显示一条建议
 */
@Composable
fun TeachingSuggestion(
    suggestion: String,
    type: SuggestionType = SuggestionType.INFO,
    modifier: Modifier = Modifier
) {
    // The third element is a color, not an image, and it becomes the icon tint. Each type pairs a
    // container color with its matching on-color, so text contrast follows the theme.
    val (backgroundColor, contentColor, icon) = when (type) {
        SuggestionType.INFO -> Triple(
            MaterialTheme.colorScheme.primaryContainer,
            MaterialTheme.colorScheme.onPrimaryContainer,
            MaterialTheme.colorScheme.primary
        )
        SuggestionType.WARNING -> Triple(
            MaterialTheme.colorScheme.errorContainer,
            MaterialTheme.colorScheme.onErrorContainer,
            MaterialTheme.colorScheme.error
        )
        SuggestionType.SUCCESS -> Triple(
            MaterialTheme.colorScheme.tertiaryContainer,
            MaterialTheme.colorScheme.onTertiaryContainer,
            MaterialTheme.colorScheme.tertiary
        )
    }
    
    // The caller's modifier is extended with fillMaxWidth, so the card always stretches to its
    // parent's width.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Top alignment keeps the bulb beside the first line when a long suggestion wraps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // With contentDescription null, accessibility services skip the icon, and the header
            // text carries the meaning.
            Icon(
                imageVector = Icons.Filled.Lightbulb,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = icon
            )
            // weight(1f) gives the text column all the width left after the 24dp icon and the 12dp
            // gap, so long text wraps instead of pushing the icon aside.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "教学建议",
                    color = contentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    text = suggestion,
                    color = contentColor,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * 条件式教学建议
 * 只在新手模式且满足条件时显示
 */
@Composable
fun ConditionalTeachingSuggestion(
    isTeachingMode: Boolean,
    suggestion: String,
    condition: Boolean = true,
    type: SuggestionType = SuggestionType.INFO,
    modifier: Modifier = Modifier
) {
    // Both flags must be true. When either is false, nothing is emitted and the slot takes no
    // space.
    if (isTeachingMode && condition) {
        TeachingSuggestion(
            suggestion = suggestion,
            type = type,
            modifier = modifier
        )
    }
}

/**
 * 建筑建议
 */
@Composable
fun BuildingSuggestion(
    isTeachingMode: Boolean,
    currentFood: Int,
    requiredFood: Int,
    modifier: Modifier = Modifier
) {
    val suggestion = "建议优先发展农业，确保粮草充足。粮草不足会影响军队和民心。"
    
    // A warning shows when food is under twice the requirement. With requiredFood 100, a stock of
    // 150 warns and a stock of 200 does not.
    ConditionalTeachingSuggestion(
        isTeachingMode = isTeachingMode,
        suggestion = suggestion,
        condition = currentFood < requiredFood * 2,
        type = SuggestionType.WARNING,
        modifier = modifier
    )
}

/**
 * 招募建议
 */
@Composable
fun RecruitmentSuggestion(
    isTeachingMode: Boolean,
    currentMoney: Int,
    requiredMoney: Int,
    modifier: Modifier = Modifier
) {
    val suggestion = "建议先发展经济，增加税收。钱币不足会影响军队建设和武将招募。"
    
    // The threshold here is three times the need. With requiredMoney 100, a balance of 250 warns
    // while 300 stays silent.
    ConditionalTeachingSuggestion(
        isTeachingMode = isTeachingMode,
        suggestion = suggestion,
        condition = currentMoney < requiredMoney * 3,
        type = SuggestionType.WARNING,
        modifier = modifier
    )
}

/**
 * 开战建议
 */
@Composable
fun WarDeclarationSuggestion(
    isTeachingMode: Boolean,
    myStrength: Int,
    enemyStrength: Int,
    modifier: Modifier = Modifier
) {
    // Dividing a Float by an Int yields a Float. If enemyStrength is 0 and myStrength is positive,
    // the ratio is Infinity and lands in the favorable branch. If both are 0, the ratio is NaN,
    // which fails every comparison and reaches else.
    val ratio = myStrength.toFloat() / enemyStrength
    
    // Branches are tested in order, so the 0.5 test must come before the 0.8 test. For example, 40
    // against 100 gives 0.4 and a warning, 70 against 100 gives 0.7 and an info card, and 160
    // against 100 gives 1.6 and a success card.
    val (suggestion, condition, type) = when {
        ratio < 0.5f -> Triple(
            "敌方实力远超于您，建议先结盟或提升实力。贸然开战可能导致灭亡。",
            true,
            SuggestionType.WARNING
        )
        ratio < 0.8f -> Triple(
            "敌方实力较强，建议寻找盟友共同作战，或先削弱敌方实力。",
            true,
            SuggestionType.INFO
        )
        ratio > 1.5f -> Triple(
            "我方实力占优，是开战的好时机。但也要注意后勤补给。",
            true,
            SuggestionType.SUCCESS
        )
        else -> Triple("", false, SuggestionType.INFO)
    }
    
    // Ratios from 0.8 through 1.5 produce the empty text, so no card appears in that balanced
    // range.
    if (suggestion.isNotEmpty()) {
        ConditionalTeachingSuggestion(
            isTeachingMode = isTeachingMode,
            suggestion = suggestion,
            condition = condition,
            type = type,
            modifier = modifier
        )
    }
}

/**
 * 高亮推荐选项的包装器
 */
@Composable
fun RecommendedEventOption(
    isRecommended: Boolean,
    isTeachingMode: Boolean,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    if (isTeachingMode && isRecommended) {
        // The outer box paints primaryContainer and pads 2dp, so the inner surface box leaves a
        // 2dp ring visible as a highlight border.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.primaryContainer)
                .padding(2.dp)
        ) {
            // The inner radius of 6dp equals the outer 8dp minus the 2dp padding, which keeps the
            // ring an even width around the corners.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                content()
            }
        }
    } else {
        // The caller's modifier goes on the outer box in both branches, so sizing and placement
        // stay the same whether or not the frame is drawn.
        Box(modifier = modifier) {
            content()
        }
    }
}
