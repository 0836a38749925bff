/*
 * Turns each Preferences snapshot into the music volume and forwards it to the wrapped collector,
 * emitting 80 when the key is unset.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MusicVolumeFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsManager.KEY_MUSIC_VOLUME] ?: 80)
    }
}
