package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.RelationLevel

/** 关系等级标签：等级名与关系值。 */
@Composable
internal fun RelationLevelContent(relationLevel: RelationLevel, relationValue: Int) {
    Text(
        text = "${relationLevel.displayName} ($relationValue)",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        style = MaterialTheme.typography.labelMedium,
        color = Color.White
    )
}
