/*
 * Draws a card body for a loading state as placeholder shapes with hard-coded sizes, arranged in
 * three rows inside a padded column with 12 dp gaps between rows. Because it extends ColumnScope,
 * it can only be called from inside a Column's content.
 */
package com.velvevo.game.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.SkeletonCardContent() {
    // The column fills the parent's width and is inset 16 dp on every side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {

        /**
         * Header row
         */
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween puts the 100 dp placeholder at the left edge and the 80 dp one at the
            // right edge, leaving the remaining width between them.
            SkeletonPlaceholder(
                modifier = Modifier
                    .width(100.dp)
                    .height(20.dp)
            )
            SkeletonPlaceholder(
                modifier = Modifier
                    .width(80.dp)
                    .height(16.dp)
            )
        }

        // This row has no width modifier, so it wraps its children at 80 + 24 + 80 = 184 dp and
        // starts at the column's left edge.
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            SkeletonPlaceholder(
                modifier = Modifier
                    .width(80.dp)
                    .height(14.dp)
            )
            SkeletonPlaceholder(
                modifier = Modifier
                    .width(80.dp)
                    .height(14.dp)
            )
        }

        // Centering vertically lines the 16 dp bar up with the middle of the 32 dp circle, leaving
        // 8 dp above and below the bar.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Circular placeholder
            SkeletonPlaceholder(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
            )
            SkeletonPlaceholder(
                modifier = Modifier
                    .width(80.dp)
                    .height(16.dp)
            )
        }
    }
}
