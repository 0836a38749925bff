/*
 * Converts each Preferences snapshot into the sound-effect volume for the wrapped collector,
 * emitting 80 when no value is stored.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SoundEffectVolumeFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsManager.KEY_SOUND_EFFECT_VOLUME] ?: 80)
    }
}
