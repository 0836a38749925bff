/*
 * Adapts a FontSize collector to accept raw Preferences snapshots: each stored ordinal, or
 * MEDIUM's when absent, is converted via FontSize.fromOrdinal and forwarded.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FontSizeFlowCollector(private val collector: FlowCollector<FontSize>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val fontSizeOrdinal = value[SettingsManager.KEY_FONT_SIZE] ?: FontSize.MEDIUM.ordinal
        collector.emit(FontSize.fromOrdinal(fontSizeOrdinal))
    }
}
