/*
 * Draws one Tab per title and highlights the one whose index matches the shared state, which a
 * click overwrites.
 */
package com.velvevo.game.ui.screen

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun TestConsoleTabs(
    tabs: List<String>,
    selectedTab: MutableState<Int>
) {
    tabs.forEachIndexed { index, title ->
        val selected = selectedTab.value == index
        Tab(
            selected = selected,
            onClick = { selectedTab.value = index },
            text = { TabLabel(title) }
        )
    }
}
