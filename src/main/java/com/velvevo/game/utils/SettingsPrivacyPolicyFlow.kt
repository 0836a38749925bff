/*
 * Turns each upstream Preferences snapshot into the privacy-policy-agreed flag, emitting false
 * while the key has never been written, so it reads as not agreed.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsPrivacyPolicyFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsManager.KEY_PRIVACY_POLICY_AGREED] ?: false)
        }
    }
}
